/*
 * Builds the Box2D body for each pooled Bullet from one body definition and one fixture
 * definition, both prepared once in the constructor. The fixture starts with a no-collision
 * filter, and Bullet.init sets the real filter for each shot.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.bullet;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Disposable;

import net.pelmetra.captainnathan.cnworld.CNWorld;
import net.pelmetra.captainnathan.cnworld.cnobjects.AbstractFactory;
import net.pelmetra.captainnathan.cnworld.cnobjects.bodydata.BodyData;

public class BulletFactory extends AbstractFactory implements Disposable {

    private BodyDef bodyDef;
    private FixtureDef bulletFixDef;
    private PolygonShape bulletShape;

    public BulletFactory(CNWorld cnWorld) {
        super(cnWorld);

        bulletShape = new PolygonShape();
        // setAsBox takes half extents, so the bullet is a 0.04 by 0.04 square in world units.
        bulletShape.setAsBox(0.02f, 0.02f);

        bodyDef = createBodyDef(
                new Vector2(-1, -1),
                BodyDef.BodyType.DynamicBody,
                true,
                true,
                false,
                0,
                false);

        bulletFixDef = createFixtureDef(
                bulletShape,
                BodyData.CATEGORY_NO_COLLISIONS, BodyData.MASK_NO_COLLISIONS,
                false,
                0, 0, 0);
    }

    public Bullet createBullet() {
        Body bulletBody = cnWorld.getBox2DWorld().createBody(bodyDef);
        bulletBody.createFixture(bulletFixDef);

        Bullet bullet = new Bullet(bulletBody);
        // Storing the Bullet as user data lets code that holds only the body reach the Bullet.
        bulletBody.setUserData(bullet);

        return bullet;
    }

    @Override
    public void dispose() {
        // Frees the native shape that bulletFixDef refers to, so createBullet must not run after
        // this.
        bulletShape.dispose();
    }
}
