/*
 * User property "score" whose value is the score as text.
 */
package net.pelmetra.captainnathan.platformspecific.analytics.userproperties;

public class ScoreUserProperty extends UserProperty {
    public ScoreUserProperty(int score) {
        super("score", Integer.toString(score));
    }
}
