/*
 * A libGDX Pool that builds a new bullet through the BulletFactory when obtain finds no free one.
 * dispose passes on to the factory, which frees the shared shape.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.bullet;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public class BulletPool extends Pool<Bullet> implements Disposable {

    private BulletFactory factory;

    public BulletPool(BulletFactory factory) {
        this.factory = factory;
    }

    @Override
    protected Bullet newObject() {
        return factory.createBullet();
    }

    @Override
    public void dispose() {
        factory.dispose();
    }
}
