package com.dorderia.apps.numberplatesofturkey;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Locale;

import listeners.InputActionListener;
import listeners.InputWatcher;
import listeners.MainClickListener;

@SuppressWarnings({"deprecation"})  // fromHtml(String)
public class Main extends AppCompatActivity {
    /** The initial element index of the string arrays. */
    public static final int INITIAL_INDEX = 0;

    /** The text view on the main screen that shows the results. */
    public TextView resultView;

    /** The names of the cities, the city aliases, the towns, the town aliases,
     * the plate names and the plate codes, each with its normalized search keys. */
    public String[] cityAliases, cityAliasKeys, cityNames, cityKeys,
            townAliases, townAliasKeys, townNames, townKeys,
            plateNames, plateNameKeys, plateCodes, plateCodeKeys;

    /** Instance of SharedPreferences */
    public SharedPreferences prefs;

    /** The text entered by the user to match. */
    public EditText plateInput;

    /** Navigation view below the results; its text is twice the result text size. */
    public TextView previousView;

    /** Navigation view below the results; its text is twice the result text size. */
    public TextView nextView;

    /** Whether the input is matched anywhere in the entries instead of at word starts. */
    public Boolean matchAnywhere;

    /** Used to save the values of the check boxes located in the settings activity. */
    public final Boolean[] sectionEnabled = new Boolean[6];

    /** Whether the matched input is underlined in the results. */
    public Boolean highlightMatches;

    /** Value of the keep-input setting. */
    public Boolean keepOpenFlag;

    /** Preference values of the night mode settings. */
    public int modeAutoValue, modeYesValue, modeNoValue;


    /**
     * The Main activity starts from here.
     * This is called when the main activity is created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        ///// Restore locale
        Context context = getApplicationContext();
        // Same file name as in Settings, so both activities read and write one preference file and
        // settings carry over between them.
        String prefs_name = context.getPackageName() + "_preferences", key;
        prefs = context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
        key = getString(R.string.PL);
        // Falls back to Turkish when no language has been stored. Settings uses the same default.
        String loc = prefs.getString(key, "tr"); // returns "tr" if it doesn't exist
        Locale locale = new Locale(loc);
        Resources resources = getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        // The locale is changed before super.onCreate and setContentView so that the inflated
        // layout and later getString calls use the chosen language.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ///// Night mode values
        modeAutoValue = getResources().getInteger(R.integer.DEFAULT_SIZE);
        // These must be read before loadPreferences, which uses modeAutoValue as the fallback
        // night mode value.
        modeYesValue = getResources().getInteger(R.integer.SMALL_SIZE);
        modeNoValue = getResources().getInteger(R.integer.LARGE_SIZE);

        ///// Initialize the views
        plateInput      = findViewById(R.id.input);
        // All four views must be found before loadPreferences, which sets their text sizes and
        // restores the input text.
        resultView      = findViewById(R.id.result);
        previousView    = findViewById(R.id.previous);
        nextView        = findViewById(R.id.next);

        ///// Restore preferences
        loadPreferences();

        ///// Read the city names from the resources
        cityNames = getResources().getStringArray(R.array.cities);
        // Each key shares its index with the entry it came from, so keys[i] always belongs to
        // names[i]. Keys are upper-cased, folded and spaceless; for example "Ağrı" gives "AGRI".
        cityKeys = new String[cityNames.length];

        for (int i = INITIAL_INDEX; i < cityNames.length; ++i)
            cityKeys[i] = normalize(cityNames[i], true);


        ///// Read the aliases of each city from the resources
        cityAliases = getResources().getStringArray(R.array.cities_alias);
        cityAliasKeys = new String[cityAliases.length];

        for (int i = INITIAL_INDEX; i < cityAliases.length; ++i)
            cityAliasKeys[i] = normalize(cityAliases[i], true);


        ///// Read the town names from the resources
        townNames = getResources().getStringArray(R.array.towns);
        townKeys = new String[townNames.length];

        for (int i = INITIAL_INDEX; i < townNames.length; ++i)
            townKeys[i] = normalize(townNames[i], true);


        ///// Read the aliases of each town from the resources
        townAliases = getResources().getStringArray(R.array.towns_alias);
        townAliasKeys = new String[townAliases.length];

        for (int i = INITIAL_INDEX; i < townAliases.length; ++i)
            townAliasKeys[i] = normalize(townAliases[i], true);


        ///// Read the plate names from the resources
        plateNames = getResources().getStringArray(R.array.plate_names);
        plateNameKeys = new String[plateNames.length];

        for (int i = INITIAL_INDEX; i < plateNames.length; ++i)
            plateNameKeys[i] = normalize(plateNames[i], true);


        ///// Read the plate codes from the resources
        plateCodes = getResources().getStringArray(R.array.plate_codes);
        plateCodeKeys = new String[plateCodes.length];

        for (int i = INITIAL_INDEX; i < plateCodes.length; ++i)
            plateCodeKeys[i] = normalize(plateCodes[i], true);


        ///// Initialize the text change listener
        plateInput.addTextChangedListener(new InputWatcher(this));

        plateInput.setOnEditorActionListener(new InputActionListener(this));

        previousView.setOnClickListener(new MainClickListener(this, 0));

        nextView.setOnClickListener(new MainClickListener(this, 1));
    }


    /**
     * Called when the main activity is paused.
     */
    @Override
    public final void onPause()
    {
        super.onPause();

        // The typed text is stored on every pause and put back by loadPreferences, so it survives
        // a visit to Settings and the language restart.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(getString(R.string.IP), plateInput.getText().toString());
        editor.apply();
    }


