package com.calronex.hisnulmuslim.controller.about;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.calronex.hisnulmuslim.R;

public class AppAboutPreferencesActivity extends PreferenceActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //This is for the Setting of the Theme according to what the user choose. It has to come before the we call the onCreate()
        boolean isNightMode = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("prefs_app_night_mode", false);
        // Night mode chooses one of two dark styles by API level; with night mode off no theme is
        // set here and the declared theme applies.
        if (isNightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setTheme(R.style.PreferenceDark);
        } else if (isNightMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            //Separate dark style for devices below API 23
            this.setTheme(R.style.PreferenceDarkAPILess22);
        }

        super.onCreate(savedInstanceState);
        // Replacing android.R.id.content fills the whole window; on recreation a restored fragment
        // is swapped for a fresh one.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AppAboutPreferencesFragment())
                .commit();
    }
}
