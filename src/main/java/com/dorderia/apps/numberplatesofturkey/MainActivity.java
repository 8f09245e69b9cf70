/*
 * Builds a searchable reference screen from six string-array resources and shows the result as
 * HTML in a scrolling text view. An empty query shows every entry; any other query shows only the
 * entries that match. onCreate sets the language from preferences, loads each array, and keeps a
 * copy of every entry with case, Turkish letters and spaces folded away for wide searching.
 * loadPreferences fills the settings fields (visible lists, text size, night mode, underlining,
 * search-as-you-type, wide mode) and restores the saved query, and onResume calls it before
 * recoloring the views and calling updateResults, which reads those fields. A search runs on each
 * edit when typing search is on, on the keyboard search action and on every resume, and onPause
 * saves the query text for the next load.
 */
package com.dorderia.apps.numberplatesofturkey;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import app.main.ui.listeners.ClearClickListener;
import app.main.ui.listeners.SettingsClickListener;

/**
 * State is held in public fields, and the settings and clear click listeners are built with this
 * activity itself, so they hold a reference to it and to those fields.
 */
public class MainActivity extends AppCompatActivity {

    public int plateCount;  // Plaka uzunluğu
    public int cityCodeCount;
    public int specialNoCount;
    public int countryCount;
    public int iso2Count;
    public int iso3Count;
    public EditText searchField; // Arama kutusu
    public TextView resultView;
    public TextView settingsView;
    public TextView clearView;
    public ScrollView scrollView;
    public RelativeLayout rootLayout;

    /**
     * These arrays have the same length and order as the raw arrays below, so index i in both
     * refers to one entry. onCreate fills them with spaces removed, and only wide-mode searches
     * read them.
     */
    public String[] normalizedPlates;
    public String[] normalizedCityCodes;
    public String[] normalizedSpecialNos;
    public String[] normalizedCountries;
    public String[] normalizedIso2;
    public String[] normalizedIso3;
    /**
     * These hold the raw entries as written in the resources, and the results always print them,
     * never the normalized copies.
     */
    public String[] plates;     // Plaka dizisi
    public String[] cityCodes;
    public String[] specialNos;
    public String[] countryCodes;
    public String[] iso2Codes;
    public String[] iso3Codes;
    /**
     * These are plain-text markers put in front of each list's matches during a search.
     * updateResults swaps each one for its HTML header only after the underline pass.
     */
    public String plateTitle;
    public String phoneTitle;
    public String specialNoTitle;
    public String countryTitle;
    public String iso2Title;
    public String iso3Title;
    /**
     * These are ready HTML, a bold title followed by a line break, and the full listing uses them
     * directly.
     */
    public String plateHeader;
    public String phoneHeader;
    public String specialNoHeader;
    public String countryHeader;
    public String iso2Header;
    public String iso3Header;
    /**
     * These are scratch values reused inside updateResults, and they carry nothing from one call
     * to the next.
     */
    public String currentEntry;
    public String normalizedQuery;

    /**
     * indent and lineBreak are the HTML used in the output, while bullet and paragraphMark stand
     * in for them while matches are collected.
     */
    public String indent;
    public String bullet;
    public String lineBreak;
    public String paragraphMark;
    public String boldOpen;
    public String boldClose;

    /**
     * These are boxed settings and stay null until loadPreferences first runs, so unboxing one in
     * an if before that throws NullPointerException.
     */
    public Boolean showPlates;
    public Boolean showCityCodes;
    public Boolean showSpecialNos;
    public Boolean showCountries;
    public Boolean showIso2;
    public Boolean showIso3;
    public Boolean nightMode;
    public Boolean underlineMode;
    public Boolean searchAsYouType;
    public Boolean wideSearchMode;

    /**
     * textSizeSetting runs from 1 to 5 as applyTextSize handles it. languageSetting 1 means
     * English and any other value means Turkish.
     */
    public int textSizeSetting;
    public int languageSetting;
    public SharedPreferences prefs;

    /**
     * Each ratio is an integer resource divided by 100, and applyTextSize applies it to the
     * settings and clear symbol sizes.
     */
    public float settingSymbolScale;
    public float clearSymbolScale;

    public View divider;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Ayarları yükle
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Dil ayarını yükle
        languageSetting = prefs.getInt("languageSettings", 2);         //Default: Türkçe

