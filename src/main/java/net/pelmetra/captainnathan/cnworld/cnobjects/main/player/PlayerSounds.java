/*
 * Plain holder for four player sound effects, filled through setters and read by controllers such
 * as the HP and shooting ones; any sound that was never set stays null.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player;

import com.badlogic.gdx.audio.Sound;

public class PlayerSounds {
    private Sound jumpSound;
    private Sound shootSound;
    private Sound damageSound;
    private Sound abilitySound;


    public Sound getJumpSound() {
        return jumpSound;
    }

    public Sound getShootSound() {
        return shootSound;
    }

    public Sound getDamageSound() {
        return damageSound;
    }

    public Sound getAbilitySound() {
        return abilitySound;
    }

    public void setJumpSound(Sound jumpSound) {
        this.jumpSound = jumpSound;
    }

    public void setShootSound(Sound shootSound) {
        this.shootSound = shootSound;
    }

    public void setDamageSound(Sound damageSound) {
        this.damageSound = damageSound;
    }

    /**
     * The value is stored in abilitySound and returned by getAbilitySound, even though this
     * setter's name differs from that getter's.
     */
    public void setAbilityActivationSound(Sound sound) {
        abilitySound = sound;
    }

}
