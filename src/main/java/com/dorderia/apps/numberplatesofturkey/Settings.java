package com.dorderia.apps.numberplatesofturkey;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.Objects;

import listeners.SettingsCheckedChangeListener;
import listeners.SettingsClickListener;

/**
 * Edits the preferences that Main reads. Values are loaded into the controls in onResume, and all
 * of them are written back in onPause.
 */
public class Settings extends AppCompatActivity {

    public static final int INITIAL_INDEX = 0;

    /** Instance of SharedPreferences */
    public SharedPreferences prefs;

    /** Shows the app name and version. */
    public TextView aboutLabel;

    /** Shows a hint that is hidden when the language is English. */
    public TextView hintLabel;

    /** Clickable text view handled by the settings click listener. */
    public TextView feedbackLink;

    /** Buttons for language selection. */
    public RadioButton langTrRadio, langEnRadio;

    /** The stored language and the currently selected language. */
    public String storedLanguage, language;

    /** Night mode preference values and the selected one. */
    public int modeAutoValue, modeYesValue, modeNoValue, modeValue;

    /** Font buttons which show up in the settings view. */
    public RadioButton sizeLargestRadio,
            sizeLargeRadio,
            sizeMediumRadio,
            sizeSmallRadio,
            sizeSmallestRadio;

    /** Night mode buttons which show up in the settings view. */
    public RadioButton modeAutoRadio,
            modeYesRadio,
            modeNoRadio;

    /** Buttons of the settings view. */
    public Button resetButton, backButton;

    /** The possible text sizes in pixels.
     * The fontSize variable holds the chosen size by the user. */
    public int[] fontSizeValues;
    /**
     * fontSize holds one of the fontSizeValues entries, which run from largest at index 0 to
     * smallest at index 4. Index 2 is the medium default shared with Main.
     */
    public int fontSize;

    /** The check boxes of the settings. */
    public CheckBox cityCheck,
            cityAliasCheck,
            townCheck,
            townAliasCheck,
            plateNameCheck,
            plateCodeCheck,
            keepOpenCheck,
            highlightCheck,
            matchAnywhereCheck;


