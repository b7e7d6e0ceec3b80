/*
 * Draws a physics box as a sprite centered on its body and rotated with it, and keeps its render
 * zone centered on the body position.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;

public class Box extends CNObject implements Drawable {

    private Sprite sprite;

    public static final int BOX_DAMAGE = 10;
    public static final float BOX_SIZE = 115f;
    private static final float BOX_RENDER_SIZE = 124.200005f;
    /**
     * Half of BOX_RENDER_SIZE, used both as the offset from the center and as the rotation origin.
     */
    private static final float BOX_HALF_RENDER_SIZE = 62.100002f;
    public static final float BOX_HALF_SIZE_PTM = 0.2875f;
    public static final float BOX_ONE_EIGHTH_SIZE_PTM = 0.071875f;
    public static final float TWO_THIRDS_BOX_SIZE_PTM = 0.38333333f;
    public static final float BOX_FRICTION = 0.4f;

    public Box(Body body, Sprite sprite) {
        super(body);
        this.sprite = sprite;
    }

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        // Body coordinates are scaled by CNGame.PTM into draw units. The origin at the sprite's
        // center makes it turn about the body center, and the angle is converted from radians to
        // the degrees SpriteBatch takes.
        batch.draw(sprite, getBody().getWorldCenter().x * CNGame.PTM - BOX_HALF_RENDER_SIZE, getBody().getWorldCenter().y * CNGame.PTM - BOX_HALF_RENDER_SIZE, BOX_HALF_RENDER_SIZE, BOX_HALF_RENDER_SIZE, BOX_RENDER_SIZE, BOX_RENDER_SIZE, 1f, 1f, getBody().getAngle() * 180f / MathUtils.PI);
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public void updateRenderZone() {
        // Uses the body position, not the world center that draw uses.
        renderZone.setPosition(getBody().getPosition().x * CNGame.PTM - halfRenderZoneWidth,
                getBody().getPosition().y * CNGame.PTM - halfRenderZoneHeight);
    }
}
