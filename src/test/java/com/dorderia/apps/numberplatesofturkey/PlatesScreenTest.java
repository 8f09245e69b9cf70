/*
 * Drives the plates screen, Main, under Robolectric, always reached through Splash. The helpers
 * share the preference file, store boolean options by their resource key, type into plateInput and
 * collect underlined text. The tests cover the full sectioned listing, Turkish letter folding,
 * word-start matching, the no-match view, the keyboard action, the two symbols below the results,
 * and keeping typed text across a restart. CodesScreenTest reuses prefs and underlined.
 */
package com.dorderia.apps.numberplatesofturkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The plates screen (Main), started from Splash as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class PlatesScreenTest {

    /** The preference file that Main and Settings share. */
    static SharedPreferences prefs() {
        Context context = RuntimeEnvironment.getApplication();
        // The file name is the package name plus "_preferences", the name the platform's default
        // shared preferences use.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** Stores a boolean option of Main under its key string. */
    static void store(int key, boolean value) {
        // The key is read from a string resource, so the test uses whatever name that resource
        // holds.
        prefs().edit().putBoolean(RuntimeEnvironment.getApplication().getString(key), value).commit();
    }

    /** Starts Splash and then the Main that it opens. */
    static ActivityController<Main> startFromSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Main is built from the intent that Splash actually started.
        return Robolectric.buildActivity(Main.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    static String type(Main main, String text) {
        main.plateInput.setText(text);
        return main.resultView.getText().toString();
    }

    /** The underlined parts of a result view, each followed by a space. */
    static String underlined(TextView view) {
        // Spans are read in the order getSpans returns them; callers only check containment, so
        // that order never matters.
        Spanned text = (Spanned) view.getText();
        StringBuilder builder = new StringBuilder();
        for (UnderlineSpan span : text.getSpans(0, text.length(), UnderlineSpan.class))
            builder.append(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span))).append(' ');
        return builder.toString();
    }

    @Test
    public void splashOpensMainAndCloses() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void emptyInputListsEverySectionInFullUnderBoldHeaders() {
        Main main = startFromSplash().get();
        String shown = main.resultView.getText().toString();
        // Headers and arrays are paired by position; unlike the codes test, this one does not
        // check their order.
        int[] headers = {R.string.CITIES, R.string.CITY_ALIASES, R.string.TOWNS,
                R.string.TOWN_ALIASES, R.string.PLATE_NAME, R.string.PLATE_CODE};
        int[] arrays = {R.array.cities, R.array.cities_alias, R.array.towns,
                R.array.towns_alias, R.array.plate_names, R.array.plate_codes};
        int lines = 0;
        for (int i = 0; i < arrays.length; i++) {
            assertTrue(shown.contains(main.getString(headers[i]) + "\n"));
            for (String entry : main.getResources().getStringArray(arrays[i]))
                assertTrue(entry, shown.contains("\u00a0\u00a0\u00a0" + entry + "\n"));
            // The total of all array sizes must equal the prefix count below, so every line is an
            // entry.
            lines += main.getResources().getStringArray(arrays[i]).length;
        }
        assertEquals(81, main.cityNames.length);
        assertEquals(lines, shown.split("\u00a0\u00a0\u00a0", -1).length - 1);
        Spanned text = (Spanned) main.resultView.getText();
        StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
        // The first style span returned covers the cities header.
        assertEquals(main.getString(R.string.CITIES),
                text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
    }

    @Test
    public void typingSearchesFoldsTurkishLettersAndUnderlines() {
        Main main = startFromSplash().get();
        String shown = type(main, "ank");
        // "ank" matches a city line and a town line that names its city in brackets.
        assertTrue(shown.contains("06 Ankara") && shown.contains("Çankaya (Ankara)"));
        assertFalse(shown.contains("İzmir"));
        assertTrue(underlined(main.resultView).contains("Ank "));
        // Both "Ank " and "ank " are underlined, so the match keeps each entry's case.
        assertTrue(underlined(main.resultView).contains("ank "));
        assertEquals(type(main, "istanbul"), type(main, "İSTANBUL"));
        assertTrue(shown.contains(main.getString(R.string.CITIES)));
        assertTrue(type(main, "ağrı").contains("04 Ağrı"));
        // Plain Latin letters find the same entries as their Turkish forms, in either case.
        assertEquals(type(main, "agri"), type(main, "AĞRI"));
    }

    @Test
    public void matchAnywhereOffMatchesAtWordStartsAndAfterTheBracket() {
        // Stores false under the PO key before launch; the test then expects matching only at word
        // starts.
        store(R.string.PO, false);
        Main main = startFromSplash().get();
        String shown = type(main, "kara");
        assertTrue(shown.contains("Karabük") && shown.contains("Karaman"));
        assertFalse(shown.contains("Ankara"));
        assertTrue(type(main, "antalya").contains("Alanya (Antalya)"));
        // A code written after the name also matches, because it starts its own word.
        assertTrue(type(main, "06").contains("Ankara 06"));
        assertTrue(type(main, "06 ank").contains("06 Ankara"));
        assertTrue(type(main, "kara ").contains("Karabük"));
        // Changing the field directly takes effect on the next edit.
        main.matchAnywhere = true;
        assertTrue(type(main, "kara").contains("Ankara"));
    }

    @Test
    public void noMatchShowsTheItalicTextAndHighlightOffDropsTheUnderline() {
        store(R.string.HM, false);
        Main main = startFromSplash().get();
        type(main, "ank");
        // With highlighting stored off, no span underlines the match.
        assertEquals("", underlined(main.resultView));
        assertEquals(main.getString(R.string.NO_MATCH), type(main, "qqq"));
        Spanned text = (Spanned) main.resultView.getText();
        assertEquals(android.graphics.Typeface.ITALIC,
                text.getSpans(0, text.length(), StyleSpan.class)[0].getStyle());
        // Masking with CENTER checks that the no-match text is centred on both axes.
        assertEquals(Gravity.CENTER, main.resultView.getGravity() & Gravity.CENTER);
    }

    @Test
    public void keyboardActionSearchesAndKeepOpenDecidesWhetherTheKeyboardStays() {
        store(R.string.CA, false);
        Main main = startFromSplash().get();
        // Takes the listener installed on plateInput, so the test calls it just as the platform
        // would.
        TextView.OnEditorActionListener action = shadowOf(main.plateInput).getOnEditorActionListener();
        type(main, "ank");
        // Clearing the view first shows that the action itself reruns the search.
        main.resultView.setText("");
        // An unhandled Done action is the one the platform closes the keyboard on.
        assertFalse(action.onEditorAction(main.plateInput, EditorInfo.IME_ACTION_DONE, null));
        assertTrue(main.resultView.getText().toString().contains("Ankara"));
        main.keepOpenFlag = true;
        assertTrue(action.onEditorAction(main.plateInput, EditorInfo.IME_ACTION_DONE, null));
    }

    @Test
    public void previousOpensSettingsAndNextClearsTheInput() {
        Main main = startFromSplash().get();
        main.previousView.performClick();
        assertEquals(Settings.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        String full = main.resultView.getText().toString();
        type(main, "ank");
        main.nextView.performClick();
        assertEquals("", main.plateInput.getText().toString());
        // The second symbol restores the same full listing that was shown before typing.
        assertEquals(full, main.resultView.getText().toString());
    }

    @Test
    public void typedTextSurvivesAPause() {
        ActivityController<Main> first = startFromSplash();
        type(first.get(), "ank");
        // The first instance is fully destroyed, so the text must come back from storage written
        // during pause, not from the old instance.
        first.pause().stop().destroy();
        Main main = startFromSplash().get();
        assertEquals("ank", main.plateInput.getText().toString());
        // The restored text is searched again on start, so the results match it at once.
        assertTrue(main.resultView.getText().toString().contains("06 Ankara"));
    }
}
