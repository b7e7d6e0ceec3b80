package net.pelmetra.captainnathan.sound;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

import net.pelmetra.captainnathan.CNGame;

/**
 * CNSound that plays a random sound from a set.
 */
public class CNMultiSound implements CNSound {

    private Array<Sound> sounds;

    /**
     * sounds must not be empty. Array.random() returns null then, and playSound dereferences it
     * whenever sound is on.
     */
    public CNMultiSound(Array<Sound> sounds) {
        this.sounds = sounds;
    }

    public void play() {
        CNGame.getMusicPlayer().playSound(sounds.random());
    }
}
