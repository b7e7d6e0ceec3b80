/*
 * Runs the game as a single activity. attachBaseContext runs before onCreate and captures the
 * locale, so CNGame gets it when onCreate builds the dependency bundle, creates the game and lays
 * its libGDX view under a full-screen loading overlay. onResume and onConfigurationChanged reapply
 * the same locale, and a connectivity receiver is registered in onResume and unregistered in
 * onPause, so the two must stay paired. loadingCode records why the overlay is shown and is reset
 * on hide; overlay, toast and dialog changes from other threads go through runOnUiThread, and
 * in-game dialogs through postRunnable.
 */
package net.pelmetra.captainnathan;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import java.util.Locale;

import net.pelmetra.captainnathan.platformspecific.INetworkState;
import net.pelmetra.captainnathan.screens.CNScreen;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.settings.prefs.PrefsKey;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;
import net.pelmetra.captainnathan.utils.AndroidLocaleManager;

public class AndroidLauncher extends AndroidApplication implements IProgressBarHandler, INetworkState, IUiThreadRunner {

	/**
	 * Codes passed to showProgressBar and read back through getLoadingCode; LOADING_CODE_NONE (-1)
	 * means no loading reason is pending.
	 */
	public static final int LOADING_CODE_REWARDED_VIDEO = 0;
	public static final int LOADING_CODE_SAVE = 1;
	public static final int LOADING_CODE_BILLING_REQUEST = 2;
	public static final int LOADING_CODE_NONE = -1;

	/**
	 * Request codes for activities started for a result; onActivityResult acts only on RC_SIGN_IN
	 * and RC_SAVED_GAMES, so results for the leaderboard and achievement codes pass through
	 * unhandled here.
	 */
	public static final int RC_SIGN_IN = 9001;
	public static final int RC_LEADERBOARD_UI = 9002;
	public static final int RC_ACHIEVEMENT_UI = 9003;
	public static final int RC_SAVED_GAMES = 9004;

	/**
	 * Set before the visibility change is posted, so getLoadingCode reports the new state even
	 * before the overlay is actually shown or hidden.
	 */
	private int loadingCode;

	private AndroidLauncherDependencies dependencies;
	private CNGame game;
	private LinearLayout progressBarLayout;

	private Locale locale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadingCode = LOADING_CODE_NONE;

		// Dependencies must exist first: the game takes config, the CNAndroid bridge and the
		// logger from them, and the receiver needs the game reference.
		dependencies = new AndroidLauncherDependenciesBuilder(this).build();

		game = new CNGame(dependencies.getConfig(), dependencies.getCnAndroid(), dependencies.getLogger(), locale);
		// The receiver gets the game before onResume first registers it.
		dependencies.getBroadcastReceiver().setGame(game);

