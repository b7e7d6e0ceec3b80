/*
 * A libGDX timer task that switches the captured Box2D body to the captured body type when the
 * timer runs it.
 */
package net.pelmetra.captainnathan.cnworld.tasks;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.utils.Timer;

public class SetTypeTask extends Timer.Task {
    private Body body;
    private BodyDef.BodyType bodyType;

    public SetTypeTask(Body body, BodyDef.BodyType bodyType) {
        this.body = body;
        this.bodyType = bodyType;
    }

    @Override
    public void run() {
        body.setType(bodyType);
    }
}
