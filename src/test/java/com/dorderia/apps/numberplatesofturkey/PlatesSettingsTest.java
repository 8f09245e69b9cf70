/*
 * Robolectric tests that drive the settings screen the way a user reaches it from Main.
 * openSettings clicks Main's previousView, takes the intent Main started, pauses Main and builds
 * Settings from that intent; change then applies an edit, presses the done button, tears Settings
 * down and resumes Main so the test can inspect what Main did with the new values. Tests share two
 * pieces of state with the app: the preferences store, which must be written before
 * startFromSplash to be seen, and AppCompatDelegate's static default night mode.
 */
package com.dorderia.apps.numberplatesofturkey;

import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.prefs;
import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.startFromSplash;
import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.type;
import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.underlined;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** The plates settings screen, opened from Main's first view; Main obeys it on return. */
@RunWith(RobolectricTestRunner.class)
public class PlatesSettingsTest {

    /**
     * Returns a fully set-up Settings controller while Main stays paused, matching the lifecycle
     * of one activity starting another.
     */
    static ActivityController<Settings> openSettings(ActivityController<Main> main) {
        main.get().previousView.performClick();
        // getNextStartedActivity consumes the intent, so a second call would return the next
        // started activity, not this one.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        return Robolectric.buildActivity(Settings.class, intent).setup();
    }

    /** Makes a change on Settings, closes it with its done button and returns to Main. */
    static Main change(ActivityController<Main> main, Consumer<Settings> change) {
        ActivityController<Settings> settings = openSettings(main);
        change.accept(settings.get());
        settings.get().backButton.performClick();
        assertTrue(settings.get().isFinishing());
        // Settings is driven to destroyed before Main resumes, so the resume runs with Settings
        // already closed as on a real return.
        settings.pause().stop().destroy();
        // The returned activity is the same Main instance; when Main finishes itself, as on a
        // language change, the caller must build the restarted activity from Main's next started
        // intent.
        return main.resume().get();
    }

    /**
     * Holds all nine check boxes so tests can set or check every box in one loop; the radio groups
     * are tested separately.
     */
    static CheckBox[] boxes(Settings s) {
        return new CheckBox[] {s.cityCheck, s.cityAliasCheck, s.townCheck, s.townAliasCheck,
                s.plateNameCheck, s.plateCodeCheck, s.keepOpenCheck, s.highlightCheck, s.matchAnywhereCheck};
    }

    @Test
    public void freshSettingsShowTheDefaultsTheAboutLineAndTheHint() {
        Settings settings = openSettings(startFromSplash()).get();
        for (CheckBox box : boxes(settings))
            assertTrue(box.isChecked());
        // The expected defaults are Turkish language, automatic night mode and medium text size.
        assertTrue(settings.langTrRadio.isChecked() && settings.modeAutoRadio.isChecked()
                && settings.sizeMediumRadio.isChecked());
        assertEquals("Türkiye Plakaları: 1.0", settings.aboutLabel.getText().toString());
        assertEquals(View.VISIBLE, settings.hintLabel.getVisibility());
    }

    @Test
    public void settingsShowTheStoredValues() {
        Context app = RuntimeEnvironment.getApplication();
        // Keys come from string resources, so the test writes exactly the keys Settings reads; the
        // size is stored as the pixel size of the largest dimension.
        prefs().edit().putString(app.getString(R.string.PL), "en")
                .putInt(app.getString(R.string.DN), app.getResources().getInteger(R.integer.SMALL_SIZE))
                .putInt(app.getString(R.string.FS),
                        app.getResources().getDimensionPixelSize(R.dimen.LARGEST_SIZE_CALC_V))
                .putBoolean(app.getString(R.string.TE), false)
                .putBoolean(app.getString(R.string.PO), false).commit();
        // The test expects the integer under DN to select modeYesRadio, the FS pixel size to
        // select the largest size, and the two false booleans to uncheck town and match-anywhere
        // while the others stay checked.
        Settings settings = openSettings(startFromSplash()).get();
        assertTrue(settings.langEnRadio.isChecked() && settings.modeYesRadio.isChecked()
                && settings.sizeLargestRadio.isChecked());
        assertFalse(settings.townCheck.isChecked() || settings.matchAnywhereCheck.isChecked());
        assertTrue(settings.cityCheck.isChecked() && settings.highlightCheck.isChecked());
        // The hint is expected to be hidden once stored values exist, unlike the fresh case above.
        assertEquals(View.GONE, settings.hintLabel.getVisibility());
    }

    @Test
    public void englishRestartsMainWithEnglishTexts() {
        ActivityController<Main> main = startFromSplash();
        Main old = change(main, s -> s.langEnRadio.setChecked(true));
        // Choosing English finishes the old Main instead of just resuming it.
        assertTrue(old.isFinishing());
        Intent restart = shadowOf(old).getNextStartedActivity();
        // The restarted Main is built from the intent the old one started, so its texts are read
        // after the language change.
        Main english = Robolectric.buildActivity(Main.class, restart).setup().get();
        assertTrue(english.resultView.getText().toString().startsWith("Cities\n"));
        assertEquals("No match found", type(english, "qqq"));
    }