    /**
     * Called when the main activity is resumed.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        // Reloading on every resume lets changes saved by Settings take effect. updateResults must
        // come after it, since it unboxes the Boolean flags that loadPreferences fills and would
        // throw on null.
        loadPreferences();
        updateResults();
    }


    /**
     * Reads the preferences from the SharedPreferences and adjusts the text and input size
     * as well as other quality-of-life settings.
     */
    public final void loadPreferences()
    {
        // Get restart flag
        String key = getString(R.string.PR);
        // The flag is cleared before restarting so the new instance does not restart again. The
        // rest of this method still runs on the finishing instance.
        if (prefs.getBoolean(key, false)) {
            // Reset the preference
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, false);
            editor.apply();
            // Restart
            Intent intent = new Intent(this, Main.class);
            finish();
            startActivity(intent);
        }

        // Set day/night mode
        key = getString(R.string.DN);
        int selection = prefs.getInt(key, modeAutoValue);
        // Settings.onResume uses the same three-way mapping. Any stored value other than the Yes or
        // No one falls to the last branch.
        if (selection==modeYesValue) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (selection==modeNoValue) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        // Font size and input size
        key = getString(R.string.FS);
        // Falls back to the same medium dimension Settings uses as its default. It is in pixels,
        // so it depends on the device density.
        selection = prefs.getInt(key, getResources().getDimensionPixelSize(R.dimen.MEDIUM_SIZE_CALC_V));
        plateInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, selection);
        resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selection);
        // Navigation text is twice the chosen size; for example, 30 px input text gives 60 px
        // navigation text.
        previousView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2f * selection);
        nextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2f * selection);

        // Load the sections that should be enabled
        key = getString(R.string.CE);
        // The index order is fixed: 0 cities, 1 city aliases, 2 towns, 3 town aliases, 4 plate
        // names, 5 plate codes. It matches the sections in updateResults and the keys saved by
        // Settings. A missing key enables its section.
        sectionEnabled[0] = prefs.getBoolean(key, true);
        key = getString(R.string.CAE);
        sectionEnabled[1] = prefs.getBoolean(key, true);
        key = getString(R.string.TE);
        sectionEnabled[2] = prefs.getBoolean(key, true);
        key = getString(R.string.TAE);
        sectionEnabled[3] = prefs.getBoolean(key, true);
        key = getString(R.string.PNE);
        sectionEnabled[4] = prefs.getBoolean(key, true);
        key = getString(R.string.PCE);
        sectionEnabled[5] = prefs.getBoolean(key, true);

        key = getString(R.string.HM);
        highlightMatches = prefs.getBoolean(key, true);

        key = getString(R.string.CA);
        keepOpenFlag = prefs.getBoolean(key, true);
        // Restores the text saved in onPause. The empty default makes updateResults list every
        // enabled section.
        plateInput.setText(prefs.getString(getString(R.string.IP), ""));

        key = getString(R.string.PO);
        matchAnywhere = prefs.getBoolean(key, true);
    }


    /**
     * Returns an uppercase version of the given string with the Turkish letters
     * replaced by their plain forms, optionally without spaces.
     *
     * @param s the string to which formatting should be applied
     * @param removeSpaces whether the spaces should be removed
     *
     * @return the formatted string
     */
    public static String normalize(String s, Boolean removeSpaces)
    {
        // Upper-casing must come first because only the upper-case Turkish letters are replaced
        // below. With a Turkish default locale, "i" upper-cases to the dotted capital I, which is
        // folded to "I" as well.
        s = s.toUpperCase();

        // Spaces are removed for the stored keys and the search input in match-anywhere mode. The
        // word-start matching passes false to keep them, because it looks for the first space.
        if (removeSpaces)
            s = s.replace(" ", "");

        s = s.replace("\u0130", "I");  // The I hasn't a dot on top.
        s = s.replace("\u015e", "S");  // The S is no longer with a cedilla.
        s = s.replace("\u011e", "G");
        s = s.replace("\u00dc", "U");
        s = s.replace("\u00d6", "O");
        s = s.replace("\u00c7", "C");

        return s;
    }


    /**
     * Formats and shows the results for the user input: a list of city names, aliases,
     * town names, their aliases, plate names and plate codes.
     */
    public final void updateResults()
    {
        // Create labels to be used for the results
        final String cityLabel = "<B>" + getString(R.string.CITIES) + "</B><BR/>",
                aliasLabel = "<B>" + getString(R.string.CITY_ALIASES) + "</B><BR/>",
                townLabel = "<B>" + getString(R.string.TOWNS) + "</B><BR/>",
                townAliasLabel = "<B>" + getString(R.string.TOWN_ALIASES) + "</B><BR/>",
                plateNameLabel = "<B>" + getString(R.string.PLATE_NAME) + "</B><BR/>",
                plateCodeLabel = "<B>" + getString(R.string.PLATE_CODE) + "</B><BR/>";

        // Each section header is first written as one of these strings and swapped for its bold
        // label only after underlining. This keeps the label markup and text out of the underline
        // replacements.
        final String cityMatch = getString(R.string.CITYMATCH),
                cityAliasMatch = getString(R.string.CITYALIASMATCH),
                townMatch = getString(R.string.TOWNMATCH),
                townAliasMatch = getString(R.string.TOWNALIASMATCH),
                plateNameMatch = getString(R.string.PLATENAMEMATCH),
                plateCodeMatch = getString(R.string.PLATECODEMATCH);

        // StringBuilder is better for concatenating strings
        StringBuilder builder = new StringBuilder();
        StringBuilder matches = new StringBuilder();

        // Get the input of the user
        String number = plateInput.getText().toString();

        // Print all the data if the input is empty
        if (number.equals("")) {
            // With empty input every enabled section is listed in full. If all six are disabled,
            // the builder stays empty and the no-match text is shown.
            if (sectionEnabled[0]) {
                builder.append(cityLabel);

                for (String name : cityNames) {
                    builder.append("&nbsp;&nbsp;&nbsp;").append(name).append("<BR/>");
                }

                builder.append("<BR/>");
            }

            if (sectionEnabled[1]) {
                builder.append(aliasLabel);

                for (String alias : cityAliases) {
                    builder.append("&nbsp;&nbsp;&nbsp;").append(alias).append("<BR/>");
                }
                builder.append("<BR/>");
            }

            if (sectionEnabled[2]) {
                builder.append(townLabel);
                for (String township : townNames) {
                    builder.append("&nbsp;&nbsp;&nbsp;").append(township).append("<BR/>");
                }
                builder.append("<BR/>");
            }

            if (sectionEnabled[3]) {
                builder.append(townAliasLabel);
                for (String township : townAliases) {
                    builder.append("&nbsp;&nbsp;&nbsp;").append(township).append("<BR/>");
                }
                builder.append("<BR/>");
            }

            if (sectionEnabled[4]) {
                builder.append(plateNameLabel);
                for (String plateName : plateNames) {
                    builder.append("&nbsp;&nbsp;&nbsp;").append(plateName).append("<BR/>");
                }
                builder.append("<BR/>");
            }

            // The last section adds no trailing blank line.
            if (sectionEnabled[5]) {
                builder.append(plateCodeLabel);
                for (String plateCode : plateCodes) {
                    builder.append("&nbsp;&nbsp;&nbsp;").append(plateCode).append("<BR/>");
                }
            }
        } else {
            // Uppercase the input and remove the accents, and the whitespaces when matching anywhere
            number = normalize(plateInput.getText().toString().trim(), matchAnywhere);

            // Empty the string builders first
            builder.setLength(0);
            matches.setLength(0);

            // Here number is the normalized input: upper-cased and folded, and without spaces like
            // the stored keys when matchAnywhere is true; otherwise it keeps inner spaces like the
            // entries.
            if (sectionEnabled[0]) {
                // City Matches
                for (int i = INITIAL_INDEX; i < cityNames.length; ++i) {
                    String city;
                    // When matchAnywhere is true, the input may match anywhere in the spaceless key.
                    // When false, it must match at the start of the entry, after its first space
                    // or after its first bracket.
                    if (matchAnywhere) {
                        // Match anywhere in the normalized key
                        if (cityKeys[i].contains(number)) {
                            // The middle dot and pilcrow are placeholders for the indent and the
                            // line break. Real HTML is put in only after underlining, so typed
                            // text such as "br" or "nbsp" cannot be wrapped inside markup.
                            city = "\u00b7" + cityNames[i] + "\u00b6";
                            matches.append(city);
                        }
                    } else {
                        // Match at the start, after the first space or after the first bracket
                        city = normalize(cityNames[i], false);
                        // indexOf returns -1 when there is no space or bracket, so the offset
                        // becomes 0 and the test repeats the plain prefix check. Only the first
                        // space and bracket count; for an entry "A B C", the input "C" matches
                        // nothing.
                        if (city.startsWith(number, city.indexOf(" ") + 1) ||
                                city.startsWith(number) ||
                                city.startsWith(number, city.indexOf("(") + 1)) {
                            city = "\u00b7" + cityNames[i] + "\u00b6";
                            matches.append(city);
                        }
                    }
                }

                // Build the matches together for city
                if (matches.length() != 0)
                    builder.append(cityMatch).append(matches).append("\u00b6");
            }

            // matches is shared by all sections, so each section clears it before collecting its
            // own hits.
            if (sectionEnabled[1]) {
                // City Alias Matches
                matches.setLength(0);
                for (int i = INITIAL_INDEX; i < cityAliases.length; ++i) {
                    String string = null;
                    if (matchAnywhere) {
                        // Match anywhere in the normalized key
                        if (cityAliasKeys[i].contains(number)) {
                            string = "\u00b7" + cityAliases[i] + "\u00b6";
                            matches.append(string);
                        }
                    } else {
                        // Match at the start, after the first space or after the first bracket
                        string = normalize(cityAliases[i], false);
                        if (string.startsWith(number, string.indexOf(" ") + 1) ||
                                string.startsWith(number) ||
                                string.startsWith(number, string.indexOf("(") + 1)) {
                            string = "\u00b7" + cityAliases[i] + "\u00b6";
                            matches.append(string);
                        }
                    }
                }

                // Build the matches together for city alias
                if (matches.length() != 0)
                    builder.append(cityAliasMatch).append(matches).append("\u00b6");
            }

            if (sectionEnabled[2]) {
                // Town Matches
                matches.setLength(0);
                for (int i = INITIAL_INDEX; i < townNames.length; ++i) {
                    String string = null;
                    if (matchAnywhere) {
                        // Match anywhere in the normalized key
                        if (townKeys[i].contains(number)) {
                            string = "\u00b7" + townNames[i] + "\u00b6";
                            matches.append(string);
                        }
                    } else {
                        // Match at the start, after the first space or after the first bracket
                        string = normalize(townNames[i], false);
                        if (string.startsWith(number, string.indexOf(" ") + 1) ||
                                string.startsWith(number) ||
                                string.startsWith(number, string.indexOf("(") + 1)) {
                            string = "\u00b7" + townNames[i] + "\u00b6";
                            matches.append(string);
                        }
                    }
                }

                // Build the matches together for town

                if (matches.length() != 0)
                    builder.append(townMatch).append(matches).append("\u00b6");
            }

            if (sectionEnabled[3]) {
                // Town Alias Matches
                matches.setLength(0);
                for (int i = INITIAL_INDEX; i < townAliases.length; ++i) {
                    if (matchAnywhere) {
                        // Match anywhere in the normalized key
                        if (townAliasKeys[i].contains(number)) {
                            matches.append("\u00b7").append(townAliases[i]).append("\u00b6");
                        }
                    } else {
                        // Match at the start, after the first space or after the first bracket
                        String string = normalize(townAliases[i], false);
                        if (string.startsWith(number, string.indexOf(" ") + 1) ||
                                string.startsWith(number) ||
                                string.startsWith(number, string.indexOf("(") + 1)) {
                            string = "\u00b7" + townAliases[i] + "\u00b6";
                            matches.append(string);
                        }
                    }
                }
                // Build the matches together for town alias

                if (matches.length() != 0)
                    builder.append(townAliasMatch).append(matches).append("\u00b6");
            }

            if (sectionEnabled[4]) {
                // Plate Name Matches
                matches.setLength(0);
                for (int i = INITIAL_INDEX; i < plateNames.length; ++i) {
                    String string = null;

                    if (matchAnywhere) {
                        // Match anywhere in the normalized key
                        if (plateNameKeys[i].contains(number)) {
                            string = "\u00b7" + plateNames[i] + "\u00b6";
                            matches.append(string);
                        }
                    } else {
                        // Match at the start, after the first space or after the first bracket
                        string = normalize(plateNames[i], false);
                        if (string.startsWith(number, string.indexOf(" ") + 1) ||
                                string.startsWith(number) ||
                                string.startsWith(number, string.indexOf("(") + 1)) {
                            string = "\u00b7" + plateNames[i] + "\u00b6";
                            matches.append(string);
                        }
                    }
                }
                // Build the matches together for plate name

                if (matches.length() != 0)
                    builder.append(plateNameMatch).append(matches).append("\u00b6");   // \u00b6 -> Start new line
            }

            if (sectionEnabled[5]) {
                // Plate Code Matches
                matches.setLength(0);
                for (int i = INITIAL_INDEX; i < plateCodes.length; ++i) {
                    String string = null;

                    if (matchAnywhere) {
                        // Match anywhere in the normalized key
                        if (plateCodeKeys[i].contains(number)) {
                            string = "\u00b7" + plateCodes[i] + "\u00b6";  // \u00b7 -> margin
                            matches.append(string);
                        }
                    } else {
                        // Match at the start, after the first space or after the first bracket
                        string = normalize(plateCodes[i], false);
                        if (string.startsWith(number, string.indexOf(" ") + 1) ||
                                string.startsWith(number) ||
                                string.startsWith(number, string.indexOf("(") + 1)) {
                            string = "\u00b7" + plateCodes[i] + "\u00b6";
                            matches.append(string);
                        }
                    }
                }
                // Build the matches together for plate code

                if (matches.length() != 0)
                    builder.append(plateCodeMatch).append(matches).append("\u00b6");
            }

            // We should wrap the place where input is typed with
            // <U> and </U> to highlight the text while searching!
            String highlightString = builder.toString(); // easier reference

            // Underlining works on the raw input, lower-cased and without spaces, not on the
            // folded form. It marks only display text containing the typed letters in one of three
            // casings; for example "ank" marks "ank", "Ank" and "ANK".
            if (highlightMatches) {
                String input2 = plateInput.getText().toString().toLowerCase().replace(" ", "");

                // The substring(0, 1) below needs at least one character. Input made only of
                // spaces is empty at this point and is skipped.
                if (!input2.isEmpty()) {
                    // Highlight the string for input in all possible representations (lowercase/caps)

                    // lowercase
                    highlightString = highlightString.replace(input2, "<u>" + input2 + "</u>");

                    // Capitalized
                    input2 = input2.substring(0, 1).toUpperCase() + input2.substring(1).toLowerCase();
                    highlightString = highlightString.replace(input2, "<u>" + input2 + "</u>");

                    // UPPERCASE
                    input2 = input2.toUpperCase();
                    highlightString = highlightString.replace(input2, "<u>" + input2 + "</u>");
                }
            }

            // We should also replace the headers with corresponding labels.
            // We shall also replace paragraph and divider markers
            // with their corresponding HTML markup.
            highlightString = highlightString
                    .replace("\u00b6", "<BR/>")  // Paragraph(New line)
                    .replace("\u00b7", "&nbsp;&nbsp;&nbsp;")  // Margin of 3 spaces
                    .replace(cityMatch, cityLabel)
                    .replace(cityAliasMatch, aliasLabel)
                    .replace(townMatch, townLabel)
                    .replace(townAliasMatch, townAliasLabel)
                    .replace(plateNameMatch, plateNameLabel)
                    .replace(plateCodeMatch, plateCodeLabel);

            // Put the result back into the original StringBuilder
            builder.setLength(0);
            builder.append(highlightString);

        }

        // Update the result view
        int gravity;
        String s;
        // An empty builder means no enabled section matched, so a centered italic no-match message
        // is shown instead.
        if (builder.length() != 0) {
            gravity = Gravity.START;
            s = builder.toString();
        } else {
            gravity = Gravity.CENTER;
            s = "<i>" + getString(R.string.NO_MATCH) + "</i>";
        }
        resultView.setGravity(gravity);
        // fromHtml(String) is the deprecated overload, which is why the class suppresses
        // deprecation warnings.
        resultView.setText(Html.fromHtml(s));

        // Scroll to the top
        findViewById(R.id.mainv).scrollTo(0, 0);
    }

}
