/*
 * Contract for sending an integer score to a leaderboard and displaying that leaderboard.
 */
package net.pelmetra.captainnathan.platformspecific;

public interface IPSLeaderboardHandler {

    void submitScore(int score);

    void showLeaderboard();

}
