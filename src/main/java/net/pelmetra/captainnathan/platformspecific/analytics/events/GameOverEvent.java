/*
 * Builds a "game_over" event; pack 2, level 5 gives level "pack:2-level:5", and score and replay
 * flag are stored as strings such as "120" and "true".
 */
package net.pelmetra.captainnathan.platformspecific.analytics.events;

public class GameOverEvent extends AnalyticsEvent {
    public GameOverEvent(int packNumber, int levelNumber, int score, boolean isReplay) {
        super("game_over");

        this.parameters.put("level", "pack:" + packNumber + "-level:" + levelNumber);
        this.parameters.put("score", Integer.toString(score));
        this.parameters.put("is_replay_of_completed", Boolean.toString(isReplay));
    }
}
