/*
 * The fragment form of the About preferences, used on API 11 and above. It loads the same XML as
 * the activity's legacy path and wires the same listeners, using `getActivity()` as the context
 * for intents.
 */
package com.calronex.hisnulmuslim.pref;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.controller.about.AboutActivity;
import com.calronex.hisnulmuslim.controller.about.FAQActivity;
import com.calronex.hisnulmuslim.other.Refs;

/**
 * The annotations tell lint that this class is used only on API 11+, where PreferenceFragment
 * exists.
 */
@TargetApi(11) @SuppressLint("NewApi")
public class AboutPrefsFragment extends PreferenceFragment{
	
	    
		/**
		 * Returns a fresh fragment with no arguments, equivalent to calling the constructor.
		 */
		public static final AboutPrefsFragment newInstance(){
			return new AboutPrefsFragment(); 
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			// Each key below must be defined in this XML, or `findPreference` returns null and the
			// listener call throws.
			addPreferencesFromResource(R.xml.aboutprefs);		
			
			Preference aboutPrefs = findPreference("aboutPrefs");
			aboutPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// `getActivity()` is non-null here because click listeners fire only while the
					// fragment is attached.
					Intent i = new Intent(getActivity(), AboutActivity.class);
					startActivity(i);
					return true;
				}
			});
			
			Preference refPrefs = findPreference("refPrefs");
			refPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Opens the references screen, which keeps the display on while shown.
					Intent i = new Intent(getActivity(), Refs.class);
					startActivity(i);
					return true;
				}
			});
			
			Preference supportPrefs = findPreference("supportPrefs");
			supportPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// Sends ACTION_VIEW with the support link, so the device's browser or another
					// link handler opens it.
					String url = "http://support.example/home/tag/ver/";
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
					return true;
				}
			});
			
			Preference faqPrefs = findPreference("faqPrefs");
			faqPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {
					Intent i = new Intent(getActivity(), FAQActivity.class);
					startActivity(i);
					return true;
				}
			});
			
			Preference ratePrefs = findPreference("ratePrefs");
			ratePrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {

					// If no app handles the market scheme, ActivityNotFoundException sends the
					// request to the http form of the same listing.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.hisnulmuslim")));
					} catch (ActivityNotFoundException anf) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.hisnulmuslim")));
					}
					
					return true;
				}
			});
			
			Preference sharePrefs = findPreference("sharePrefs");
			sharePrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
				@Override
				public boolean onPreferenceClick(Preference preference) {

					String subject = "Share Hisnul Muslim";
					String message = "https://play.google.com/store/apps/details?id=com.example.hisnulmuslim&hl=en";

					// Plain-text ACTION_SEND through a chooser, carrying the subject and the store
					// link as extras.
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("text/plain");
					share.putExtra(Intent.EXTRA_SUBJECT, subject);
					share.putExtra(Intent.EXTRA_TEXT, message);
					startActivity(Intent.createChooser(share, "Share"));
					return true;
				}
			});
		}
}
