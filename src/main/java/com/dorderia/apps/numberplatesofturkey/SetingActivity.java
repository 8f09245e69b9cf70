/*
 * A settings screen that loads stored preferences from the default SharedPreferences into radio
 * groups and checkboxes, sizes and colours its views from those values, and writes them back when
 * paused. onCreate binds views, reads size resources, restores the stored values, tints the
 * buttons, applies text sizes and day or night colours, and only then attaches the listeners, each
 * of which receives this activity. languageIndex and textSizeIndex are fields shared by onCreate,
 * onPause and applyTextSize. onPause saves those two fields, not the radio buttons, so a new
 * choice is only persisted if it has been written into them before the pause.
 */
package com.dorderia.apps.numberplatesofturkey;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ui.settings.listener.NightModeListener;
import app.ui.settings.listener.OtherAppsClickListener;
import app.ui.settings.listener.RateAppClickListener;
import app.ui.settings.listener.TextSizeChangeListener;
import app.ui.settings.listener.LanguageChangeListener;

/**
 * Every view and setting is a public field so the listener objects, which get this activity, can
 * read and update them directly.
 */
public class SetingActivity extends AppCompatActivity {
    public ScrollView settingsScroll;
    public SharedPreferences preferences;
    public RadioGroup languageGroup;
    /**
     * Holds 1 for English; 0, the default, or any other value selects Turkish. It is saved under
     * "languageSettings", and a nonzero value also sets "restart" in onPause.
     */
    public int languageIndex;
    public RadioGroup textSizeGroup;
    /**
     * Expected range is 1 to 5, stored under "MetinBoyutu" with a default of 3. It picks both the
     * base size and the extra points added to headings.
     */
    public int textSizeIndex;
    public RadioButton radioSize1;
    public RadioButton radioSize2;
    public RadioButton radioSize3;
    public RadioButton radioSize4;
    public RadioButton radioSize5;
    public CheckBox underlineModeBox;
    public CheckBox searchModeBox;
    public CheckBox wideSearchModeBox;
    public CheckBox nightModeBox;
    public CheckBox dataSet1Box;
    public CheckBox dataSet2Box;
    public CheckBox dataSet3Box;
    public CheckBox dataSet4Box;
    public CheckBox dataSet5Box;
    public CheckBox dataSet6Box;
    public RadioButton englishRadio;
    public RadioButton turkishRadio;
    public Button rateAppButton;
    public Button otherAppsButton;
    public TextView sampleText;
    public TextView sampleTextTitle;
    public TextView searchBar;
    public TextView settingsText;
    public TextView clearText;
    public TextView settingTitle;
    public TextView aboutTitle;
    public TextView settingLabel1;
    public TextView settingLabel2;
    public TextView settingLabel3;
    public TextView languageLabel;
    public TextView searchModeLabel;
    public TextView appNameText;
    public TextView appAuthorText;
    public TextView appVersionText;
    public TextView appPackText;
    public RelativeLayout sampleLayout;
    /**
     * Last resolved size in scaled pixels, the unit TextView.setTextSize(float) uses. It starts at
     * 0 on a new instance and keeps its old value when an index outside 1 to 5 is resolved.
     */
    public int currentTextSize;
    /**
     * Five base sizes read from integer resources, one for each index from 1 (smallest) to 5
     * (largest).
     */
    public int textSizeExtraSmall;
    public int textSizeSmall;
    public int textSizeNormal;
    public int textSizeLarge;
    public int textSizeExtraLarge;
    /**
     * Resource percentages turned into factors for the settings and clear symbols; for example, a
     * resource value of 150 would give 1.5.
     */
    public Float settingSymbolScale;
    public Float clearSymbolScale;
    public View settingsDivider;
    public View aboutDivider1;
    public View aboutDivider2;
    public View sampleDivider;

