package net.pelmetra.captainnathan.screens;

import com.badlogic.gdx.Screen;

/**
 * Base class for all game screens (screens which manages different game states), like menu screen, game screen, cutscene screen, etc...
 */
public abstract class CNScreen implements Screen {

    /**
     * Ids each subclass passes to the constructor, so code holding a plain CNScreen can tell which
     * kind of screen it is through getScreenID().
     */
    public static final int LOADING_SCREEN_ID = 0;
    public static final int SPLASH_SCREEN = 1;
    public static final int MENU_SCREEN_ID = 2;
    public static final int GAME_SCREEN_ID = 3;
    public static final int CUTSCENE_SCREEN_ID = 4;

    private int screenID;

    public CNScreen(int screenID) {
        this.screenID = screenID;
    }

    public int getScreenID() {
        return screenID;
    }
}
