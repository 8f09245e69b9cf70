/*
 * Drives MainActivity under Robolectric, started as the launcher starts it. The helpers launch the
 * screen and type into its search field, and the tests read back the result text and its spans.
 * The tests cover the full listing of six data sets, matching rules with and without wide search,
 * search-only-on-action mode, and the clear and settings symbols. Preferences are written before
 * launch, because the screen reads them when it is created.
 */
package com.dorderia.apps.numberplatesofturkey;

import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.prefs;
import static com.dorderia.apps.numberplatesofturkey.PlatesScreenTest.underlined;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The codes screen (MainActivity), started as the launcher starts it. */
@RunWith(RobolectricTestRunner.class)
public class CodesScreenTest {

    /**
     * MAIN action plus LAUNCHER category copies the home-screen start; setup runs create, start,
     * resume and visible in order.
     */
    static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * Reads the result right after setText, so it sees only work done synchronously by the field's
     * listeners. With search-as-you-type off, it returns the unchanged list.
     */
    static String search(MainActivity activity, String text) {
        activity.searchField.setText(text);
        return activity.resultView.getText().toString();
    }

    @Test
    public void bothScreensAreLauncherEntriesAndMainActivityShowsItsList() {
        // Queries the launcher activities of this package only and expects both MainActivity and
        // Splash, so the app has two home-screen entries.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0))
            names.add(info.activityInfo.name);
        assertTrue(names.contains(MainActivity.class.getName()));
        assertTrue(names.contains(Splash.class.getName()));
        assertTrue(launch().get().resultView.getText().toString().contains("06 Ankara"));
    }

    @Test
    public void emptyFieldListsTheSixDataSetsInFull() {
        MainActivity activity = launch().get();
        String shown = activity.resultView.getText().toString();
        // Headers and data sets are paired by position and must appear in this order, because each
        // header lookup starts from the previous match.
        int[] headers = {R.string.plaka_baslik, R.string.telefon_baslik, R.string.ozelno_baslik,
                R.string.ulke_baslik, R.string.iso2_baslik, R.string.iso3_baslik};
        String[][] sets = {activity.plates, activity.cityCodes, activity.specialNos,
                activity.countryCodes, activity.iso2Codes, activity.iso3Codes};
        // The sizes sum to 1001 (81+140+37+253+245+245), the prefix count checked below, so no
        // entry is missing or repeated.
        int[] counts = {81, 140, 37, 253, 245, 245};
        int at = 0;
        for (int i = 0; i < headers.length; i++) {
            assertEquals(counts[i], sets[i].length);
            at = shown.indexOf(activity.getString(headers[i]) + "\n", at);
            assertTrue(at >= 0);
            // Each entry must stand on its own line after three no-break spaces.
            for (String entry : sets[i])
                assertTrue(entry, shown.contains("\u00a0\u00a0\u00a0" + entry + "\n"));
        }
        // A limit of -1 keeps trailing empty pieces, so the piece count minus one equals the
        // number of prefixes.
        assertEquals(1001, shown.split("\u00a0\u00a0\u00a0", -1).length - 1);
        Spanned text = (Spanned) activity.resultView.getText();
        // Six style spans means one per header and no others when the field is empty.
        assertEquals(6, text.getSpans(0, text.length(), StyleSpan.class).length);
    }

    @Test
    public void searchMatchesWideOrAtWordStartsAndUnderlines() {
        MainActivity activity = launch().get();
        // "ank" finds both a plate line and a phone-code line, and the plates header comes first.
        String shown = search(activity, "ank");
        assertTrue(shown.contains("06 Ankara") && shown.contains("312 Ankara"));
        assertTrue(shown.startsWith(activity.getString(R.string.plaka_baslik) + "\n"));
        assertFalse(shown.contains("İzmir"));
        // The underlined part keeps the entry's own case, shown by "Ank " with its trailing
        // separator.
        assertTrue(underlined(activity.resultView).contains("Ank "));
        // Dotless lower-case and dotted upper-case input give the same result, so matching folds
        // Turkish case.
        assertEquals(search(activity, "izmir"), search(activity, "İZMİR"));
        assertTrue(search(activity, "534").contains("534 Turkcell"));

        // Set directly on the activity; the next search reads the field.
        activity.wideSearchMode = false;
        shown = search(activity, "34");
        assertTrue(shown.contains("34 İstanbul") && shown.contains("344 Kahramanmaraş"));
        // With wide search off, "34" still matches codes that start with it, such as 344, but not
        // the 534 entry, where it sits inside the code.
        assertFalse(shown.contains("534 Turkcell"));
        // "asya" matches a word that follows an opening bracket.
        assertTrue(search(activity, "asya").contains("216 İstanbul (Asya)"));
        // A two-word query and a trailing space both still match.
        assertTrue(search(activity, "34 ist").contains("34 İstanbul"));
        assertTrue(search(activity, "asya ").contains("216 İstanbul (Asya)"));
    }

    @Test
    public void withSearchAsYouTypeOffOnlyTheSearchActionSearches() {
        // commit writes synchronously, so onCreate sees both keys.
        prefs().edit().putBoolean("SearchAsYouType", false).putBoolean("underlineMode", false).commit();
        MainActivity activity = launch().get();
        String full = activity.resultView.getText().toString();
        assertEquals(full, search(activity, "qqq"));
        // Only the search action runs the query. "qqq" matches nothing, so the view shows only the
        // sonuc_yok text, in italic.
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(activity.getString(R.string.sonuc_yok), activity.resultView.getText().toString());
        Spanned text = (Spanned) activity.resultView.getText();
        assertEquals(Typeface.ITALIC, text.getSpans(0, text.length(), StyleSpan.class)[0].getStyle());

        search(activity, "ank");
        activity.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(activity.resultView.getText().toString().contains("312 Ankara"));
        // With underlineMode off, matches carry no underline.
        assertEquals("", underlined(activity.resultView));

        // Clear empties the field and restores the full list even though typing does not search.
        activity.clearView.performClick();
        assertEquals("", activity.searchField.getText().toString());
        assertEquals(full, activity.resultView.getText().toString());
    }

    @Test
    public void settingsSymbolOpensSetingActivity() {
        MainActivity activity = launch().get();
        activity.settingsView.performClick();
        assertEquals(SetingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