    @Test
    public void nightModeReachesAppCompat() {
        ActivityController<Main> main = startFromSplash();
        change(main, s -> s.modeYesRadio.setChecked(true));
        // Each change is checked right after it, so every mode switch is seen on the static
        // default rather than only the last one.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        change(main, s -> s.modeNoRadio.setChecked(true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        change(main, s -> s.modeAutoRadio.setChecked(true));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void textSizeReachesTheInputAndTheResults() {
        Main main = change(startFromSplash(), s -> s.sizeLargestRadio.setChecked(true));
        float largest = main.getResources().getDimensionPixelSize(R.dimen.LARGEST_SIZE_CALC_V);
        assertEquals(largest, main.plateInput.getTextSize(), 0.01);
        assertEquals(largest, main.resultView.getTextSize(), 0.01);
        // The arrow view is expected at twice the chosen text size: with a largest size of L
        // pixels, nextView reports 2L.
        assertEquals(2 * largest, main.nextView.getTextSize(), 0.01);
        // A second Main from the splash screen shows that the smallest size is applied too, not
        // only the largest.
        main = change(startFromSplash(), s -> s.sizeSmallestRadio.setChecked(true));
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.SMALLEST_SIZE_CALC_V),
                main.resultView.getTextSize(), 0.01);
    }

    @Test
    public void mainObeysTheCheckBoxes() {
        Main main = change(startFromSplash(), s -> {
            s.cityCheck.setChecked(false);
            s.highlightCheck.setChecked(false);
            s.matchAnywhereCheck.setChecked(false);
            s.keepOpenCheck.setChecked(false);
        });
        String shown = main.resultView.getText().toString();
        // With cities unchecked the list is expected to open with the city aliases section.
        assertTrue(shown.startsWith(main.getString(R.string.CITY_ALIASES) + "\n"));
        shown = type(main, "kara");
        assertTrue(shown.contains("Karabük"));
        // Matching anywhere is off, so "kara" is expected to match Karabük, which starts with it,
        // but not Ankara, which only contains it.
        assertFalse(shown.contains("Ankara"));
        // Highlighting is off, so no part of the results is underlined.
        assertEquals("", underlined(main.resultView));
        assertFalse(main.keepOpenFlag);
    }

    @Test
    public void resetChecksEveryBoxAndTheDefaultChoices() {
        // English is stored directly under a literal key before Settings opens, giving the reset
        // something to overwrite.
        prefs().edit().putString("plate_language", "en").commit();
        Main main = change(startFromSplash(), s -> {
            for (CheckBox box : boxes(s))
                box.setChecked(false);
            s.sizeLargeRadio.setChecked(true);
            s.modeNoRadio.setChecked(true);
            s.resetButton.performClick();
            for (CheckBox box : boxes(s))
                assertTrue(box.isChecked());
            assertTrue(s.sizeMediumRadio.isChecked() && s.modeAutoRadio.isChecked()
                    && s.langTrRadio.isChecked());
        });
        // After reset, Turkish is expected under the PL key even though English was stored before
        // Settings opened.
        assertEquals("tr", prefs().getString(main.getString(R.string.PL), null));
        assertEquals(main.getResources().getDimensionPixelSize(R.dimen.MEDIUM_SIZE_CALC_V),
                main.resultView.getTextSize(), 0.01);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void linksOpenTheirPagesAndShareSendsTheStoreAddress() {
        Settings settings = openSettings(startFromSplash()).get();
        String web = settings.getString(R.string.store_web_url);
        settings.feedbackLink.performClick();
        assertEquals(settings.getString(R.string.store_url),
                shadowOf(settings).getNextStartedActivity().getDataString());
        // Started intents are read in click order, so each click is checked before the next one.
        settings.findViewById(R.id.buttdesc).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.book).performClick();
        Intent book = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, book.getAction());
        assertEquals(settings.getString(R.string.book_url), book.getDataString());

        settings.findViewById(R.id.share).performClick();
        // Share starts a chooser, so the send intent is read from the started intent's
        // EXTRA_INTENT.
        Intent send = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the app name, a space and the store web address.
        assertEquals("Türkiye Plakaları " + web, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLinkWithNoAppToOpenItShowsTheToast() {
        Settings settings = openSettings(startFromSplash()).get();
        // With activity checking on, starting an intent that no app can handle throws, and the
        // test expects Settings to catch this and show the SM toast.
        shadowOf(settings.getApplication()).checkActivities(true);
        settings.findViewById(R.id.book).performClick();
        assertEquals(settings.getString(R.string.SM), ShadowToast.getTextOfLatestToast());
    }
}
