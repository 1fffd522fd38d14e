package com.calronex.hisnulmuslim.controller.about;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.SingleFragmentActivity;

/**
 * Screen that shows FAQFragment through SingleFragmentActivity, themed by the same night mode
 * preference as the other screens.
 */
public class FAQActivity extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new FAQFragment();
    }
    @Override
    public void onCreate (Bundle savedInstance) {
        //This is for the Setting of the Theme according to what the user choose. It has to come before the we call the onCreate()
        boolean isNightMode = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("prefs_app_night_mode", false);
        // With the preference false or never saved, the theme declared for the activity stays in
        // use.
        if (isNightMode) {
            this.setTheme(R.style.AppTheme_Night);
        }
        super.onCreate(savedInstance);
    }
}
