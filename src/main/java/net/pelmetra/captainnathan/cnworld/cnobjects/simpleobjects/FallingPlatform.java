/*
 * Steps a platform that, once its main body data is made inactive, counts down, starts dropping at
 * a fixed speed and then asks the Destroyer to remove it. It also draws its sprite at the body and
 * keeps its active and render zones centered on the body position.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.simpleobjects;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.physics.box2d.Body;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.cnworld.Destroyer;
import net.pelmetra.captainnathan.cnworld.cnobjects.CNObject;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Active;
import net.pelmetra.captainnathan.cnworld.cnobjects.interfaces.main.Drawable;

public class FallingPlatform extends CNObject implements Active, Drawable {

    private Sprite sprite;

    private Destroyer destroyer;

    private static final float FALL_VELOCITY = -5;

    /**
     * Starts at 1 second and drops by deltaTime only while the platform is falling.
     */
    private float timeBeforeDisappear;
    private static final float TIME_BEFORE_FALL = 0.5f;

    private boolean isWasFall;
    private boolean isFallBegan;

    public FallingPlatform(Body platformBody, Sprite sprite, Destroyer destroyer) {
        super(platformBody);
        this.sprite = sprite;
        this.destroyer = destroyer;
        timeBeforeDisappear = 1f;
        isWasFall = false;
        isFallBegan = false;
    }

    @Override
    public void step(float deltaTime) {
        if (isFalling()) {
            timeBeforeDisappear -= deltaTime;
            // Example with deltaTime 0.25: the timer reads 0.75, then 0.5 (not below 0.5), then
            // 0.25, so the drop begins on the third step. It then reads 0 and -0.25, so
            // destruction comes on the fifth. Because of the else, the step that starts the drop
            // never also destroys.
            if (!isFallBegan && timeBeforeDisappear < TIME_BEFORE_FALL) {
                isFallBegan = true;
                getBody().setLinearVelocity(0, FALL_VELOCITY);
            } else if (!isWasFall && timeBeforeDisappear < 0) {
                if (isFallBegan) {
                    // Set before destroying, so the platform is handed to the Destroyer only once.
                    isWasFall = true;
                    destroyer.destroyFallingPlatform(this);
                }
            }
        }
    }

    private boolean isFalling() {
        return !isMainBodyDataActive();
    }

    @Override
    public void draw(SpriteBatch batch, float deltaTime) {
        batch.draw(sprite, getBody().getWorldCenter().x * CNGame.PTM - getHalfBodyWidth(), getBody().getWorldCenter().y * CNGame.PTM - getHalfBodyHeight());
    }

    @Override
    public Rectangle getActiveZone() {
        return activeZone;
    }

    @Override
    public void updateActiveZone() {
        activeZone.setPosition(getBody().getPosition().x * CNGame.PTM - halfActiveZoneWidth,
                getBody().getPosition().y * CNGame.PTM - halfActiveZoneHeight);
    }

    @Override
    public Rectangle getRenderZone() {
        return renderZone;
    }

    @Override
    public void updateRenderZone() {
        renderZone.setPosition(getBody().getPosition().x * CNGame.PTM - halfRenderZoneWidth,
                getBody().getPosition().y * CNGame.PTM - halfRenderZoneHeight);
    }

    @Override
    public boolean isForceStep() {
        // Requests forced stepping for as long as the platform is falling.
        return isFalling();
    }
}