        //Dili ayarla
        Locale locale;
        // Only 1 selects English; the default 2 and every other value fall back to Turkish.
        if (languageSetting == 1) { locale = new Locale("en"); }
        else { locale = new Locale("tr"); }

        // Changing the configuration before super.onCreate and setContentView makes the inflated
        // layout and every getString call below use the chosen language.
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, displayMetrics);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views must be looked up before loadPreferences runs, because it sets text sizes and the
        // query text on them.
        searchField = findViewById(R.id.ilSorgusu);
        resultView = findViewById(R.id.cikti);
        scrollView = findViewById(R.id.kaygan);
        rootLayout = findViewById(R.id.rlMain);
        settingsView = findViewById(R.id.tvSettings);
        clearView = findViewById(R.id.tvClear);
        divider = findViewById(R.id.divider);

        // Each count bounds the loops over its array. It must not exceed that resource array's
        // length, or the normalizing loops below throw ArrayIndexOutOfBoundsException, and array
        // items past the count are never shown.
        plateCount = 81;
        cityCodeCount = 140;
        specialNoCount = 37;
        countryCount = 253;
        iso2Count = 245;
        iso3Count = 245;

        // The integer resources hold percentages, so a value of 150 gives a scale of 1.5. Both are
        // set before loadPreferences because its applyTextSize call multiplies by them.
        settingSymbolScale = getResources().getInteger(R.integer.settingSymbolMultiplier) / 100.0f;
        clearSymbolScale = getResources().getInteger(R.integer.clearSymbolMultiplier) / 100.0f;

        indent = "&nbsp;&nbsp;&nbsp;";
        // bullet and paragraphMark are single characters rather than markup, so the underline pass
        // cannot match inside a tag. With <BR/> already in place, a query of "br" would be wrapped
        // in the middle of it.
        bullet = "·";
        lineBreak = "<BR/>";
        paragraphMark = "¶";
        boldOpen = "<B>";
        boldClose = "</B>";

        // At the end of updateResults, String.replace looks for these title markers in the result
        // text and turns each occurrence into the matching header.
        plateTitle = getString(R.string.plateTitleReplace);
        phoneTitle = getString(R.string.phoneTitleReplace);
        specialNoTitle = getString(R.string.specialNoReplace);
        countryTitle = getString(R.string.countryCodeReplace);
        iso2Title = getString(R.string.iso2TitleReplace);
        iso3Title = getString(R.string.iso3TitleReplace);

        // The headers are built once here, since the locale is set only in onCreate.
        plateHeader = boldOpen + getString(R.string.plaka_baslik) + boldClose + lineBreak;
        phoneHeader = boldOpen + getString(R.string.telefon_baslik) + boldClose + lineBreak;
        specialNoHeader = boldOpen + getString(R.string.ozelno_baslik) + boldClose + lineBreak;
        countryHeader = boldOpen + getString(R.string.ulke_baslik) + boldClose + lineBreak;
        iso2Header = boldOpen + getString(R.string.iso2_baslik) + boldClose + lineBreak;
        iso3Header = boldOpen + getString(R.string.iso3_baslik) + boldClose + lineBreak;

        // This runs before the TextWatcher is attached, so restoring the saved query here does not
        // start a search; onResume, which follows, runs the first one.
        loadPreferences();

        // Plakaları ayarla ve normalize et
        normalizedPlates = new String[plateCount];
        // Wide-mode copies use removeSpaces TRUE. An entry such as "Çanak kale" is uppercased to
        // "ÇANAK KALE", loses its space, and has Ç folded, so it is stored as "CANAKKALE".
        plates = getResources().getStringArray(R.array.plakalar);

        // The loop runs to the fixed count, not to the array's length.
        for (int i = 0; i<plateCount; i++) {
            normalizedPlates[i] = normalizeText(plates[i], Boolean.TRUE);
        }

        // Şehir kodlarını ayarla ve normalize et
        normalizedCityCodes = new String[cityCodeCount];
        // The same load-and-normalize pattern repeats for the remaining five lists, each with its
        // own count.
        cityCodes = getResources().getStringArray(R.array.sehirkodu);

        for (int i = 0; i<cityCodeCount; i++) {
            normalizedCityCodes[i] = normalizeText(cityCodes[i], Boolean.TRUE);
        }

        // Özel numaraları ayarla ve normalize et
        normalizedSpecialNos = new String[specialNoCount];
        specialNos = getResources().getStringArray(R.array.ozelno);
        
        for (int i = 0; i<specialNoCount; i++) {
            normalizedSpecialNos[i] = normalizeText(specialNos[i], Boolean.TRUE);
        }

        // Ülke kodlarını ayarla ve normalize et
        normalizedCountries = new String[countryCount];
        countryCodes = getResources().getStringArray(R.array.ulkekodu);

        for (int i = 0; i<countryCount; i++) {
            normalizedCountries[i] = normalizeText(countryCodes[i], Boolean.TRUE);
        }

        // iso2 kodlarını ayarla ve normalize et
        normalizedIso2 = new String[iso2Count];
        iso2Codes = getResources().getStringArray(R.array.iso2);

        for (int i = 0; i<iso2Count; i++) {
            normalizedIso2[i] = normalizeText(iso2Codes[i], Boolean.TRUE);
        }

        // iso3 kodlarını ayarla ve normalize et
        normalizedIso3 = new String[iso3Count];
        iso3Codes = getResources().getStringArray(R.array.iso3);

        for (int i = 0; i<iso3Count; i++) {
            normalizedIso3[i] = normalizeText(iso3Codes[i], Boolean.TRUE);
        }

        // Metin değiştikçe algoritma çalıştır
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do here
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do here
            }

            @Override
            public void afterTextChanged(Editable s) {
                // searchAsYouType is read at each edit, so a new value from loadPreferences
                // applies at once. When it is off, typing leaves the results as they were until
                // the search key is pressed.
                if (searchAsYouType) {
                    updateResults();
                }
            }
        });

        // Kullanıcı sorgu kutusunda butona basınca algoritma çalıştır
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a search. Returning false leaves the action
                // unconsumed, so the editor still does its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    updateResults();
                }
                return false;
            }
        });

        // Both listeners receive the activity rather than a single view.
        settingsView.setOnClickListener(new SettingsClickListener(this));

        clearView.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    public void onResume() {

        super.onResume();

        // Settings are reloaded on every resume, so changes made on another screen show up here
        // when the user comes back.
        loadPreferences();
        applyTextSize(textSizeSetting);

        // Night mode only changes colors. Both branches set the same six views, so none keeps the
        // other theme's color.
        if (nightMode) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.koyuTaban));
            searchField.setTextColor(getResources().getColor(R.color.koyuYazi));
            resultView.setTextColor(getResources().getColor(R.color.koyuYazi));
            divider.setBackgroundColor(getResources().getColor(R.color.koyuYazi));
            settingsView.setTextColor(getResources().getColor(R.color.koyuYazi));
            clearView.setTextColor(getResources().getColor(R.color.koyuYazi));

        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.acikTaban));
            searchField.setTextColor(getResources().getColor(R.color.acikYazi));
            resultView.setTextColor(getResources().getColor(R.color.acikYazi));
            divider.setBackgroundColor(getResources().getColor(R.color.acikYazi));
            settingsView.setTextColor(getResources().getColor(R.color.acikYazi));
            clearView.setTextColor(getResources().getColor(R.color.acikYazi));
        }

        // Results are rebuilt on every resume, even when search-as-you-type is off.
        updateResults();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Çıkarken durumu kaydet
        SharedPreferences.Editor editor = prefs.edit();
        // The saved query is what loadPreferences puts back in the search field on the next create
        // or resume. apply() writes in the background, so the pause does not wait on storage.
        editor.putString("SorguMetni", searchField.getText().toString());
        editor.apply();

    }

    /**
     * Reads every setting into the fields that updateResults and onResume use. The visible-list
     * flags, underline mode and searchAsYouType are set before the saved query is put back. When
     * this runs from onResume, the TextWatcher is already attached, so it reacts to that setText
     * with those values and may run a search at once. On the first call from onCreate no watcher
     * exists yet.
     */
    public void loadPreferences() {

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        // Yeniden başlatma bayrağı ayarlanmışsa aktiviteyi yenile
        Boolean refresh = prefs.getBoolean("restart", false);
        // A true "restart" flag makes this instance launch a fresh MainActivity and close itself,
        // so the new instance's onCreate reads the language setting again.
        if (refresh) {

            // Bayrağı false'a çevir ki MainActivity döngüye girmesin
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("restart", false);
            editor.apply();

            // Activityyi yenile
            final Intent intent = new Intent(this, MainActivity.class);
            // finish() only marks the activity to close, so the rest of this method still runs and
            // fills this instance's fields.
            finish();
            startActivity(intent);
        }

        // Metin boyutunu ayarla
        textSizeSetting = prefs.getInt("MetinBoyutu", 3);      //Orta

        // The default setting of 3 selects the normal size. It is applied here so the sizes match
        // the setting even before onResume.
        applyTextSize(textSizeSetting);

        // Hangi veri setini seçti bilgilerini al
        showPlates = prefs.getBoolean("DataSet1", true);  //Default: Yes
        // DataSet1 to DataSet6 switch the six lists on or off in the order they print, and all of
        // them default to shown.
        showCityCodes = prefs.getBoolean("DataSet2", true);  //Default: Yes
        showSpecialNos = prefs.getBoolean("DataSet3", true);  //Default: Yes
        showCountries = prefs.getBoolean("DataSet4", true);  //Default: Yes
        showIso2 = prefs.getBoolean("DataSet5", true);  //Default: Yes
        showIso3 = prefs.getBoolean("DataSet6", true);  //Default: Yes

        // Gece modunu oku
        nightMode = prefs.getBoolean("GeceModu", false);

        // Altı çizgili arama modu
        underlineMode = prefs.getBoolean("underlineMode", true);

        // Yazarken ara modu
        searchAsYouType = prefs.getBoolean("SearchAsYouType", true);

        // Kayıtlı arama metnini geri yükle
        searchField.setText(prefs.getString("SorguMetni", ""));

        // Geniş arama modu mu?
        wideSearchMode = prefs.getBoolean("wideSearchMode", true);
    }

    /**
     * Maps settings 1 to 5 onto size resources; 5 and any value outside 1 to 4 use the largest.
     * TextView.setTextSize(float) takes scaled pixels (sp), so the resource values act as sp.
     */
    public void applyTextSize(int textSize) {

        int textPixelSize;

        // Metin boyutunu ayarla
        switch (textSize) {
            case 1:
                textPixelSize = getResources().getInteger(R.integer.textSizeCokKucuk);
                break;
            case 2:
                textPixelSize = getResources().getInteger(R.integer.textSizeKucuk);
                break;
            case 3:
                textPixelSize = getResources().getInteger(R.integer.textSizeNormal);
                break;
            case 4:
                textPixelSize = getResources().getInteger(R.integer.textSizeBuyuk);
                break;
            default:
                textPixelSize = getResources().getInteger(R.integer.textSizeCokBuyuk);
                break;
        }

        // TextSize uygula önce yazı alanlarına
        searchField.setTextSize(textPixelSize);
        resultView.setTextSize(textPixelSize);

        // Semboller "küçük" metin boyutundan daha küçük gösterilmez
        if (textPixelSize < getResources().getInteger(R.integer.textSizeKucuk)) {

            // With the smallest setting, both symbols use textSizeKucuk times their scale, so they
            // are never drawn below that size.
            settingsView.setTextSize(getResources().getInteger(R.integer.textSizeKucuk) * settingSymbolScale);
            clearView.setTextSize(getResources().getInteger(R.integer.textSizeKucuk) * clearSymbolScale);

        } else { //Yoksa uygulanmış metin ne ise basit oranla onu kullan.

            // Otherwise the symbols follow the text size: 20 sp with a 1.5 scale gives 30 sp.
            settingsView.setTextSize(textPixelSize * settingSymbolScale);
            clearView.setTextSize(textPixelSize * clearSymbolScale);
        }
    }

    /**
     * Rebuilds the whole result text from the current query and settings and shows it as HTML. An
     * empty query lists every entry of each visible list under its bold header. Any other query
     * collects matches list by list, underlines the query if that is enabled, and then turns the
     * markers into HTML.
     */
    public void updateResults() {

        StringBuilder finalString = new StringBuilder();

        // Only an empty field lists everything. Each visible list gets its header, indented
        // entries and a blank line.
        if (searchField.getText().toString().equals("")) {

            if (showPlates) {
                finalString.append(plateHeader);
                for (int i = 0; i < plateCount; i++) {
                    finalString.append(indent);
                    finalString.append(plates[i]);
                    finalString.append(lineBreak);
                }
                finalString.append(lineBreak);
            }

            if (showCityCodes) {
                finalString.append(phoneHeader);
                for (int i = 0; i < cityCodeCount; i++) {
                    finalString.append(indent);
                    finalString.append(cityCodes[i]);
                    finalString.append(lineBreak);
                }
                finalString.append(lineBreak);
            }

            if (showSpecialNos) {
                finalString.append(specialNoHeader);
                for (int i = 0; i < specialNoCount; i++) {
                    finalString.append(indent);
                    finalString.append(specialNos[i]);
                    finalString.append(lineBreak);
                }
                finalString.append(lineBreak);
            }

            if (showCountries) {
                finalString.append(countryHeader);
                for (int i = 0; i < countryCount; i++) {
                    finalString.append(indent);
                    finalString.append(countryCodes[i]);
                    finalString.append(lineBreak);
                }
                finalString.append(lineBreak);
            }

            if (showIso2) {
                finalString.append(iso2Header);
                for (int i = 0; i < iso2Count; i++) {
                    finalString.append(indent);
                    finalString.append(iso2Codes[i]);
                    finalString.append(lineBreak);
                }
                finalString.append(lineBreak);
            }

            // The last list ends without the trailing blank line the others add.
            if (showIso3) {
                finalString.append(iso3Header);
                for (int i = 0; i < iso3Count; i++) {
                    finalString.append(indent);
                    finalString.append(iso3Codes[i]);
                    finalString.append(lineBreak);
                }
            }
        } else {

            // In wide mode spaces are removed from the query, so "34 ist" becomes "34IST" and
            // matches the space-free "34ISTANBUL". Narrow mode keeps inner spaces, as its entries
            // do, so "34 ist" matches "34 ISTANBUL". A query of only spaces reaches this branch and
            // normalizes to "", which every entry contains, so it lists every visible entry.
            normalizedQuery = normalizeText(searchField.getText().toString().trim(), wideSearchMode);

            // One buffer is reused for every list and cleared at the start of each, so a list's
            // title is added only if that list found something.
            StringBuilder contentString = new StringBuilder();

            // Bütün diziler içinde döngü yapacak
            if (showPlates) {

                contentString.setLength(0);
                for (int i = 0; i < plateCount; i++) {
                    // Wide mode compares against the precomputed space-free copies with contains,
                    // so a match may start anywhere in the entry.
                    if (wideSearchMode) {
                        currentEntry = normalizedPlates[i];
                        if (currentEntry.contains(normalizedQuery)) {
                            contentString.append(bullet);
                            contentString.append(plates[i]);
                            contentString.append(paragraphMark);
                        }
                    } else {
                        // Dar arama burada başlıyor
                        currentEntry = normalizeText(plates[i], Boolean.FALSE);
                        // Narrow mode normalizes the entry with its spaces kept and accepts a
                        // match at three places: the beginning, right after the first space, or
                        // right after the first "(". For "34 ISTANBUL" and the query "IST",
                        // indexOf(" ") is 2, so the check starts at 3 and matches. With no space
                        // or "(" in the entry, indexOf gives -1, the offset becomes 0, and the
                        // check is the plain prefix test.
                        if ((currentEntry.startsWith(normalizedQuery, currentEntry.indexOf(" ") + 1))
                                || (currentEntry.startsWith(normalizedQuery))
                                || (currentEntry.startsWith(normalizedQuery, currentEntry.indexOf("(") + 1))) {
                            contentString.append(bullet);
                            contentString.append(plates[i]);
                            contentString.append(paragraphMark);
                        }
                    }
                }
                // An empty buffer means this list had no match, so neither its title nor its
                // trailing marker is written.
                if (contentString.length() != 0) {
                    finalString.append(plateTitle);
                    finalString.append(contentString);
                    finalString.append(paragraphMark);
                }
            }

            // The other five lists repeat the same wide and narrow matching with their own arrays,
            // normalized copies and titles.
            if (showCityCodes) {

                contentString.setLength(0);
                for (int i = 0; i < cityCodeCount; i++) {
                    if (wideSearchMode) {
                        currentEntry = normalizedCityCodes[i];
                        if (currentEntry.contains(normalizedQuery)) {
                            contentString.append(bullet);
                            contentString.append(cityCodes[i]);
                            contentString.append(paragraphMark);
                        }
                    } else {
                        // Dar arama burada başlıyor
                        currentEntry = normalizeText(cityCodes[i], Boolean.FALSE);
                        if ((currentEntry.startsWith(normalizedQuery, currentEntry.indexOf(" ") + 1))
                                || (currentEntry.startsWith(normalizedQuery))
                                || (currentEntry.startsWith(normalizedQuery, currentEntry.indexOf("(") + 1))) {
                            contentString.append(bullet);
                            contentString.append(cityCodes[i]);
                            contentString.append(paragraphMark);
                        }
                    }
                }
                if (contentString.length() != 0) {
                    finalString.append(phoneTitle);
                    finalString.append(contentString);
                    finalString.append(paragraphMark);
                }
            }

            if (showSpecialNos) {

                contentString.setLength(0);
                for (int i = 0; i < specialNoCount; i++) {
                    if (wideSearchMode) {
                        currentEntry = normalizedSpecialNos[i];
                        if (currentEntry.contains(normalizedQuery)) {
                            contentString.append(bullet);
                            contentString.append(specialNos[i]);
                            contentString.append(paragraphMark);
                        }
                    } else {
                        // Dar arama burada başlıyor
                        currentEntry = normalizeText(specialNos[i], Boolean.FALSE);
                        if ((currentEntry.startsWith(normalizedQuery, currentEntry.indexOf(" ") + 1))
                                || (currentEntry.startsWith(normalizedQuery))
                                || (currentEntry.startsWith(normalizedQuery, currentEntry.indexOf("(") + 1))) {
                            contentString.append(bullet);
                            contentString.append(specialNos[i]);
                            contentString.append(paragraphMark);
                        }
                    }
                }
                if (contentString.length() != 0) {
                    finalString.append(specialNoTitle);
                    finalString.append(contentString);
                    finalString.append(paragraphMark);
                }
            }

            if (showCountries) {

                contentString.setLength(0);
                for (int i = 0; i < countryCount; i++) {
                    if (wideSearchMode) {
                        currentEntry = normalizedCountries[i];
                        if (currentEntry.contains(normalizedQuery)) {
                            contentString.append(bullet);
                            contentString.append(countryCodes[i]);
                            contentString.append(paragraphMark);
                        }
                    } else {
                        // Dar arama burada başlıyor
                        currentEntry = normalizeText(countryCodes[i], Boolean.FALSE);
                        if ((currentEntry.startsWith(normalizedQuery, currentEntry.indexOf(" ") + 1))
                                || (currentEntry.startsWith(normalizedQuery))
                                || (currentEntry.startsWith(normalizedQuery, currentEntry.indexOf("(") + 1))) {
                            contentString.append(bullet);
                            contentString.append(countryCodes[i]);
                            contentString.append(paragraphMark);
                        }
                    }
                }
                if (contentString.length() != 0) {
                    finalString.append(countryTitle);
                    finalString.append(contentString);
                    finalString.append(paragraphMark);
                }
            }

            if (showIso2) {

                contentString.setLength(0);
                for (int i = 0; i < iso2Count; i++) {
                    if (wideSearchMode) {
                        currentEntry = normalizedIso2[i];
                        if (currentEntry.contains(normalizedQuery)) {
                            contentString.append(bullet);
                            contentString.append(iso2Codes[i]);
                            contentString.append(paragraphMark);
                        }
                    } else {
                        // Dar arama burada başlıyor
                        currentEntry = normalizeText(iso2Codes[i], Boolean.FALSE);
                        if ((currentEntry.startsWith(normalizedQuery, currentEntry.indexOf(" ") + 1))
                                || (currentEntry.startsWith(normalizedQuery))
                                || (currentEntry.startsWith(normalizedQuery, currentEntry.indexOf("(") + 1))) {
                            contentString.append(bullet);
                            contentString.append(iso2Codes[i]);
                            contentString.append(paragraphMark);
                        }
                    }
                }
                if (contentString.length() != 0) {
                    finalString.append(iso2Title);
                    finalString.append(contentString);
                    finalString.append(paragraphMark);
                }
            }

            if (showIso3) {

                contentString.setLength(0);
                for (int i = 0; i < iso3Count; i++) {
                    if (wideSearchMode) {
                        currentEntry = normalizedIso3[i];
                        if (currentEntry.contains(normalizedQuery)) {
                            contentString.append(bullet);
                            contentString.append(iso3Codes[i]);
                            contentString.append(paragraphMark);
                        }
                    } else {
                        // Dar arama burada başlıyor
                        currentEntry = normalizeText(iso3Codes[i], Boolean.FALSE);
                        if ((currentEntry.startsWith(normalizedQuery, currentEntry.indexOf(" ") + 1))
                                || (currentEntry.startsWith(normalizedQuery))
                                || (currentEntry.startsWith(normalizedQuery, currentEntry.indexOf("(") + 1))) {
                            contentString.append(bullet);
                            contentString.append(iso3Codes[i]);
                            contentString.append(paragraphMark);
                        }
                    }
                }
                if (contentString.length() != 0) {
                    finalString.append(iso3Title);
                    finalString.append(contentString);
                    finalString.append(paragraphMark);
                }
            }

            // Eğer altı çizgili arama modundaysak aranan metnin altını çizecek
            if (underlineMode) {
                // The typed text, lowercased and stripped of spaces, is underlined in three
                // spellings: lower case, first letter capitalized, and upper case. Typing "Ank"
                // gives "ank", "Ank" and "ANK"; other mixed-case spellings in the results stay
                // plain.
                String workString = searchField.getText().toString().toLowerCase().replace(" ", "");
                // A query of only spaces is empty at this point, and substring(0, 1) needs at
                // least one character, so such a query skips underlining.
                if (workString.length() > 0) {
                    finalString = new StringBuilder(finalString.toString().replace(workString, "<u>" + workString + "</u>"));
                    workString = (workString.substring(0, 1).toUpperCase()) + ((workString.substring(1)).toLowerCase());
                    finalString = new StringBuilder(finalString.toString().replace(workString, "<u>" + workString + "</u>"));
                    workString = workString.toUpperCase();
                    finalString = new StringBuilder(finalString.toString().replace(workString, "<u>" + workString + "</u>"));
                }
            }

            // Yer tutucuları HTML satır sonu, girinti ve başlıklarla değiştir
            finalString = new StringBuilder(finalString.toString().replace(paragraphMark, lineBreak));

            // Together with the paragraph-mark swap just before, this turns markers into HTML only
            // now, after underlining. Every bullet becomes the indent and every title marker its
            // bold header.
            finalString = new StringBuilder(finalString.toString().replace(bullet, indent));
            finalString = new StringBuilder(finalString.toString().replace(plateTitle, plateHeader));
            finalString = new StringBuilder(finalString.toString().replace(phoneTitle, phoneHeader));
            finalString = new StringBuilder(finalString.toString().replace(specialNoTitle, specialNoHeader));
            finalString = new StringBuilder(finalString.toString().replace(countryTitle, countryHeader));
            finalString = new StringBuilder(finalString.toString().replace(iso2Title, iso2Header));
            finalString = new StringBuilder(finalString.toString().replace(iso3Title, iso3Header));

        }

        // The output is empty when no list is visible or nothing matched, and then the no-result
        // message is shown in italics and centered.
        if (finalString.length() != 0) {
            resultView.setGravity((Gravity.START));
            // Html.fromHtml renders the B, U and BR tags and the &nbsp; entities built above.
            resultView.setText(Html.fromHtml(finalString.toString()));
        } else {
            resultView.setGravity((Gravity.CENTER));
            resultView.setText(Html.fromHtml(
                    new StringBuilder().append("<i>")
                            .append(getString(R.string.sonuc_yok))
                            .append("</i>")
                            .toString()));
        }

        // Scrolling back to the top means a new result set is not shown at the old scroll
        // position.
        scrollView.scrollTo(0,0); // ScrollView'i sol üst köşeye getir
    }

    /**
     * Folds text for comparison that ignores case and Turkish letters; inputText must not be null.
     * When removeSpaces is true, all spaces are removed.
     */
    public String normalizeText(String inputText, Boolean removeSpaces) {
        // Büyük/küçük harf duyarsız arama için büyük harfe çeviriyoruz.
        String localString = inputText.toUpperCase();

        // Harfleri standartlaştır
        if (removeSpaces) {
            // Only plain spaces are removed, not tabs or other whitespace, and this happens before
            // the letters are folded.
            localString = localString.replace(" ", "");
        }

        // Folding runs after toUpperCase, so lowercase Turkish letters are caught too: "ş" becomes
        // "Ş" and then "S". Only these six letters are folded.
        localString = localString.replace("İ", "I");
        localString = localString.replace("Ş", "S");
        localString = localString.replace("Ğ", "G");
        localString = localString.replace("Ü", "U");
        localString = localString.replace("Ö", "O");
        return localString.replace("Ç", "C");
    }
}
