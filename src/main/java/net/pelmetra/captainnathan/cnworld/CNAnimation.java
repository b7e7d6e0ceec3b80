/*
 * Holds a Spine Animation together with a loop flag and a track number for playback.
 */
package net.pelmetra.captainnathan.cnworld;

import com.esotericsoftware.spine.Animation;

public class CNAnimation {

    public Animation animation;
    public boolean loop;
    public int track;

    public CNAnimation(Animation animation, boolean loop, int track) {
        this.animation = animation;
        this.loop = loop;
        this.track = track;
    }
}
