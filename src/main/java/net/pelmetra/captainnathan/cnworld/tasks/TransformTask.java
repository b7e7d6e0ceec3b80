/*
 * A libGDX timer task that, when run, moves the captured Box2D body to the given position and
 * angle. The vector is kept by reference, so any change made to it before the task runs takes
 * effect.
 */
package net.pelmetra.captainnathan.cnworld.tasks;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Timer;

public class TransformTask extends Timer.Task {

    private Body bodyToTransform;
    private Vector2 moveToPos;
    private float angle;

    public TransformTask(Body bodyToTransform, Vector2 moveToPos, float angle) {
        this.bodyToTransform = bodyToTransform;
        this.moveToPos = moveToPos;
        this.angle = angle;
    }

    @Override
    public void run() {
        bodyToTransform.setTransform(moveToPos, angle);
    }
}
