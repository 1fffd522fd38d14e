/*
 * Builds the about-and-help screen from the app_about_help preference resource and turns five of
 * its entries into launchers. Three entries open this package's about, references and FAQ
 * activities. One opens the app's store listing, and one offers a share chooser carrying a store
 * link. All wiring happens once in onCreate, after the resource is inflated.
 */
package com.calronex.hisnulmuslim.controller.about;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calronex.hisnulmuslim.R;

@TargetApi(11)

public class AppAboutPreferencesFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findPreference call below. Each key looked up afterwards has to be
        // defined in this resource, since findPreference returns null for an unknown key.
        addPreferencesFromResource(R.xml.app_about_help);
        Preference about_ver_pref = findPreference("about_ver");
        about_ver_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
               startActivity(new Intent(getActivity(), AboutActivity.class));
                // Returning true marks the click as handled, so the preference's own default
                // action is skipped; every listener here does the same.
                return true;
            }
        });
        Preference about_ref_pref = findPreference("about_references");
        about_ref_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), ReferencesActivity.class));
                return true;
            }
        });
        Preference about_faq_pref = findPreference("about_faq");
        about_faq_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), FAQActivity.class));
                return true;
            }
        });
        Preference about_rate_app_pref = findPreference("about_rate_app");
        about_rate_app_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The store addresses are built from the running package name, so they follow
                // whatever package id the app is installed under.
                String packageName = getActivity().getPackageName();
                try {
                    // The market scheme is handled only by an installed store app. When no
                    // activity accepts it, startActivity throws ActivityNotFoundException and the
                    // catch retries with the equivalent web address.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException e) {
                    //No store app installed, fall back to the web page
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                }
                return true;
            }
        });
        Preference about_share_app_pref = findPreference("about_share_app");
        about_share_app_pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Unlike the rating entry, the shared link has one fixed package id rather than
                // one read from getPackageName.
                final String sharetitle = "Share Hisnul Muslim";
                final String shareurl = "https://play.google.com/store/apps/details?id=com.calronex.hisnulmuslim&hl=en";
                Intent sharingintent = new Intent(Intent.ACTION_SEND);
                sharingintent.setType("text/plain");
                sharingintent.putExtra(Intent.EXTRA_SUBJECT,sharetitle);
                sharingintent.putExtra(Intent.EXTRA_TEXT,shareurl);
                // createChooser shows the system picker each time instead of going straight to a
                // default app for plain-text sends.
                startActivity(Intent.createChooser(sharingintent, "Share"));
                return true;
            }
        });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the default preference list view unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
