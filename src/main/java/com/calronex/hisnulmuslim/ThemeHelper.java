/*
 * Reads the "theme" preference, defaulting to "yellowTheme", and sets the matching style on the
 * context; any other value leaves the context's theme unchanged.
 */
package com.calronex.hisnulmuslim;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ThemeHelper{
	/**
	 * Holds the last value read by applyTheme, visible to the whole app.
	 */
	public static String theme;
	private static final String TAG = "ThemeHelper";
	
	public static void applyTheme(Context mContext) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
        theme = sharedPrefs.getString("theme","yellowTheme");
        if (theme.equals("yellowTheme")){
        	Log.i(TAG, "theme: yellow");

    		mContext.setTheme(R.style.YellowTheme);
        }
        else if (theme.equals("darkTheme")){
        	Log.i(TAG, "theme: dark");
        	
        	mContext.setTheme(R.style.DarkTheme);
        }
	}
}
