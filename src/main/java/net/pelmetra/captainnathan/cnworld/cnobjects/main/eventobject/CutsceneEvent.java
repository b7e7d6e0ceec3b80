/*
 * Event that, when started, has the game's screen manager insert the cutscene whose id was passed
 * to the constructor.
 */
package net.pelmetra.captainnathan.cnworld.cnobjects.main.eventobject;

import net.pelmetra.captainnathan.CNGame;

public class CutsceneEvent implements Event {
    private int cutsceneID;

    public CutsceneEvent(int cutsceneID) {
        this.cutsceneID = cutsceneID;
    }

    @Override
    public void start() {
        CNGame.getScreenManager().insertCutscene(cutsceneID);
    }
}
