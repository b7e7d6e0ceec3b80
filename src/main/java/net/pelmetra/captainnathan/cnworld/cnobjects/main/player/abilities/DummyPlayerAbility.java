/*
 * Ability that does nothing and never expires: update, activate and deactivate are empty, getTimer
 * reports 0 and isActive always reports true.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.player.abilities;

public class DummyPlayerAbility extends PlayerAbility{
    @Override
    public void update(float delta) {

    }

    @Override
    public void activate() {

    }

    @Override
    public void deactivate() {

    }

    @Override
    public float getTimer() {
        return 0;
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
