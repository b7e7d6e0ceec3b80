/*
 * Builds the pooled image actor that flies a sprite across the HUD. Transporter sets the start
 * position, then calls transport with the target. That call sets the starting scale and colour,
 * resets and rebuilds one parallel move-and-scale action, and attaches it. On each frame, act
 * either lets that action run or removes the actor once it sits exactly on its target. A reused
 * actor starts over cleanly because its two actions and their parallel wrapper are kept in fields
 * and restarted each time.
 */
package net.pelmetra.captainnathan.ui.game.hud;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class TransportActor extends Image {

    private MoveToAction moveToAction;
    private ScaleToAction scaleToAction;
    private ParallelAction parallelAction;
    private float targetX, targetY;

    private SpriteDrawable spriteDrawable;

    /**
     * Creates the move, scale and parallel actions once so that every reuse from the pool restarts
     * the same objects rather than allocating new ones. Movement eases out, fast at first then
     * slowing, and the scale runs over the same duration.
     */
    TransportActor() {
        super();

        moveToAction = new MoveToAction();
        moveToAction.setDuration(Transporter.TRANSPORTATION_DURATION);
        moveToAction.setInterpolation(Interpolation.pow2Out);

        scaleToAction = new ScaleToAction();
        scaleToAction.setScale(1.2f);
        scaleToAction.setDuration(Transporter.TRANSPORTATION_DURATION);

        parallelAction = new ParallelAction(moveToAction, scaleToAction);

        spriteDrawable = new SpriteDrawable();
    }

    @Override
    public void act(float delta) {
        // MoveToAction ends by placing the actor exactly on its end position, so this exact float
        // comparison becomes true on the frame after the move finishes. If the target equals the
        // start position, the actor is removed on its first act without ever moving.
        if (getX() == targetX && getY() == targetY)
            this.remove();
        else
            super.act(delta);
    }

    void transport(float x, float y) {
        targetX = x;
        targetY = y;

        // Each flight starts smaller than normal, at 0.7, and grows to 1.2 by the end. Full
        // opacity is set again in case a previous use changed the colour.
        setScale(0.7f);
        setColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Restarting resets elapsed time, so a pooled actor whose earlier flight finished plays
        // the actions again from the start.
        parallelAction.restart();

        moveToAction.restart();
        scaleToAction.restart();

        // MoveToAction reads its start point from the actor when it begins, so the position
        // Transporter set before this call becomes the start.
        moveToAction.setPosition(x, y);

        // Clearing and re-adding keeps the parallel action holding exactly these two actions once
        // each.
        parallelAction.getActions().clear();
        parallelAction.addAction(moveToAction);
        parallelAction.addAction(scaleToAction);

        this.addAction(parallelAction);
    }

    public void setSprite(Sprite sprite) {
        spriteDrawable.setSprite(sprite);
        this.setDrawable(spriteDrawable);
    }
}
