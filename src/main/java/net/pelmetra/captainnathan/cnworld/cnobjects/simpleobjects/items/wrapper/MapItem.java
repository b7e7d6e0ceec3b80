/*
 * Physics-backed object that shows an item in the level and gives it to a player on pickup. draw
 * takes the current animation frame from a timer that grows by each frame's delta, and centres
 * that frame on the body's world centre after converting it to pixels with CNGame.PTM. collect
 * applies the item, plays its sound immediately and then marks the body data inactive.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.wrapper;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;
import net.pelmetra.captainnathan.cnworld.cnobjects.main.player.Player;
import net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects.items.basis.collect.ItemInterface;

public class MapItem extends CNObject implements Drawable {

    private float timer;
    private ItemInterface item;

    public MapItem(Body body, ItemInterface item) {
        super(body);
        this.item = item;
    }


    @Override
    public void draw(SpriteBatch spriteBatch, float deltaTime) {
        AtlasRegion frame = item.getAnimation().getKeyFrame(timer);
        // Box2D coordinates are scaled by 200 to get pixel coordinates
        spriteBatch.draw(frame, getBody().getWorldCenter().x * CNGame.PTM - (float) frame.getRegionWidth() / 2,
                getBody().getWorldCenter().y * CNGame.PTM - (float) frame.getRegionHeight() / 2);
        // The timer advances only after drawing, so the first draw shows the frame at time zero.
        timer += deltaTime;
    }


    public void collect(Player player) {
        item.collect(player);
        CNGame.getMusicPlayer().playSound(item.getCollectSound());
        setBodyDataInactive();
    }


    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

}
