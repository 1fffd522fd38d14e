package com.calronex.hisnulmuslim.pref;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;

import com.calronex.hisnulmuslim.R;

/**
 * Font settings from fontprefs. Fragment path on API 11 and above, activity path below.
 */
public class FontPrefs extends PreferenceActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// getFragmentManager exists on Activity only from API 11; see the catch below.
			getClass().getMethod("getFragmentManager");
			AddPreferenceForAPI11AndGreater();
			
		} catch (NoSuchMethodException e) {
			AddPreferenceForAPILessThan11();
		}
	}
	
	@TargetApi(11)
	protected void AddPreferenceForAPI11AndGreater(){
		getFragmentManager().beginTransaction().replace(android.R.id.content, new FontPrefsFragment()).commit();
	}
	
	protected void AddPreferenceForAPILessThan11(){
		addPreferencesFromResource(R.xml.fontprefs);
	}
	
	/**
	 * ValidFragment silences lint's check that fragments be public static classes with a
	 * no-argument constructor. This one is a static nested class of FontPrefs, so the framework
	 * can create it again when the screen is recreated.
	 */
	@SuppressLint("ValidFragment") 
	@TargetApi(11)
	public static class FontPrefsFragment extends PreferenceFragment{

			@Override
			public void onCreate(Bundle savedInstanceState){
				super.onCreate(savedInstanceState);
				addPreferencesFromResource(R.xml.fontprefs);			
				
			}
	}
}
