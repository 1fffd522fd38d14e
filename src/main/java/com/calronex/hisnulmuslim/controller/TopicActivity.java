/*
 * Hosts the main screen: a toolbar and a ViewPager with two tabs (the topic list and bookmarks)
 * tied to a TabLayout. onCreate applies the night theme from preferences before the views are
 * built, keeps the screen on, and may start an update check. onDestroy releases the shared audio
 * player.
 */
package com.calronex.hisnulmuslim.controller;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import com.calronex.hisnulmuslim.R;

public class TopicActivity extends AppCompatActivity {

    private final String TAG = TopicActivity.class.getSimpleName();
    /**
     * Starts true for every new instance, so the update check runs once per instance, including a
     * recreated one.
     */
    private boolean mCheckUpdates = true;

    private TabLayout mTabLayout;
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private TabsPagerAdapter mTabsPagerAdapter;

    /**
     * FragmentPagerAdapter calls getItem only for a page whose fragment is not already held by the
     * fragment manager.
     */
    private class TabsPagerAdapter extends FragmentPagerAdapter {

        public TabsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 are served; getCount keeps the pager within them.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new TopicFragment();
                    break;
                case 1:
                    fragment = new CustomTopicFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // These strings become the tab labels through setupWithViewPager.
            String title = null;

            switch (position) {
                case 0:
                    title = "Doa and Zikr";
                    break;
                case 1:
                    title = "Bookmarks";
                    break;
            }
            return title;

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean prefsNightMode = sharedPreferences.getBoolean("prefs_app_night_mode", false);
        // The theme has to be set before super.onCreate and setContentView so the inflated views
        // use it.
        if (prefsNightMode) {
            setTheme(R.style.AppTheme_Night);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab_activity_fragment);

        // The screen stays on while this activity's window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mToolbar = (Toolbar) findViewById(R.id.app_toolbar);
        setSupportActionBar(mToolbar);

        mTabsPagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.topic_viewpager);
        mViewPager.setAdapter(mTabsPagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.topic_tab_layout);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setupWithViewPager(mViewPager);

        // Defaults to true when the preference has never been saved.
        boolean prefsCheckUpdates = sharedPreferences.getBoolean("prefs_app_check_updates", true);
        if (prefsCheckUpdates && mCheckUpdates) {
            mCheckUpdates = false;
            GetAppVersion getAppVersion = new GetAppVersion(this);
            // The check is given this activity and started here.
            getAppVersion.execute();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        /* Release the shared audio player when leaving this activity */
        AudioMediaPlayer audioMediaPlayer = AudioMediaPlayer.getAudioMediaPlayer();
        // Runs on every destroy, including the recreate that TopicFragment triggers when night
        // mode changes.
        audioMediaPlayer.releaseAudioMediaPlayer();
    }
}
