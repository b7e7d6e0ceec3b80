/*
 * Builds "level_end" with the same three string parameters as GameOverEvent; pack 1, level 3,
 * score 40, no replay gives "pack:1-level:3", "40", "false".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class LevelEndEvent extends AnalyticsEvent {
    public LevelEndEvent(int packNumber, int levelNumber, int score, boolean isReplay) {
        super("level_end");

        this.parameters.put("level", "pack:" + packNumber + "-level:" + levelNumber);
        this.parameters.put("score", Integer.toString(score));
        this.parameters.put("is_replay_of_completed", Boolean.toString(isReplay));
    }
}
