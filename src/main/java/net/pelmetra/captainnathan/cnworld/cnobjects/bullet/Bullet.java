/*
 * A pooled projectile that wraps one Box2D body. init aims and launches it, step counts its
 * lifetime and clears isActive, draw renders its sprite at the body's centre, and reset parks the
 * body when the pool takes it back. The owner checks isActive to decide when to return the bullet
 * to its pool.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.bullet;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Pool;

import net.pelmetra.captainnathan.CNGame;

public class Bullet implements Pool.Poolable {

    private Fixture bulletFixture;
    private Body bulletBody;

    private boolean isActive;
    private float rotation; // Depends on the flight direction
    private Sprite bulletSprite;
    private float bulletSpriteHalfHeight;
    private float bulletSpriteHalfWidth;
    private int damage;
    private float delta;
    private float lifeTime;

    /**
     * Takes the body's first fixture, so the body must already carry one. The filter passed to
     * init is applied to this fixture.
     */
    Bullet(Body bulletBody) {
        this.bulletBody = bulletBody;
        bulletFixture = bulletBody.getFixtureList().first();
    }

    /**
     *  Only advances the bullet's lifetime; deactivates the bullet once it exceeds lifeTime.
     * */
    public void step(float delta) {
        // The check comes before the add. With lifeTime 1 and steps of 0.4, delta goes 0.4, 0.8,
        // 1.2, and the fourth step deactivates the bullet. Only the flag changes; the body keeps
        // moving until reset.
        if (this.delta > lifeTime) setInactive();
        else this.delta += delta;
    }

    public void setInactive() {
        isActive = false;
    }

    public boolean isActive() {
        return isActive;
    }

    public int getDamage() {
        return damage;
    }

    public void init(Sprite sprite, int damage, Filter filter, float x, float y, int direction, float speed, float lifeTime) {  // direction: 0 - left, 1 - right, 2 - top, 3 - bottom
        this.bulletSprite = sprite;
        this.bulletSpriteHalfWidth = sprite.getWidth() / 2f;
        this.bulletSpriteHalfHeight = sprite.getHeight() / 2f;
        this.damage = damage;
        this.lifeTime = lifeTime;

        // Each shot gets its own filter, replacing the no-collision filter the body was built
        // with.
        bulletFixture.setFilterData(filter);

        isActive = true;
        bulletBody.setActive(true);
        bulletBody.setTransform(x, y, 0);

        delta = 0f;
        // Right keeps the sprite's own rotation, and the other directions turn it by 180, 90 or
        // -90 degrees. A direction that matches no case leaves the previous rotation and the
        // current velocity.
        switch (direction) {
            case CNGame.DIRECTION_LEFT:
                rotation = sprite.getRotation() + 180;
                bulletBody.setLinearVelocity(-speed, 0);
                break;
            case CNGame.DIRECTION_RIGHT:
                rotation = sprite.getRotation();
                bulletBody.setLinearVelocity(speed, 0);
                break;
            case CNGame.DIRECTION_UP:
                rotation = sprite.getRotation() + 90;
                bulletBody.setLinearVelocity(0, speed);
                break;
            case CNGame.DIRECTION_DOWN:
                rotation = sprite.getRotation() - 90;
                bulletBody.setLinearVelocity(0, -speed);
                break;
        }
    }

    @Override
    public void reset() {
        // The pool calls this on free. The body is stopped, moved to (1, 1) and deactivated, so it
        // takes no part in the simulation while pooled.
        delta = 0f;
        bulletBody.setLinearVelocity(0, 0);
        bulletBody.setTransform(1, 1, 0);
        bulletBody.setActive(false);
        setInactive();
    }

    public void draw(SpriteBatch batch) {
        // The body centre is scaled to pixels with PTM and offset by half the sprite size. Using
        // the half size as the origin makes the rotation turn about the bullet's centre.
        batch.draw(bulletSprite, bulletBody.getWorldCenter().x * CNGame.PTM - bulletSpriteHalfWidth,
                bulletBody.getWorldCenter().y * CNGame.PTM - bulletSpriteHalfHeight,
                bulletSpriteHalfWidth, bulletSpriteHalfHeight,
                bulletSprite.getWidth(), bulletSprite.getHeight(),
                1, 1,
                rotation);
    }
}
