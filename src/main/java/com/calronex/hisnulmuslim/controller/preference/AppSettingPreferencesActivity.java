package com.calronex.hisnulmuslim.controller.preference;

import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.PreferencesModel;

/**
 * Settings screen: applies the night mode theme, then fills the window with
 * AppSettingPreferencesFragment.
 */
public class AppSettingPreferencesActivity extends PreferenceActivity {

    private final String TAG = "AppSettingPrefsActivity";
    private PreferencesModel mPreferencesModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
         //This is for the Setting of the Theme according to what the user choose. It has to come before the we call the onCreate()
        boolean isNightMode = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("prefs_app_night_mode", false);
        // Night mode chooses one of two dark styles by API level; with night mode off the declared
        // theme applies.
        if (isNightMode && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setTheme(R.style.PreferenceDark);
        } else if (isNightMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            //Separate dark style for devices below API 23
            this.setTheme(R.style.PreferenceDarkAPILess22);
        }
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the fragment is added to an activity that is already
        // created; on recreation the restored fragment is replaced.
        AddResourceApi11AndGreater();

    }

    /*
     * This is for the Getting the setting resources being on Api 11 and above
     */
    protected void AddResourceApi11AndGreater(){
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AppSettingPreferencesFragment())
                .commit();
    }



}
