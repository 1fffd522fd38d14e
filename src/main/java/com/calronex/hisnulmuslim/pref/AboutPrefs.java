/*
 * Builds the About settings screen and links each entry to another screen or an external action.
 * On startup a reflection probe for `getFragmentManager` picks the path. If the method is found, a
 * PreferenceFragment replaces the content view. If it is missing, the older activity-level
 * preference calls load the same XML and attach the click listeners here.
 */
package com.calronex.hisnulmuslim.pref;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.controller.about.AboutActivity;
import com.calronex.hisnulmuslim.controller.about.FAQActivity;
import com.calronex.hisnulmuslim.other.Refs;

public class AboutPrefs extends PreferenceActivity{

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		try {
			// `getMethod` finds public inherited methods. Activity has `getFragmentManager` only
			// from API 11, so older platforms throw NoSuchMethodException and take the catch
			// branch.
			getClass().getMethod("getFragmentManager");
			AddPreferenceAPI11AndGreater();
			
		} catch (NoSuchMethodException e) {
			
			AddPreferenceAPILessThan11();
			
		}
	}
	
	private void AddPreferenceAPILessThan11(){
		// Every key looked up below must exist in this XML; otherwise `findPreference` returns
		// null and setting the listener throws.
		addPreferencesFromResource(R.xml.aboutprefs);	
		
		Preference aboutPrefs = findPreference("aboutPrefs");
		// Returning true from each listener marks the click as handled, so no default preference
		// action runs.
		aboutPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(AboutPrefs.this, AboutActivity.class);
				startActivity(i);
				return true;
			}
		});
		
		Preference refPrefs = findPreference("refPrefs");
		refPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(AboutPrefs.this, Refs.class);
				startActivity(i);
				return true;
			}
		});
		
		Preference supportPrefs = findPreference("supportPrefs");
		supportPrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Opens the support page with ACTION_VIEW in whatever app handles the link.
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
				Intent i = new Intent(AboutPrefs.this, FAQActivity.class);
				startActivity(i);
				return true;
			}
		});
		
		Preference ratePrefs = findPreference("ratePrefs");
		ratePrefs.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
			@Override
			public boolean onPreferenceClick(Preference preference) {

                // The market scheme is tried first. If no app is registered for it,
                // `startActivity` throws ActivityNotFoundException, and the catch opens the same
                // listing over http instead.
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

				// ACTION_SEND with text/plain lets any sharing app take the subject and link. The
				// chooser makes the user pick one each time instead of using a default app.
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_SUBJECT, subject);
				share.putExtra(Intent.EXTRA_TEXT, message);
				startActivity(Intent.createChooser(share, "Share"));
				return true;
			}
		});
	}
	
	@TargetApi(11)
	private void AddPreferenceAPI11AndGreater(){
		// Fills the activity's root content view with the fragment, whose `onCreate` loads the
		// same XML and wires the same listeners.
		getFragmentManager().beginTransaction().replace(android.R.id.content, new AboutPrefsFragment()).commit();
	}
}
