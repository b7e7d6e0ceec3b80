/*
 * Item definition that adds a fixed score value. It stores the score together with the map
 * animation, the inventory icon and the pickup sound. collect passes the score and a Sprite built
 * from the icon to the player's inventory controller, and getType reports ITEM_TYPE_SCORE.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;

import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;

public class ScoreItemItemInterface implements ItemInterface {

    private int score;
    private Animation<AtlasRegion> animation;
    private AtlasRegion icon;
    private Sound sound;

    public ScoreItemItemInterface(int score, Animation<AtlasRegion> animation, AtlasRegion icon, Sound sound) {
        this.score = score;
        this.animation = animation;
        this.icon = icon;
        this.sound = sound;
    }

    @Override
    public void collect(Player player) {
        // Each call creates a new Sprite, while the icon region it wraps stays shared by all
        // pickups of this definition.
        player.getInventoryController().collectScoreItem(score, new Sprite(icon));
    }


    @Override
    public Sound getCollectSound() {
        return sound;
    }


    @Override
    public Animation<AtlasRegion> getAnimation() {
        return animation;
    }


    @Override
    public AtlasRegion getIcon() {
        return icon;
    }


    @Override
    public int getType() {
        return ITEM_TYPE_SCORE;
    }
}
