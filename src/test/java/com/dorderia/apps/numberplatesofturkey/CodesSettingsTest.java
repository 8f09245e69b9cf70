/*
 * Tests SetingActivity as reached from MainActivity's settings symbol, and MainActivity after the
 * return. openSettings pauses MainActivity before building the settings screen, and back tears the
 * settings screen down before resuming MainActivity. This copies the lifecycle order that lets
 * stored choices take effect. Each test changes boxes or radios, then checks the settings screen
 * at once and MainActivity on return.
 */
package com.dorderia.apps.numberplatesofturkey;

import static com.dorderia.apps.numberplatesofturkey.CodesScreenTest.launch;
import static com.dorderia.apps.numberplatesofturkey.CodesScreenTest.search;
import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The codes settings screen, opened from MainActivity's settings symbol. */
@RunWith(RobolectricTestRunner.class)
public class CodesSettingsTest {

    /**
     * The settings screen is built from the intent captured from the click, so it gets the same
     * intent the app sent.
     */
    static ActivityController<SetingActivity> openSettings(ActivityController<MainActivity> main) {
        main.get().settingsView.performClick();
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        main.pause();
        return Robolectric.buildActivity(SetingActivity.class, intent).setup();
    }

    /**
     * Pause, stop and destroy come first, so the settings screen's pause handling can store its
     * choices before MainActivity resumes and reads them.
     */
    static MainActivity back(ActivityController<MainActivity> main, ActivityController<SetingActivity> settings) {
        settings.pause().stop().destroy();
        return main.resume().get();
    }

    /**
     * Assumes a plain ColorDrawable background; any other drawable makes the cast throw.
     */
    static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * Converts an sp size taken from an integer resource into pixels with the view's display
     * metrics. For example, 20 at a scaled density of 1.0 gives 20 px.
     */
    static float sp(View view, int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, view.getResources().getInteger(size),
                view.getResources().getDisplayMetrics());
    }

    @Test
    public void settingsShowTheStoredOptions() {
        // Values are stored before launch; size 5 and language index 1 should check radioSize5 and
        // englishRadio.
        prefs().edit().putInt("MetinBoyutu", 5).putInt("languageSettings", 1).putBoolean("DataSet3", false)
                .putBoolean("GeceModu", true).putBoolean("SearchAsYouType", false)
                .putBoolean("underlineMode", false).putBoolean("wideSearchMode", false).commit();
        SetingActivity settings = openSettings(launch()).get();
        assertTrue(settings.radioSize5.isChecked() && settings.englishRadio.isChecked());
        assertFalse(settings.dataSet3Box.isChecked() || settings.searchModeBox.isChecked()
                || settings.underlineModeBox.isChecked() || settings.wideSearchModeBox.isChecked());
        // DataSet1 is not stored, so its box shows the default, checked.
        assertTrue(settings.dataSet1Box.isChecked() && settings.nightModeBox.isChecked());
        // Night mode stored as true gives the settings scroll view the dark background.
        assertEquals(settings.getColor(R.color.koyuTaban), color(settings.settingsScroll));
    }

    @Test
    public void sizeRadiosResizeThePreviewAtOnceAndMainActivityOnReturn() {
        ActivityController<MainActivity> main = launch();
        ActivityController<SetingActivity> settings = openSettings(main);
        // setChecked fires the size listener synchronously, so the index and preview change at
        // once.
        settings.get().radioSize5.setChecked(true);
        assertEquals(5, settings.get().textSizeIndex);
        assertEquals(sp(settings.get().sampleText, R.integer.textSizeCokBuyuk),
                settings.get().sampleText.getTextSize(), 0.01);
        settings.get().radioSize1.setChecked(true);
        assertEquals(sp(settings.get().sampleText, R.integer.textSizeCokKucuk),
                settings.get().sampleText.getTextSize(), 0.01);
        // On return, MainActivity's result view uses the very small size, so the index was stored
        // and read back on resume.
        MainActivity activity = back(main, settings);
        assertEquals(sp(activity.resultView, R.integer.textSizeCokKucuk), activity.resultView.getTextSize(), 0.01);
    }

    @Test
    public void englishRestartsMainActivityInEnglish() {
        ActivityController<MainActivity> main = launch();
        ActivityController<SetingActivity> settings = openSettings(main);
        settings.get().englishRadio.setChecked(true);
        // Choosing English makes MainActivity finish itself on return and start a new instance.
        // That instance is built from the captured intent.
        MainActivity old = back(main, settings);
        assertTrue(old.isFinishing());
        MainActivity english = Robolectric.buildActivity(MainActivity.class,
                shadowOf(old).getNextStartedActivity()).setup().get();
        // The rebuilt screen's list opens with the English plates header.
        assertTrue(english.resultView.getText().toString().startsWith("Number plates\n"));
    }

    @Test
    public void nightBoxRecoloursTheScreenAtOnceAndMainActivityOnReturn() {
        ActivityController<MainActivity> main = launch();
        assertEquals(main.get().getColor(R.color.acikTaban), color(main.get().rootLayout));
        ActivityController<SetingActivity> settings = openSettings(main);
        settings.get().nightModeBox.setChecked(true);
        // Runs pending main-thread work so the rebuild caused by the box change is done before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(settings.get().getColor(R.color.koyuTaban), color(settings.get().settingsScroll));
        // The box is still checked after the rebuild, so its state survived the recreate.
        assertTrue(settings.get().nightModeBox.isChecked());
        assertEquals(settings.get().getColor(R.color.secilmemis), settings.get().searchBar.getCurrentTextColor());
        MainActivity activity = back(main, settings);
        // MainActivity takes the dark background and text colour when it resumes.
        assertEquals(activity.getColor(R.color.koyuTaban), color(activity.rootLayout));
        assertEquals(activity.getColor(R.color.koyuYazi), activity.resultView.getCurrentTextColor());
    }

    @Test
    public void mainActivityObeysTheDataSetAndSearchBoxes() {
        ActivityController<MainActivity> main = launch();
        ActivityController<SetingActivity> settings = openSettings(main);
        settings.get().dataSet1Box.setChecked(false);
        settings.get().wideSearchModeBox.setChecked(false);
        settings.get().searchModeBox.setChecked(false);
        settings.get().underlineModeBox.setChecked(false);
        MainActivity activity = back(main, settings);
        String full = activity.resultView.getText().toString();
        // With data set 1 off, the listing starts at the phone-code header.
        assertTrue(full.startsWith(activity.getString(R.string.telefon_baslik) + "\n"));
        assertEquals(full, search(activity, "34"));
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String shown = activity.resultView.getText().toString();
        assertTrue(shown.contains("344 Kahramanmaraş"));
        // "34" matches 344 at its start. The plate line is absent because plates are disabled, and
        // 534 is absent because wide search is off.
        assertFalse(shown.contains("34 İstanbul") || shown.contains("534 Turkcell"));
        assertEquals("", PlatesScreenTest.underlined(activity.resultView));
    }

    @Test
    public void rateAndOtherAppsButtonsOpenTheStorePages() {
        SetingActivity settings = openSettings(launch()).get();
        settings.rateAppButton.performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link must be the store's details page for this app's own package.
        assertEquals("market://details?id=" + settings.getPackageName(), rate.getDataString());
        settings.otherAppsButton.performClick();
        Intent others = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, others.getAction());
        assertEquals(settings.getString(R.string.other_apps_url), others.getDataString());
    }
}
