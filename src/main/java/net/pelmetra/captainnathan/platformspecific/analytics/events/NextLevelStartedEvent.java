/*
 * Sends the name "next_level_start" with one "level" parameter in the same "pack:N-level:M" form
 * as LevelStartEvent.
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class NextLevelStartedEvent extends AnalyticsEvent {
    public NextLevelStartedEvent(int packNumber, int levelNumber) {
        super("next_level_start");

        this.parameters.put("level", "pack:" + packNumber + "-level:" + levelNumber);
    }
}
