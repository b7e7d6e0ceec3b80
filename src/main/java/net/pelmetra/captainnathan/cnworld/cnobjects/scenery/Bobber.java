/*
 * A physics-driven sprite drawn centred on its body, with a render zone that follows the body's
 * position. Both draw and updateRenderZone convert metres to pixels with PTM and subtract half
 * sizes to get lower-left corners.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.scenery;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;

public class Bobber extends CNObject implements Drawable {

    private Sprite sprite;
    private float halfWidth;
    private float halfHeight;

    public Bobber(Body body, Sprite sprite) {
        super(body);
        this.sprite = sprite;
        halfWidth = sprite.getWidth() / 2f;
        halfHeight = sprite.getHeight() / 2f;
    }

    @Override
    public void draw(SpriteBatch batch, float delta) {
        // The sprite is drawn at its own width and height, using halves computed once in the
        // constructor.
        batch.draw(sprite, getBody().getWorldCenter().x * CNGame.PTM - halfWidth,
                getBody().getWorldCenter().y * CNGame.PTM - halfHeight, sprite.getWidth(), sprite.getHeight());
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public void updateRenderZone() {
        // Uses the body origin rather than its mass centre. The two match when the fixture is a
        // box centred on the body.
        renderZone.setPosition(getBody().getPosition().x * CNGame.PTM - halfRenderZoneWidth,
                getBody().getPosition().y * CNGame.PTM - halfRenderZoneHeight);
    }
}
