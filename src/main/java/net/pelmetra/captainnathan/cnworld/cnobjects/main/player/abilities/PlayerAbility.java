/*
 * Base for timed abilities: subclasses set timer in activate, update subtracts each delta, and
 * isActive holds while timer stays above zero.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

public abstract class PlayerAbility {
    protected float timer;

    public abstract void activate();
    public abstract void deactivate();

    public void update(float delta) {
        timer -= delta;
    }

    public boolean isActive() {
        return timer > 0;
    }

    public float getTimer() {
        return timer;
    }
}
