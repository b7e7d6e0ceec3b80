/*
 * Holds a level's audio: optional background music plus the game-over and level-complete sounds.
 * CNWorldInitializer.createCNWorldSounds fills it through the setters.
 */
package net.pelmetra.captainnathan.cnworld;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class CNWorldSounds {
    /**
     * Stays null when the level data names no music file, so readers must check it before playing.
     */
    private Music backgroundMusic;
    private Sound gameOverSound;
    private Sound levelCompleteSound;

    public Music getBackgroundMusic() {
        return backgroundMusic;
    }

    public Sound getLevelCompleteSound() {
        return levelCompleteSound;
    }

    public Sound getGameOverSound() {
        return gameOverSound;
    }

    public void setLevelCompleteSound(Sound levelCompleteSound) {
        this.levelCompleteSound = levelCompleteSound;
    }

    public void setBackgroundMusic(Music backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    public void setGameOverSound(Sound gameOverSound) {
        this.gameOverSound = gameOverSound;
    }
}