    /**
     * Covers the deprecated PreferenceManager and Resources.getColor(int) calls below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById call, otherwise every lookup below returns null.
        this.setContentView(R.layout.activity_seting);


        //get ids from xml
        sampleText = findViewById(R.id.tvSampleText);
        sampleTextTitle = findViewById(R.id.tvSampleTextTitle);
        searchBar = findViewById(R.id.tvSearchBar);
        settingsText = findViewById(R.id.tvSettings);
        clearText = findViewById(R.id.tvClear);
        radioSize1 = findViewById(R.id.radioButton1);
        radioSize2 = findViewById(R.id.radioButton2);
        radioSize3 = findViewById(R.id.radioButton3);
        radioSize4 = findViewById(R.id.radioButton4);
        radioSize5 = findViewById(R.id.radioButton5);
        englishRadio = findViewById(R.id.rEnglish);
        turkishRadio = findViewById(R.id.rTurkish);
        textSizeGroup = findViewById(R.id.radioGroupTextSize);
        languageGroup = findViewById(R.id.rgLanguage);
        settingTitle = findViewById(R.id.textViewSettingTitle);
        settingLabel1 = findViewById(R.id.textViewSetting1);
        settingLabel2 = findViewById(R.id.textViewSetting2);
        settingLabel3 = findViewById(R.id.textViewSetting3);
        searchModeLabel = findViewById(R.id.tvSearchMode);
        languageLabel = findViewById(R.id.tvLanguageSelection);
        rateAppButton = findViewById(R.id.bRateApp);
        otherAppsButton = findViewById(R.id.bOtherApps);
        dataSet1Box = findViewById(R.id.checkBoxDataSet1);
        dataSet2Box = findViewById(R.id.checkBoxDataSet2);
        dataSet3Box = findViewById(R.id.checkBoxDataSet3);
        dataSet4Box = findViewById(R.id.checkBoxDataSet4);
        dataSet5Box = findViewById(R.id.checkBoxDataSet5);
        dataSet6Box = findViewById(R.id.checkBoxDataSet6);
        nightModeBox = findViewById(R.id.cbGeceModu);
        searchModeBox = findViewById(R.id.cbSearchMode);
        underlineModeBox = findViewById(R.id.cbUnderlineMode);
        wideSearchModeBox = findViewById(R.id.cbWideSearchMode);
        settingsScroll = findViewById(R.id.llSettings);
        settingsDivider = findViewById(R.id.dSetting);
        aboutDivider1 = findViewById(R.id.dAbout1);
        aboutDivider2 = findViewById(R.id.dAbout2);
        aboutTitle = findViewById(R.id.aboutTitle);
        appNameText = findViewById(R.id.tvAppName);
        appPackText = findViewById(R.id.tvAppPack);
        appAuthorText = findViewById(R.id.tvAppAuthor);
        appVersionText = findViewById(R.id.tvAppVersion);
        sampleLayout = findViewById(R.id.rlSample);
        sampleDivider = findViewById(R.id.sampleDevider);
        textSizeExtraSmall = getResources().getInteger(R.integer.textSizeCokKucuk);
        textSizeSmall = getResources().getInteger(R.integer.textSizeKucuk);
        textSizeNormal = getResources().getInteger(R.integer.textSizeNormal);
        textSizeLarge = getResources().getInteger(R.integer.textSizeBuyuk);
        textSizeExtraLarge = getResources().getInteger(R.integer.textSizeCokBuyuk);
        // Dividing by 100f makes this floating-point division, so a value such as 125 keeps its
        // fraction as 1.25 instead of being truncated to 1.
        settingSymbolScale = getResources().getInteger(R.integer.settingSymbolMultiplier) / 100f;
        clearSymbolScale = getResources().getInteger(R.integer.clearSymbolMultiplier) / 100f;

        // One String variable is reused to build both "label: value" lines for the about section.
        String setting = getResources().getString(R.string.app_name) + ": " + getResources().getString(R.string.app_name_plus);
        appNameText.setText(setting);

        setting = getResources().getString(R.string.about_version) + ": " + getResources().getString(R.string.about_version_name);
        appVersionText.setText(setting);

        //get settings from device
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        languageIndex = preferences.getInt("languageSettings", 0);
        textSizeIndex = preferences.getInt("MetinBoyutu", 3);
        // Each data set box, and search-as-you-type, underline and wide search, default to checked
        // when no value is stored; night mode defaults to off.
        dataSet1Box.setChecked(preferences.getBoolean("DataSet1", true));
        dataSet2Box.setChecked(preferences.getBoolean("DataSet2", true));
        dataSet3Box.setChecked(preferences.getBoolean("DataSet3", true));
        dataSet4Box.setChecked(preferences.getBoolean("DataSet4", true));
        dataSet5Box.setChecked(preferences.getBoolean("DataSet5", true));
        dataSet6Box.setChecked(preferences.getBoolean("DataSet6", true));
        searchModeBox.setChecked(preferences.getBoolean("SearchAsYouType", true));
        nightModeBox.setChecked(preferences.getBoolean("GeceModu", false));
        underlineModeBox.setChecked(preferences.getBoolean("underlineMode", true));
        wideSearchModeBox.setChecked(preferences.getBoolean("wideSearchMode", true));
        // Only index 1 checks English; every other value, including unexpected ones, checks
        // Turkish.
        RadioButton checkedRadio = turkishRadio;
        if (languageIndex != 1) {
            checkedRadio = turkishRadio;
        } else {
            checkedRadio = englishRadio;
        }
        checkedRadio.setChecked(true);
        // an unknown size index leaves every size button unchecked
        checkedRadio = null;
        switch (textSizeIndex) {
            case 1:
                checkedRadio = radioSize1;
                break;
            case 2:
                checkedRadio = radioSize2;
                break;
            case 3:
                checkedRadio = radioSize3;
                break;
            case 4:
                checkedRadio = radioSize4;
                break;
            case 5:
                checkedRadio = radioSize5;
                break;
        }
        if (checkedRadio != null) {
            checkedRadio.setChecked(true);
        }

        // ColorStateList uses the first state set that matches, and the empty set at the end
        // matches every state, so it acts as the fallback.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{}  // any other state
        };

        // Both entries hold the same colour, so a button gets the same tint whether it is checked
        // or not.
        int[] colors = new int[]{
                getResources().getColor(R.color.secilmemis),
                getResources().getColor(R.color.secilmemis)
        };
        // This one list is shared by all seventeen checkboxes and radio buttons tinted below.
        ColorStateList myList = new ColorStateList(states, colors);
        CompoundButtonCompat.setButtonTintList(dataSet1Box, myList);
        CompoundButtonCompat.setButtonTintList(dataSet2Box, myList);
        CompoundButtonCompat.setButtonTintList(dataSet3Box, myList);
        CompoundButtonCompat.setButtonTintList(dataSet4Box, myList);
        CompoundButtonCompat.setButtonTintList(dataSet5Box, myList);
        CompoundButtonCompat.setButtonTintList(dataSet6Box, myList);
        CompoundButtonCompat.setButtonTintList(radioSize1, myList);
        CompoundButtonCompat.setButtonTintList(radioSize2, myList);
        CompoundButtonCompat.setButtonTintList(radioSize3, myList);
        CompoundButtonCompat.setButtonTintList(radioSize4, myList);
        CompoundButtonCompat.setButtonTintList(radioSize5, myList);
        CompoundButtonCompat.setButtonTintList(searchModeBox, myList);
        CompoundButtonCompat.setButtonTintList(nightModeBox, myList);
        CompoundButtonCompat.setButtonTintList(underlineModeBox, myList);
        CompoundButtonCompat.setButtonTintList(wideSearchModeBox, myList);
        CompoundButtonCompat.setButtonTintList(turkishRadio, myList);
        CompoundButtonCompat.setButtonTintList(englishRadio, myList);


        //set text size
        if (textSizeIndex == 1) {
            currentTextSize = textSizeExtraSmall;
        } else if (textSizeIndex == 2) {
            currentTextSize = textSizeSmall;
        } else if (textSizeIndex == 3) {
            currentTextSize = textSizeNormal;
        } else if (textSizeIndex == 4) {
            currentTextSize = textSizeLarge;
        } else if (textSizeIndex == 5) {
            currentTextSize = textSizeExtraLarge;
        }
        // Titles and section labels get the index added as extra points; for example, index 4
        // gives textSizeLarge + 4, while plain items get just textSizeLarge.
        settingTitle.setTextSize(currentTextSize + textSizeIndex);
        aboutTitle.setTextSize(currentTextSize + textSizeIndex);
        appNameText.setTextSize(currentTextSize);
        appPackText.setTextSize(currentTextSize);
        appAuthorText.setTextSize(currentTextSize);
        appVersionText.setTextSize(currentTextSize);
        settingLabel1.setTextSize(currentTextSize + textSizeIndex);
        settingLabel2.setTextSize(currentTextSize + textSizeIndex);
        settingLabel3.setTextSize(currentTextSize + textSizeIndex);
        searchModeLabel.setTextSize(currentTextSize + textSizeIndex);
        languageLabel.setTextSize(currentTextSize + textSizeIndex);
        rateAppButton.setTextSize(currentTextSize);
        otherAppsButton.setTextSize(currentTextSize);
        radioSize1.setTextSize(currentTextSize);
        radioSize2.setTextSize(currentTextSize);
        radioSize3.setTextSize(currentTextSize);
        radioSize4.setTextSize(currentTextSize);
        radioSize5.setTextSize(currentTextSize);
        englishRadio.setTextSize(currentTextSize);
        turkishRadio.setTextSize(currentTextSize);
        dataSet1Box.setTextSize(currentTextSize);
        dataSet2Box.setTextSize(currentTextSize);
        dataSet3Box.setTextSize(currentTextSize);
        dataSet4Box.setTextSize(currentTextSize);
        dataSet5Box.setTextSize(currentTextSize);
        dataSet6Box.setTextSize(currentTextSize);
        nightModeBox.setTextSize(currentTextSize);
        underlineModeBox.setTextSize(currentTextSize);
        wideSearchModeBox.setTextSize(currentTextSize);
        searchModeBox.setTextSize(currentTextSize);
        // Sizes the sample preview and the two symbols, and sets currentTextSize again from the
        // same index.
        applyTextSize(textSizeIndex);

        // The colour scheme follows the night mode box just restored from "GeceModu", not a
        // separate read of the preference.
        Integer currentTextColor;
        if (nightModeBox.isChecked()) {
            currentTextColor = getResources().getColor(R.color.koyuYazi);
            // In either mode the scroll view gets the background colour while the sample area gets
            // a bordered drawable, and the sample divider takes the text colour.
            settingsScroll.setBackgroundColor(getResources().getColor(R.color.koyuTaban));
            sampleDivider.setBackgroundColor(currentTextColor);
            sampleLayout.setBackgroundResource(R.drawable.backwithborderblack);
        } else {
            currentTextColor = getResources().getColor(R.color.acikYazi);
            settingsScroll.setBackgroundColor(getResources().getColor(R.color.acikTaban));
            sampleDivider.setBackgroundColor(currentTextColor);
            sampleLayout.setBackgroundResource(R.drawable.backwithborderwhite);
        }

        settingTitle.setTextColor(currentTextColor);
        settingLabel1.setTextColor(currentTextColor);
        settingLabel2.setTextColor(currentTextColor);
        settingLabel3.setTextColor(currentTextColor);
        searchModeLabel.setTextColor(currentTextColor);
        languageLabel.setTextColor(currentTextColor);

        radioSize1.setTextColor(currentTextColor);
        radioSize2.setTextColor(currentTextColor);
        radioSize3.setTextColor(currentTextColor);
        radioSize4.setTextColor(currentTextColor);
        radioSize5.setTextColor(currentTextColor);
        englishRadio.setTextColor(currentTextColor);
        turkishRadio.setTextColor(currentTextColor);
        dataSet1Box.setTextColor(currentTextColor);
        dataSet2Box.setTextColor(currentTextColor);
        dataSet3Box.setTextColor(currentTextColor);
        dataSet4Box.setTextColor(currentTextColor);
        dataSet5Box.setTextColor(currentTextColor);
        dataSet6Box.setTextColor(currentTextColor);
        nightModeBox.setTextColor(currentTextColor);
        underlineModeBox.setTextColor(currentTextColor);
        wideSearchModeBox.setTextColor(currentTextColor);
        searchModeBox.setTextColor(currentTextColor);
        // All three dividers reuse the text colour as their fill, so they switch with the mode.
        settingsDivider.setBackgroundColor(currentTextColor);
        aboutDivider1.setBackgroundColor(currentTextColor);
        aboutDivider2.setBackgroundColor(currentTextColor);
        aboutTitle.setTextColor(currentTextColor);
        appNameText.setTextColor(currentTextColor);
        appPackText.setTextColor(currentTextColor);
        appAuthorText.setTextColor(currentTextColor);
        appVersionText.setTextColor(currentTextColor);

        // The sample preview and its symbols follow the same colour as the settings, so the
        // preview matches the chosen mode.
        sampleText.setTextColor(currentTextColor);
        sampleTextTitle.setTextColor(currentTextColor);
        settingsText.setTextColor(currentTextColor);
        clearText.setTextColor(currentTextColor);

        // Listeners are attached only after every setChecked call above, so restoring saved state
        // does not trigger them.
        textSizeGroup.setOnCheckedChangeListener(new TextSizeChangeListener(this));
        languageGroup.setOnCheckedChangeListener(new LanguageChangeListener(this));
        rateAppButton.setOnClickListener(new RateAppClickListener(this));
        otherAppsButton.setOnClickListener(new OtherAppsClickListener(this));
        // Only night mode has a listener among the checkboxes; the data set, search, underline and
        // wide search boxes are just read back in onPause.
        nightModeBox.setOnCheckedChangeListener(new NightModeListener(this));
    }

    /**
     * Persists every setting each time the screen leaves the foreground, so values survive even if
     * the activity is later destroyed without another callback.
     */
    @Override
    public void onPause() {
        super.onPause();
        SharedPreferences.Editor myEditor = preferences.edit();
        // "restart" is reset to false first and raised to true only for a nonzero language; for
        // example, languageIndex 1 stores true and 0 stores false.
        myEditor.putBoolean("restart", false);
        if (languageIndex != 0) {
            myEditor.putBoolean("restart", true);
        }
        // Saves the field rather than asking the radio group, so a new size must have been written
        // into textSizeIndex to be kept.
        myEditor.putInt("MetinBoyutu", textSizeIndex);
        myEditor.putBoolean("DataSet1", dataSet1Box.isChecked());
        myEditor.putBoolean("DataSet2", dataSet2Box.isChecked());
        myEditor.putBoolean("DataSet3", dataSet3Box.isChecked());
        myEditor.putBoolean("DataSet4", dataSet4Box.isChecked());
        myEditor.putBoolean("DataSet5", dataSet5Box.isChecked());
        myEditor.putBoolean("DataSet6", dataSet6Box.isChecked());
        myEditor.putBoolean("GeceModu", nightModeBox.isChecked());
        myEditor.putBoolean("underlineMode", underlineModeBox.isChecked());
        myEditor.putBoolean("wideSearchMode", wideSearchModeBox.isChecked());
        myEditor.putBoolean("SearchAsYouType", searchModeBox.isChecked());
        myEditor.putInt("languageSettings", languageIndex);
        // apply() updates the in-memory preferences at once and writes to disk in the background
        // without returning a result.
        myEditor.apply();
    }