    /**
     * Opens the URL using the standard behavior.
     * @param url the URL to be opened in an installed application
     */
    public final void openUrl(String url)
    {
        // With no installed app to handle the link, startActivity throws
        // ActivityNotFoundException, and a toast is shown instead of crashing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        catch (ActivityNotFoundException exc) {
            Toast.makeText(this, getString(R.string.SM), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The Settings activity starts from here.
     * This is called when the settings activity is created.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        Context context = getApplicationContext();
        // Same preference file as Main, so the keys written here are the ones Main reads.
        prefs = context.getSharedPreferences(
                context.getPackageName() +
                "_preferences", Context.MODE_PRIVATE);

        // Set the possible font size values
        fontSizeValues = new int[] {
                getResources().getDimensionPixelSize(R.dimen.LARGEST_SIZE_CALC_V),
                getResources().getDimensionPixelSize(R.dimen.LARGE_SIZE_CALC_V),
                getResources().getDimensionPixelSize(R.dimen.MEDIUM_SIZE_CALC_V),
                getResources().getDimensionPixelSize(R.dimen.SMALL_SIZE_CALC_V),
                getResources().getDimensionPixelSize(R.dimen.SMALLEST_SIZE_CALC_V)
        };

        ///// Night mode values
        modeAutoValue = getResources().getInteger(R.integer.DEFAULT_SIZE);
        // Read the same way as in Main, so both activities map stored night mode values alike.
        modeYesValue = getResources().getInteger(R.integer.SMALL_SIZE);
        modeNoValue = getResources().getInteger(R.integer.LARGE_SIZE);

        // Initialize the views, buttons and TitleText
        aboutLabel      = findViewById(R.id.about);
        hintLabel       = findViewById(R.id.settings_hint);
        sizeLargestRadio  = findViewById(R.id.size_largest_button);
        sizeLargeRadio    = findViewById(R.id.size_large_button);
        sizeMediumRadio   = findViewById(R.id.size_medium_button);
        sizeSmallRadio    = findViewById(R.id.size_small_button);
        sizeSmallestRadio = findViewById(R.id.size_smallest_button);
        modeAutoRadio = findViewById(R.id.bt_modeauto);
        modeYesRadio = findViewById(R.id.bt_modeyes);
        modeNoRadio = findViewById(R.id.bt_modeno);
        RadioGroup modeGroup = findViewById(R.id.modegroup);
        langEnRadio  = findViewById(R.id.bt_langen);
        langTrRadio  = findViewById(R.id.bt_langtr);
        RadioGroup languageGroup = findViewById(R.id.settings_spinner);

        resetButton = findViewById(R.id.reset);
        backButton  = findViewById(R.id.done);

        cityCheck       = findViewById(R.id.city);
        cityAliasCheck  = findViewById(R.id.city_alias);
        townCheck       = findViewById(R.id.town);
        townAliasCheck  = findViewById(R.id.town_alias);
        plateNameCheck  = findViewById(R.id.plate_name);
        plateCodeCheck  = findViewById(R.id.plate_code);
        keepOpenCheck = findViewById(R.id.keep);
        highlightCheck = findViewById(R.id.highlight);
        matchAnywhereCheck = findViewById(R.id.prefix);

        feedbackLink = findViewById(R.id.feedback);
        feedbackLink.setOnClickListener(new SettingsClickListener(this, 0));

        // Set the listeners for the radio groups
        languageGroup.setOnCheckedChangeListener(new SettingsCheckedChangeListener(this, 0));
        modeGroup.setOnCheckedChangeListener(new SettingsCheckedChangeListener(this, 1));

        RadioGroup sizeGroup = findViewById(R.id.sizesettings_spinner);
        sizeGroup.setOnCheckedChangeListener(new SettingsCheckedChangeListener(this, 2));

        // Set the listeners for the buttons
        resetButton.setOnClickListener(new SettingsClickListener(this, 1));
        findViewById(R.id.share).setOnClickListener(new SettingsClickListener(this, 2));
        backButton.setOnClickListener(new SettingsClickListener(this, 3));
        findViewById(R.id.buttdesc).setOnClickListener(new SettingsClickListener(this, 4));
        findViewById(R.id.book).setOnClickListener(new SettingsClickListener(this, 5));
    }


    /**
     * Called when the app goes into the background mode.
     */
    @Override
    public final void onPause()
    {
        super.onPause();

        String key; // for the keys
        SharedPreferences.Editor editor = prefs.edit();

        // Ask the main activity to restart when the language was changed
        key = getString(R.string.PR);
        // language starts equal to storedLanguage in onResume. Only a change made while this screen
        // is open sets the flag that makes Main restart in loadPreferences.
        editor.putBoolean(key, !Objects.equals(storedLanguage, language));

        // Save the preferences for the text size
        key = getString(R.string.FS);
        // Stores a pixel size, which Main applies directly with COMPLEX_UNIT_PX.
        editor.putInt(key, fontSize);

        // Save the preferences for the sections
        key = getString(R.string.CE);
        // These six keys and their order match sectionEnabled in Main.
        editor.putBoolean(key, cityCheck.isChecked());
        key = getString(R.string.CAE);
        editor.putBoolean(key, cityAliasCheck.isChecked());
        key = getString(R.string.TE);
        editor.putBoolean(key, townCheck.isChecked());
        key = getString(R.string.TAE);
        editor.putBoolean(key, townAliasCheck.isChecked());
        key = getString(R.string.PNE);
        editor.putBoolean(key, plateNameCheck.isChecked());
        key = getString(R.string.PCE);
        editor.putBoolean(key, plateCodeCheck.isChecked());

        key = getString(R.string.HM);
        editor.putBoolean(key, highlightCheck.isChecked());

        key = getString(R.string.PO);
        editor.putBoolean(key, matchAnywhereCheck.isChecked());

        key = getString(R.string.CA);
        editor.putBoolean(key, keepOpenCheck.isChecked());

        // Language settings
        key = getString(R.string.PL);
        // Main reads this only in onCreate to set the locale, which is why a language change needs
        // the restart.
        editor.putString(key, language);

        // Night mode
        key = getString(R.string.DN);
        editor.putInt(key, modeValue);

        editor.apply();
    }


    /**
     * Called when this activity is resumed.
     */
    @Override
    public final void onResume()
    {
        super.onResume();
        String key;

        // Restore the preferences for the sections
        key = getString(R.string.CE);
        // Every option defaults to on when its key is unset, the same as in Main.
        cityCheck.setChecked(prefs.getBoolean(key, true));
        key = getString(R.string.CAE);
        cityAliasCheck.setChecked(prefs.getBoolean(key, true));
        key = getString(R.string.TE);
        townCheck.setChecked(prefs.getBoolean(key, true));
        key = getString(R.string.TAE);
        townAliasCheck.setChecked(prefs.getBoolean(key, true));
        key = getString(R.string.PNE);
        plateNameCheck.setChecked(prefs.getBoolean(key, true));
        key = getString(R.string.PCE);
        plateCodeCheck.setChecked(prefs.getBoolean(key, true));

        key = getString(R.string.CA);
        keepOpenCheck.setChecked(prefs.getBoolean(key, true));

        key = getString(R.string.HM);
        highlightCheck.setChecked(prefs.getBoolean(key, true));

        key = getString(R.string.PO);
        matchAnywhereCheck.setChecked(prefs.getBoolean(key, true));

        // Language
        key = getString(R.string.PL);
        storedLanguage = prefs.getString(key, "tr");
        // Any stored code containing "en" counts as English. Everything else shows as Turkish.
        if (storedLanguage.contains("en"))
            langEnRadio.setChecked(true);
        else
            langTrRadio.setChecked(true);
        language = storedLanguage;

        // Restore the preferences for the text size
        key = getString(R.string.FS);
        // Any stored size that is none of the five values checks the medium button. This can
        // happen after a density change alters the pixel sizes.
        fontSize = prefs.getInt(key, fontSizeValues[2]);
        if (fontSize == fontSizeValues[0]) {
            sizeLargestRadio.setChecked(true);
        } else if (fontSize == fontSizeValues[1]) {
            sizeLargeRadio.setChecked(true);
        } else if (fontSize == fontSizeValues[3]) {
            sizeSmallRadio.setChecked(true);
        } else if (fontSize == fontSizeValues[4]) {
            sizeSmallestRadio.setChecked(true);
        } else {
            sizeMediumRadio.setChecked(true);
        }

        key = getString(R.string.DN);
        modeValue = prefs.getInt(key, modeAutoValue);
        // Same mapping as Main.loadPreferences: the Yes value checks Yes and turns night mode on,
        // the No value checks No and turns it off, and anything else checks Auto and follows the
        // system.
        if (modeValue == modeYesValue) {
            modeYesRadio.setChecked(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (modeValue == modeNoValue) {
            modeNoRadio.setChecked(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else {
            modeAutoRadio.setChecked(true);
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }

        if (storedLanguage.contains("en"))
            hintLabel.setVisibility(TextView.GONE);

        String about = getResources().getString(R.string.APP_NAME) + ": " +
                getResources().getString(R.string.VERSION_NUMBER);
        aboutLabel.setText(about);

    }
}
