/*
 * Event that plays the Sound it was constructed with through the game's music player each time it
 * is started.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject;

import com.badlogic.gdx.audio.Sound;

import net.pelmetra.captainnathan.CNGame;

public class SoundEvent implements Event {
    private Sound sound;

    public SoundEvent(Sound sound) {
        this.sound = sound;
    }

    @Override
    public void start() {
        CNGame.getMusicPlayer().playSound(sound);
    }
}
