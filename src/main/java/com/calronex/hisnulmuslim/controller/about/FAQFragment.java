/*
 * Shows the faq_text string in a padded TextView, wrapped in a ScrollView so that long text can be
 * scrolled.
 */
package com.calronex.hisnulmuslim.controller.about;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;

/**
 * Questions and answers on using the app.
 */
public class FAQFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setPadding(32, 32, 32, 32);
        textView.setText(R.string.faq_text);
        // A ScrollView takes a single child, and the text view is that child.
        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.addView(textView);
        return scrollView;
    }
}
