/*
 * Records "game_progress" as "pack:N-level:M", matching the level format the level events use.
 */
package net.pelmetra.captainnathan.platformspecific.analytics.userproperties;

public class GameProgressUserProperty extends UserProperty {
    public GameProgressUserProperty(int packNumber, int levelNumber) {
        super("game_progress", "pack:" + packNumber + "-level:" + levelNumber);
    }
}
