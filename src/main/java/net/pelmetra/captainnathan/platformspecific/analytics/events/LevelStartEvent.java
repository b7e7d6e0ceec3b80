/*
 * A "level_start" event carrying only the level, formatted as "pack:N-level:M", e.g.
 * "pack:1-level:1".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class LevelStartEvent extends AnalyticsEvent {
    public LevelStartEvent(int packNumber, int levelNumber) {
        super("level_start");

        this.parameters.put("level", "pack:" + packNumber + "-level:" + levelNumber);
    }
}
