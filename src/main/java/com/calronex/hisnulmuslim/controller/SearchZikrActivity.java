package com.calronex.hisnulmuslim.controller;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.SingleFragmentActivity;

/**
 * The searchable activity: search intents and picked suggestions reach SearchZikrFragment here.
 */
public class SearchZikrActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new SearchZikrFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate.
        boolean isNightMode = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("prefs_app_night_mode", false);
        if (isNightMode) {
            setTheme(R.style.AppTheme_Night);
        }
        super.onCreate(savedInstanceState);
    }
}