		// createLayout reads the game field, so it must run after game is assigned.
		setContentView(createLayout());
	}

	private RelativeLayout createLayout() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setContentDescription("Captain Nathan relative layout");

		AndroidApplicationConfiguration androidConfig = new AndroidApplicationConfiguration();
		androidConfig.useAccelerometer = false;
		androidConfig.useCompass = false;
		androidConfig.useImmersiveMode = true;
		// initializeForView starts the libGDX backend with the game as its listener and returns
		// its view; accelerometer and compass are off, immersive mode on.
		View gameView = initializeForView(game, androidConfig);
		gameView.setContentDescription("Captain Nathan game view");
		layout.addView(gameView, MATCH_PARENT, MATCH_PARENT);

		progressBarLayout = new LinearLayout(this);
		// A tap anywhere on the overlay calls hideProgressBar, which also resets loadingCode to
		// none.
		progressBarLayout.setOnClickListener(view -> hideProgressBar());
		progressBarLayout.setBackgroundColor(Color.rgb(20, 40, 40));
		progressBarLayout.setOrientation(LinearLayout.VERTICAL);
		progressBarLayout.setGravity(Gravity.CENTER);
		// Starts hidden until showProgressBar; being added after the game view with MATCH_PARENT
		// params, it draws on top and covers the game fully.
		progressBarLayout.setVisibility(View.GONE);
		ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
		progressBar.setIndeterminate(true);
		progressBar.setVisibility(View.VISIBLE);
		progressBarLayout.addView(progressBar);
		TextView progressBarText = new TextView(this);
		progressBarText.setText(getResources().getString(R.string.loading));
		progressBarText.setGravity(Gravity.CENTER);
		progressBarText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// The 12dp top padding goes through getPixelsFromDP, e.g. 24 px at density 2.0; the other
		// sides reuse the view's current padding values.
		progressBarText.setPadding(progressBarText.getPaddingLeft(), getPixelsFromDP(12), progressBarText.getTotalPaddingRight(), progressBarText.getCompoundPaddingBottom());
		progressBarLayout.addView(progressBarText);
		RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
		layout.addView(progressBarLayout, progressBarParams);

		return layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A null Intent skips all handling, even for RC_SIGN_IN or RC_SAVED_GAMES, so a result
		// returned without data never reaches either handler.
		if (data != null) {
			switch (requestCode) {
				case RC_SIGN_IN:
					GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
					dependencies.getSignInHandler().handleActivitySignInResult(result);
					break;
				case RC_SAVED_GAMES:
					dependencies.getSaveHandler().handleSavedGameUIResult(data);
					break;
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Paired with unregisterReceiver in onPause, so registrations do not stack up across pause
		// and resume cycles.
		registerReceiver(dependencies.getBroadcastReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		AndroidLocaleManager.updateContextLocale(this, locale);
	}

	@Override
	public void onPause() {
		super.onPause();

		unregisterReceiver(dependencies.getBroadcastReceiver());
	}

	@Override
	public boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service is logged and treated as offline rather than throwing.
		if (connectivityManager == null) {
			dependencies.getLogger().error("CN", "ConnectivityManager is not initialized");
			return false;
		}

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Online only when an active network exists and reports connected; no active network gives
		// false.
		return networkInfo != null && networkInfo.isConnected();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		AndroidLocaleManager.updateContextLocale(this, locale);
	}

	public void setLanguage(String languageCode) {
		SharedPreferences sharedPreferences = getSharedPreferences("net.pelmetra.captainnathan.prefs", Context.MODE_PRIVATE);
		// commit() writes synchronously, so the language is stored before restart() ends the
		// process and the new instance reads it.
		sharedPreferences.edit().putString(PrefsKey.Language.toString(), languageCode).commit();
		dependencies.getLogger().log("CN", "Saved language: " + languageCode);

		restart();
	}

	public void restart() {
		Intent intent = new Intent(this, AndroidLauncher.class);
		// NEW_TASK with CLEAR_TASK starts a fresh task holding a new launcher and clears the old
		// one; System.exit then ends this process, so locale, dependencies and game are all
		// rebuilt when the new activity is created.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);

		System.exit(0);
	}

	@Override
	protected void attachBaseContext(Context base) {
		// Runs before onCreate, so locale is assigned here before CNGame receives it; the wrapped
		// context carries that locale for resource lookups such as R.string.loading.
		super.attachBaseContext(setLocale(base));
	}

	public Context setLocale(Context context) {
		// Stores the locale in the field that onResume and onConfigurationChanged reapply later.
		locale = AndroidLocaleManager.getLocale(context);
		return AndroidLocaleManager.updateContextLocale(context, locale);
	}

	public void showToast(String message) {
		dependencies.getLogger().log("CN", "Toast: " + message);

		// Logs on the calling thread and shows the toast on the UI thread, so it can be called
		// from the libGDX render thread.
		runOnUiThread(() -> Toast.makeText(AndroidLauncher.this, message, Toast.LENGTH_SHORT).show());
	}

	@Override
	public void showProgressBar(int loadingCode) {
		this.loadingCode = loadingCode;

		runOnUiThread(() -> {
			progressBarLayout.setVisibility(View.VISIBLE);
		});
	}

	@Override
	public void hideProgressBar() {
		loadingCode = LOADING_CODE_NONE;

		runOnUiThread(() -> progressBarLayout.setVisibility(View.GONE));
	}

	@Override
	public int getLoadingCode() {
		return loadingCode;
	}

	public MenuScreenUI getMenuScreenUI() {
		// Returns null unless the game is created and the current screen is the menu screen, so
		// callers must handle null.
		if (game.isCreated()) {
			CNScreen screen = CNGame.getScreenManager().getCurrentScreen();
			if (screen.getScreenID() == CNScreen.MENU_SCREEN_ID) {
				// The cast assumes a screen reporting MENU_SCREEN_ID is a MenuScreen.
				return ((MenuScreen) screen).getMenuScreenUI();
			}
		}
		return null;
	}

	public int getPixelsFromDP(int dp) {
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; e.g. 12dp at density 2.625
		// gives 31.5, plus 0.5 is 32.
		return (int) ((dp * scale) + 0.5F);
	}

	public String getStringResourceByName(String name) {
		int resourceID = getResources().getIdentifier(name, "string", getPackageName());
		// getIdentifier returns 0 when no string resource has that name, which is mapped to null
		// instead of an exception.
		if (resourceID == 0) {
			return null;
		} else {
			return getString(resourceID);
		}
	}

	public void showAlert(String message) {
		// Once the game exists, the message goes to the in-game dialog stage on the libGDX thread
		// via postRunnable; before that, a native AlertDialog on the UI thread is shown instead.
		if (game.isCreated()) {
			postRunnable(() -> {
				CNGame.getDialogStage().createMessageUppercase(message);
			});
		} else {
			runOnUiThread(() -> {
				AlertDialog.Builder builder = new AlertDialog.Builder(AndroidLauncher.this);
				builder.setMessage(message)
						.setNeutralButton(android.R.string.ok, null)
						.show();
			});
		}
	}

	public CNGame getGame() {
		return game;
	}

}
