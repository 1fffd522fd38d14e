/*
 * Builds the app settings screen from the app_preferences resource. It sets defaults on six
 * switches and fills five list preferences from a PreferencesModel. The translation list takes
 * language names and codes, while the Arabic size list and three roman-text size lists take
 * font-size names and values. Each list whose stored value is still null gets a starting index, so
 * it shows a selection. The night-mode switch writes the same key that the activities read before
 * super.onCreate to pick their theme.
 */
package com.calronex.hisnulmuslim.controller.preference;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.PreferencesModel;

@TargetApi(11)
public class AppSettingPreferencesFragment extends PreferenceFragment {
    private final String TAG = "AppSetPrefFrag";
    /**
     * Created in onCreate with the application context and used only there to supply list entries.
     */
    private PreferencesModel mPreferencesModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        addPreferencesFromResource(R.xml.app_preferences);

        // These casts assume the resource declares these six keys as SwitchPreference and the five
        // below as ListPreference. Another type throws ClassCastException.
        SwitchPreference switchPrefsTopicArabicPref = (SwitchPreference)findPreference("prefs_topic_arabic");
        SwitchPreference switchPrefsTransliterationPref = (SwitchPreference)findPreference("prefs_show_transliteration");
        SwitchPreference switchPrefsTranslationPref = (SwitchPreference)findPreference("prefs_show_translation");
        SwitchPreference switchPrefsReferencePref = (SwitchPreference)findPreference("prefs_show_references");
        SwitchPreference switchPrefsNightModePref = (SwitchPreference)findPreference("prefs_app_night_mode");
        SwitchPreference switchPrefsCheckForUpdatesPref = (SwitchPreference)findPreference("prefs_app_check_updates");

        ListPreference listPrefsTranslationPref = (ListPreference)findPreference("prefs_translation");
        ListPreference listPrefsArabicFontSizePref = (ListPreference)findPreference("prefs_arabic_font_size");
        ListPreference listPrefsTransliterationFontSizePref = (ListPreference)findPreference("prefs_transliteration_font_size");
        ListPreference listPrefsTranslationFontSizePref = (ListPreference)findPreference("prefs_translation_font_size");
        ListPreference listPrefsReferenceFontSizePref = (ListPreference)findPreference("prefs_reference_font_size");


        mPreferencesModel = new PreferencesModel(getActivity().getApplicationContext());
        // Called before getLanguageNames and getLanguageCodes are read further down.
        mPreferencesModel.queryLanguages();

        // Arabic topic titles and night mode default to off. Transliteration, translation,
        // references and update checks default to on.
        switchPrefsTopicArabicPref.setDefaultValue(false);
        switchPrefsTransliterationPref.setDefaultValue(true);
        switchPrefsTranslationPref.setDefaultValue(true);
        switchPrefsReferencePref.setDefaultValue(true);
        switchPrefsNightModePref.setDefaultValue(false);
        switchPrefsCheckForUpdatesPref.setDefaultValue(true);

        // Entries are the labels shown and entry values are what gets stored; the two arrays are
        // matched by position.
        listPrefsTranslationPref.setEntries(mPreferencesModel.getLanguageNames());
        listPrefsTranslationPref.setEntryValues(mPreferencesModel.getLanguageCodes());
        // getValue is null while nothing is saved for this key. setValueIndex(0) then stores the
        // first language code.
        if (listPrefsTranslationPref.getValue() == null) {
            listPrefsTranslationPref.setValueIndex(0);
        }

        listPrefsArabicFontSizePref.setEntries(mPreferencesModel.getArabicFontSizeNames());
        listPrefsArabicFontSizePref.setEntryValues(mPreferencesModel.getArabicFontSizeValues());
        if (listPrefsArabicFontSizePref.getValue() == null) {
            // Index 6 picks the seventh Arabic size value, so that array needs at least seven
            // items.
            listPrefsArabicFontSizePref.setValueIndex(6);
        }

        listPrefsTranslationFontSizePref.setEntries(mPreferencesModel.getRomanFontSizeNames());
        listPrefsTranslationFontSizePref.setEntryValues(mPreferencesModel.getRomanFontSizeValues());
        if (listPrefsTranslationFontSizePref.getValue() == null) {
            // The three roman-text lists share one size array but start at different positions:
            // translation at index 3 (the fourth value), transliteration at 2 and references at 1.
            listPrefsTranslationFontSizePref.setValueIndex(3);
        }

        listPrefsTransliterationFontSizePref.setEntries(mPreferencesModel.getRomanFontSizeNames());
        listPrefsTransliterationFontSizePref.setEntryValues(mPreferencesModel.getRomanFontSizeValues());
        if (listPrefsTransliterationFontSizePref.getValue() == null) {
            listPrefsTransliterationFontSizePref.setValueIndex(2);
        }

        listPrefsReferenceFontSizePref.setEntries(mPreferencesModel.getRomanFontSizeNames());
        listPrefsReferenceFontSizePref.setEntryValues(mPreferencesModel.getRomanFontSizeValues());
        if (listPrefsReferenceFontSizePref.getValue() == null) {
            listPrefsReferenceFontSizePref.setValueIndex(1);
        }
    }
    @TargetApi(23)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the default view; nothing is customised here.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
