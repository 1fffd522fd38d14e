/*
 * Loads the language rows once in `onCreate`, then builds the settings screen on every `onStart`.
 * The same API probe as the other preference screens picks between a fragment and the legacy
 * activity calls. On the legacy path, the topic list offers all languages, while the translation
 * list skips the first. Each list gets a default only when no value is stored yet.
 */
package com.calronex.hisnulmuslim.pref;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.LanguageModel;

public class SettingsPrefs extends PreferenceActivity {

    /**
     * Filled in `onCreate` and read on each `onStart`, so the language query runs only once per
     * activity instance.
     */
    LanguageModel lang;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get language from database
        lang = new LanguageModel(this);

        Cursor cursor = lang.getLanguage();
        lang.setTotal(cursor.getCount());
        // On an empty cursor, `moveToFirst` returns false and `isAfterLast` is true, so the loop
        // is skipped and both lists stay empty.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Column 0 is the name and column 1 is the value, matching the projection order in
            // `LanguageModel.getLanguage`.
            lang.setName(cursor.getString(0));
            lang.setValue(cursor.getString(1));
            cursor.moveToNext();
        }
        cursor.close();


    }


    @Override
    public void onStart() {
        super.onStart();

        // `onStart` runs every time the activity becomes visible, so this branch and the fragment
        // commit repeat on each return.
        try {
            getClass().getMethod("getFragmentManager");
            AddResourceApi11AndGreater();
        } catch (NoSuchMethodException e) {
            AddResourceApiLessThan11();
        }
    }

    protected void AddResourceApiLessThan11() {
        // onStart runs again on coming back from the font settings; the entries are added once.
        if (getPreferenceScreen() == null) {
            addPreferencesFromResource(R.xml.settingsprefs);
        }

        ListPreference listLangTopicPref = (ListPreference) findPreference("topicLangPrefs");
        listLangTopicPref.setEntries(lang.getTopicNameArray());
        listLangTopicPref.setEntryValues(lang.getTopicValueArray());

        if (listLangTopicPref.getValue() == null) {
            // Index 1 assumes at least two languages. With languages [A, B, C], the topic list
            // shows A, B, C and defaults to B.
            listLangTopicPref.setValueIndex(1);
        }

        ListPreference listLangTranslationPref = (ListPreference) findPreference("translationLangPrefs");
        // With [A, B, C] this list shows B, C, so the index 0 default below picks B, the second
        // language overall.
        listLangTranslationPref.setEntries(lang.getTranslationNameArray());
        listLangTranslationPref.setEntryValues(lang.getTranslationValueArray());

        if (listLangTranslationPref.getValue() == null) {

            listLangTranslationPref.setValueIndex(0);

        }

        Preference fontSizePrefs = findPreference("fontSizePrefs");
        // The listener is attached again on each `onStart`, which replaces the previous one rather
        // than stacking.
        fontSizePrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent i = new Intent(SettingsPrefs.this, FontPrefs.class);
                startActivity(i);
                return true;
            }
        });
    }

    @TargetApi(11)
    protected void AddResourceApi11AndGreater() {

        SettingsPrefsFragment settingsPrefsFrag = new SettingsPrefsFragment();
        // `replace` swaps out any fragment committed on an earlier `onStart`, so only one settings
        // fragment is in the content view.
        getFragmentManager().beginTransaction().replace(android.R.id.content, settingsPrefsFrag).commit();
    }

}
