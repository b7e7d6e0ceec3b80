/*
 * Plays one fixed sound through the shared MusicPlayer, which skips it when the sound volume is
 * zero or below.
 */
package net.pelmetra.captainnathan.sound;

import com.badlogic.gdx.audio.Sound;

import net.pelmetra.captainnathan.CNGame;

public class CNSingleSound implements CNSound {

    private Sound sound;

    public CNSingleSound(Sound sound) {
        this.sound = sound;
    }

    public void play() {
        CNGame.getMusicPlayer().playSound(sound);
    }
}
