/*
 * Builds its view in code: a padded TextView filled from the about_text format string with the app
 * name and the installed versionName.
 */
package com.calronex.hisnulmuslim.controller.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;

/**
 * The app's name and its installed version.
 */
public class AboutFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String version;
        try {
            version = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the version slot is left empty and the screen still
            // shows.
            version = "";
        }
        TextView textView = new TextView(getActivity());
        // These values are raw pixels, not dp, so the padding looks smaller on denser screens.
        textView.setPadding(32, 32, 32, 32);
        textView.setText(getString(R.string.about_text, getString(R.string.app_name), version));
        return textView;
    }
}
