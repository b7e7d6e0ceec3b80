/*
 * Runs the first-start consent steps of LegalDialogsController against a mocked dialog stage and
 * real preferences in a temporary file. Each test captures the callback handed to a dialog and
 * runs it with a chosen answer, which moves the controller to its next step. The answers are then
 * read back through a new LegalPrefs on the same file, and a second controller on that file must
 * finish without touching its stage. The passed counter records how often the finish action ran.
 */
package net.pelmetra.captainnathan.ui.legal;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;

import java.util.HashMap;
import java.util.Map;

import net.pelmetra.captainnathan.ads.MaxAdContentRating;
import net.pelmetra.captainnathan.platformspecific.legal.ILegalPrefs;
import net.pelmetra.captainnathan.platformspecific.legal.LegalPrefs;
import net.pelmetra.captainnathan.settings.AndroidLocalConfiguration;
import net.pelmetra.captainnathan.settings.prefs.CNPreferencesHandler;
import net.pelmetra.captainnathan.ui.dialogstage.IDialogStage;
import net.pelmetra.captainnathan.utils.functional.IAction;
import net.pelmetra.captainnathan.utils.functional.IActionWithResult;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockito.ArgumentCaptor;
import org.mockito.Mockito;

/**
 * The consent steps of the first start: each answer is stored, and a later start asks nothing that
 * was answered.
 */
public class LegalDialogsControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ApplicationLogger logger = new HeadlessApplicationLogger();
    private final IDialogStage dialogStage = Mockito.mock(IDialogStage.class);
    /**
     * Counts runs of the finish action; JUnit makes a new test instance for each test method, so
     * it starts at zero in each.
     */
    private int passed;

    @BeforeClass
    public static void startGdx() {
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
    }

    /**
     * The stored answers, read again from the preferences file, with the age limits of
     * data/core.properties.
     */
    private ILegalPrefs prefs() {
        // With these limits, 16 reaches the age of consent of 16 and, being under 18 but at least
        // 13, gets T; 10 is under 16 and under 13 but at least 7, so it gets PG, as the tests
        // assert.
        Map<String, String> ages = new HashMap<>();
        ages.put("AgeOfConsent", "16");
        ages.put("AgeForMAContentRating", "18");
        ages.put("AgeForTContentRating", "13");
        ages.put("AgeForPGContentRating", "7");
        // New preferences on the same file at each call, so the result shows only what was written
        // to disk.
        HeadlessPreferences preferences = new HeadlessPreferences(Gdx.files.absolute(folder.getRoot().getPath() + "/prefs"));
        return new LegalPrefs(new CNPreferencesHandler(preferences), new AndroidLocalConfiguration(ages), logger);
    }

    @SuppressWarnings("unchecked")
    private void answerAge(int age) {
        ArgumentCaptor<IActionWithResult<Integer>> ageGate = ArgumentCaptor.forClass(IActionWithResult.class);
        Mockito.verify(dialogStage).showAgeGateDialog(ageGate.capture());
        // The age gate must be the first and only dialog shown so far; executing its callback then
        // drives the controller to the next step.
        Mockito.verifyNoMoreInteractions(dialogStage);
        ageGate.getValue().execute(age);
    }

    private void startAgainAndExpectNoQuestion() {
        int before = passed;
        IDialogStage nextStart = Mockito.mock(IDialogStage.class);
        new LegalDialogsController(prefs(), nextStart, logger).showLegalDialogs(() -> passed++);
        // No call at all on the new stage means every answer was read from the file, and the
        // finish action must still run exactly once.
        Mockito.verifyNoInteractions(nextStart);
        Assert.assertEquals(before + 1, passed);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void userOfAgeOfConsentIsAskedEachStepOnceAndTheAnswersAreKept() {
        new LegalDialogsController(prefs(), dialogStage, logger).showLegalDialogs(() -> passed++);
        answerAge(16);

        ArgumentCaptor<IAction> termsOfService = ArgumentCaptor.forClass(IAction.class);
        Mockito.verify(dialogStage).showTermsOfServiceDialog(termsOfService.capture());
        termsOfService.getValue().execute();
        ArgumentCaptor<IActionWithResult<Boolean>> ads = ArgumentCaptor.forClass(IActionWithResult.class);
        Mockito.verify(dialogStage).showAdsPersonalizationDialog(ads.capture());
        // The finish action waits for the last answer, the ads question.
        Assert.assertEquals(0, passed);
        ads.getValue().execute(true);
        Assert.assertEquals(1, passed);

        ILegalPrefs stored = prefs();
        Assert.assertTrue(stored.isAgeGatePassed());
        Assert.assertTrue(stored.isUserOverAgeOfConsent());
        Assert.assertEquals(MaxAdContentRating.T, stored.getMaxAdContentRating());
        Assert.assertTrue(stored.isUserAcceptedTermsOfService());
        Assert.assertTrue(stored.isAdsPersonalizationQuestionPassed());
        Assert.assertTrue(stored.isAdsPersonalizationAccepted());
        startAgainAndExpectNoQuestion();
    }

    @Test
    public void childSkipsTermsOfServiceAndAdsQuestion() {
        new LegalDialogsController(prefs(), dialogStage, logger).showLegalDialogs(() -> passed++);
        answerAge(10);

        // Under the age of consent nothing follows the age gate, and the finish action runs at
        // once.
        Mockito.verifyNoMoreInteractions(dialogStage);
        Assert.assertEquals(1, passed);
        ILegalPrefs stored = prefs();
        Assert.assertTrue(stored.isAgeGatePassed());
        Assert.assertFalse(stored.isUserOverAgeOfConsent());
        Assert.assertEquals(MaxAdContentRating.PG, stored.getMaxAdContentRating());
        Assert.assertFalse(stored.isUserAcceptedTermsOfService());
        startAgainAndExpectNoQuestion();
    }
}
