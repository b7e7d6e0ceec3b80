/*
 * Owns the bullets in flight. createBullet takes one from the pool, launches it and tracks it in
 * activeBullets. step advances each active bullet and hands inactive ones back to the pool, and
 * draw renders every tracked bullet.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.bullet;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

import java.util.Iterator;

import net.pelmetra.captainnathan.cnworld.CNWorld;

public class BulletHandler implements Disposable {

    private BulletPool bulletPool;
    private Array<Bullet> activeBullets;


    public BulletHandler(CNWorld cnWorld) {
        activeBullets = new Array<>();
        bulletPool = new BulletPool(new BulletFactory(cnWorld));
    }

    public void createBullet(Sprite sprite, int damage, Filter filter, float x, float y, int direction, float speed, float lifeTime) {
        Bullet bullet = bulletPool.obtain();
        bullet.init(sprite, damage, filter, x, y, direction, speed, lifeTime);
        activeBullets.add(bullet);
    }

    public void draw(SpriteBatch batch) {
        for (Bullet bullet : activeBullets) {
            bullet.draw(batch);
        }
    }

    public void step(float delta) {
        for (Iterator<Bullet> iterator = activeBullets.iterator(); iterator.hasNext();) {
            Bullet bullet = iterator.next();
            if (bullet.isActive()) {
                bullet.step(delta);
            } else {
                // Pool.free resets the bullet's body, and the iterator removes it from the list.
                // Because Bullet.step only clears the flag, the release happens on the step after
                // the bullet expires.
                bulletPool.free(bullet);
                iterator.remove();
            }
        }
    }

    public void clear() {
        // Drops tracked bullets without returning them to the pool, then discards the pool's free
        // objects, so later shots build new bodies through the factory.
        activeBullets.clear();
        bulletPool.clear();
    }

    @Override
    public void dispose() {
        bulletPool.dispose();
    }
}
