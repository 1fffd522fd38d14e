package com.calronex.hisnulmuslim.controller.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calronex.hisnulmuslim.R;

/**
 * The references of the texts, on the layout the older references screen uses too.
 */
public class ReferencesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.refs, container, false);
    }
}
