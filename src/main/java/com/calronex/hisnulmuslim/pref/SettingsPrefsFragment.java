/*
 * Builds the settings screen from an XML resource and fills its two language list preferences from
 * a LanguageModel cursor. onCreate passes every cursor row to the model, then takes name and value
 * arrays from it for the topic and translation lists, giving each list a default entry when
 * nothing is stored yet. A click on the font size entry opens FontPrefs as a separate activity.
 */
package com.calronex.hisnulmuslim.pref;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.LanguageModel;

@SuppressLint("ValidFragment")
@TargetApi(11)
public class SettingsPrefsFragment extends PreferenceFragment {

	LanguageModel lang;
	
	public static final SettingsPrefsFragment newInstance() {
		return new SettingsPrefsFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settingsprefs);

		lang = new LanguageModel(getActivity());
		final Cursor cursor = lang.getLanguage();

		// The model receives the total row count before any rows are passed to it.
		lang.setTotal(cursor.getCount());
		
		// Column 0 of each row goes to setName and column 1 to setValue, in row order; an empty
		// cursor ends the loop at once.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			
			lang.setName(cursor.getString(0));
			lang.setValue(cursor.getString(1));
			cursor.moveToNext();
			
		}
		cursor.close();
		
		// Get preferences
		final ListPreference listLangTopicPref = (ListPreference) findPreference("topicLangPrefs");
		listLangTopicPref.setEntries(lang.getTopicNameArray());
		listLangTopicPref.setEntryValues(lang.getTopicValueArray());
		// A null value means no choice is stored yet; index 1 makes the second entry the default,
		// so the topic list must hold at least two entries.
		if (listLangTopicPref.getValue() == null) {
			listLangTopicPref.setValueIndex(1);
		}

		final ListPreference listLangTranslationPref = (ListPreference) findPreference("translationLangPrefs");
		listLangTranslationPref.setEntries(lang.getTranslationNameArray());
		listLangTranslationPref.setEntryValues(lang.getTranslationValueArray());
		if (listLangTranslationPref.getValue() == null) {
			listLangTranslationPref.setValueIndex(0);
		}

		final Preference fontSizePrefs = findPreference("fontSizePrefs");
		fontSizePrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				startActivity(new Intent(getActivity(), FontPrefs.class));
				return true;
			}

		});
	}
}
