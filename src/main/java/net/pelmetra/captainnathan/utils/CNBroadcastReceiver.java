/*
 * Answers every broadcast it is registered for by asking the shared ads object to load the ad that
 * matches the current screen. It does nothing until setGame has supplied a game that reports
 * isCreated and the ads report isInitialized.
 */
package net.pelmetra.captainnathan.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.pelmetra.captainnathan.CNGame;
import net.pelmetra.captainnathan.screens.CNScreen;

public class CNBroadcastReceiver extends BroadcastReceiver {
    private CNGame game;

    /**
     * The no-argument constructor leaves game null, so onReceive ignores broadcasts until setGame
     * is called.
     */
    public CNBroadcastReceiver() {}

    public void setGame(CNGame game) {
        this.game = game;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isGameReady() && CNGame.getAds().isInitialized()) {
            CNScreen currentScreen = CNGame.getScreenManager().getCurrentScreen();
            // Only the menu and game screens trigger a reload; any other screen does nothing.
            if (currentScreen.getScreenID() == CNScreen.MENU_SCREEN_ID) {
                CNGame.getAds().loadRewardedVideoAd();
            } else if (currentScreen.getScreenID() == CNScreen.GAME_SCREEN_ID) {
                CNGame.getAds().loadInterstitialAd();
            }
        }
    }

    private boolean isGameReady() {
        return game != null && game.isCreated();
    }
}
