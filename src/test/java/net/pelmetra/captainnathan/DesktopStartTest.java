/*
 * Runs CNGame in libGDX's headless backend with DesktopLauncher's configuration and DummyAndroid,
 * from create() to the main menu. HeadlessGame keeps preferences and files in a temporary folder
 * and renders frames until a condition holds. The first test starts with no preferences, answers
 * the age, terms and personalisation dialogs by tapping, and checks what was stored. The second
 * seeds those answers and checks that no dialog appears. CNGame keeps its screen manager, dialog
 * stage and assets in static getters, so each test disposes the game at the end.
 */
package net.pelmetra.captainnathan;

import static net.pelmetra.captainnathan.testutil.HeadlessGame.find;
import static net.pelmetra.captainnathan.testutil.HeadlessGame.tap;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

import net.pelmetra.captainnathan.loading.assets.CNAssetManager;
import net.pelmetra.captainnathan.platformspecific.DummyAndroid;
import net.pelmetra.captainnathan.screens.CutsceneScreen;
import net.pelmetra.captainnathan.screens.MenuScreen;
import net.pelmetra.captainnathan.testutil.HeadlessGame;
import net.pelmetra.captainnathan.ui.dialogstage.DialogStage;
import net.pelmetra.captainnathan.ui.elements.windows.CNDialog;
import net.pelmetra.captainnathan.ui.main.MenuScreenUI;

import org.junit.After;
import org.junit.Assert;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The desktop start: CNGame with DummyAndroid and the shipped configuration, from create() through
 * the logo, the splash and its consent dialogs to the main menu, in the headless backend.
 */
public class DesktopStartTest {
    /**
     * A new folder for each test, so preferences and save.json from one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance per test, so this captures the default locale before the test
     * changes it; Locale.setDefault is JVM-wide, hence the restore after each test.
     */
    private final Locale systemLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    private static CNGame newGame() {
        return new CNGame(DesktopLauncher.createConfig(), new DummyAndroid(), new HeadlessApplicationLogger());
    }

    private static boolean isOnMenu() {
        return CNGame.getScreenManager().getCurrentScreen() instanceof MenuScreen;
    }

    @Test
    public void firstStartTakesSystemLanguageAsksForConsentAndOpensTheMenu() {
        // Ukrainian is not offered: the first start falls back to Russian and stores that choice.
        Locale.setDefault(new Locale("uk", "UA"));
        try (HeadlessGame headless = new HeadlessGame(folder.getRoot())) {
            CNGame game = newGame();
            game.create();
            Preferences prefs = headless.getPreferences(CNGame.PREFS_NAME);
            Assert.assertEquals(new Locale("ru"), CNGame.getLocale());
            // The choice is stored as the language's own name in capitals, not as a locale code.
            Assert.assertEquals("РУССКИЙ", prefs.getString("Language"));
            Assert.assertTrue(CNGame.getScreenManager().getCurrentScreen() instanceof CutsceneScreen);

            DialogStage dialogs = CNGame.getDialogStage();
            I18NBundle bundle = CNGame.getAssets().get(CNAssetManager.CN_BUNDLE);

            // Renders frames until the age slider is in the dialog stage, with 200 as the limit.
            headless.renderUntil(game, () -> find(dialogs, Slider.class, s -> true) != null, 200);
            TextButton ok = find(dialogs, TextButton.class, b -> b.getText().toString().equals("OK"));
            // OK stays disabled until the slider moves; setting 20 enables it, and later
            // preferences show that answer counted as over the age of consent with rating MA.
            Assert.assertTrue(ok.isDisabled());
            find(dialogs, Slider.class, s -> true).setValue(20);
            tap(dialogs, ok);

            // Each dialog is drawn once, and so laid out, before it is answered.
            game.render();
            // Button texts are looked up in the loaded bundle, so they match the Russian locale
            // chosen above.
            tap(dialogs, find(dialogs, TextButton.class, b -> b.getText().toString().equals(bundle.get("accept_button"))));
            game.render();
            // Tapping "no thanks" declines personalisation, which is why
            // IsAdsPersonalizationAccepted ends false.
            tap(dialogs, find(dialogs, Label.class, l -> l.getText().toString().equals(bundle.get("no_thanks"))));
            Assert.assertNull(find(dialogs, CNDialog.class, d -> true));

            headless.renderUntil(game, DesktopStartTest::isOnMenu, 50);
            // One more frame after the switch lays the menu out before its labels are searched.
            game.render();
            MenuScreenUI menu = ((MenuScreen) CNGame.getScreenManager().getCurrentScreen()).getMenuScreenUI();
            Assert.assertEquals(MenuScreenUI.MenuScreenState.MAIN, menu.getState());
            Assert.assertNotNull(find(menu, Label.class, l -> l.getText().toString().equals("ТЕРРА")));

            Assert.assertTrue(prefs.getBoolean("IsUserPassedAgeGate"));
            Assert.assertTrue(prefs.getBoolean("IsUserOverAgeOfConsent"));
            Assert.assertEquals("MA", prefs.getString("MaxAdContentRating"));
            Assert.assertTrue(prefs.getBoolean("IsAcceptedTermsOfService"));
            Assert.assertTrue(prefs.getBoolean("IsAdsPersonalizationQuestionPassed"));
            Assert.assertFalse(prefs.getBoolean("IsAdsPersonalizationAccepted"));
            // Finishing the start writes save.json under the folder root.
            Assert.assertTrue(folder.getRoot().toPath().resolve("save.json").toFile().exists());
            game.dispose();
        }
    }

    @Test
    public void laterStartKeepsStoredLanguageAndSkipsAnsweredConsent() {
        Locale.setDefault(Locale.US);
        try (HeadlessGame headless = new HeadlessGame(folder.getRoot())) {
            Preferences prefs = headless.getPreferences(CNGame.PREFS_NAME);
            // A stored language takes priority over the US system locale, and the stored value
            // stays unchanged.
            prefs.putString("Language", "POLSKI");
            prefs.putString("MaxAdContentRating", "T");
            for (String answered : new String[] {"IsUserPassedAgeGate", "IsUserOverAgeOfConsent",
                    "IsAcceptedTermsOfService", "IsAdsPersonalizationQuestionPassed"}) {
                prefs.putBoolean(answered, true);
            }
            // flush writes the values before create() reads them.
            prefs.flush();

            CNGame game = newGame();
            game.create();
            Assert.assertEquals(new Locale("pl"), CNGame.getLocale());

            headless.renderUntil(game, () -> {
                // The assertion runs on every frame, so a consent dialog appearing at any point
                // fails the test.
                Assert.assertNull(find(CNGame.getDialogStage(), CNDialog.class, d -> true));
                return isOnMenu();
            }, 200);
            Assert.assertEquals("POLSKI", prefs.getString("Language"));
            game.dispose();
        }
    }
}
