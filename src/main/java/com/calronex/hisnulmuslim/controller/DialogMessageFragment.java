/*
 * Shows a read-only alert whose title and message come from the arguments set by newInstance. OK
 * only dismisses it.
 */
package com.calronex.hisnulmuslim.controller;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Shows a title and a message with an OK button.
 */
public class DialogMessageFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Both strings are kept in the arguments bundle, so a dialog recreated by the system shows the
     * same text again.
     */
    public static DialogMessageFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);

        DialogMessageFragment fragment = new DialogMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A null button listener leaves OK with its default behaviour of closing the dialog.
        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setMessage(getArguments().getString(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