    /**
     * The parameter shadows the field, so this method resolves and applies a size without changing
     * textSizeIndex itself. It sets currentTextSize and sizes only the sample preview, search bar
     * and symbols; an index outside 1 to 5 reuses the previous currentTextSize.
     */
    public final void applyTextSize(int textSizeIndex) {
        if (textSizeIndex == 1) {
            currentTextSize = textSizeExtraSmall;
        } else if (textSizeIndex == 2) {
            currentTextSize = textSizeSmall;
        } else if (textSizeIndex == 3) {
            currentTextSize = textSizeNormal;
        } else if (textSizeIndex == 4) {
            currentTextSize = textSizeLarge;
        } else if (textSizeIndex == 5) {
            currentTextSize = textSizeExtraLarge;
        }
        sampleText.setTextSize(currentTextSize);
        sampleTextTitle.setTextSize(currentTextSize);
        searchBar.setTextSize(currentTextSize);
        // the symbols never shrink below the small text size
        if (textSizeIndex < 3) {
            settingsText.setTextSize(settingSymbolScale * textSizeSmall);
            clearText.setTextSize(clearSymbolScale * textSizeSmall);
        } else {
            settingsText.setTextSize(settingSymbolScale * currentTextSize);
            clearText.setTextSize(clearSymbolScale * currentTextSize);
        }
    }


}
