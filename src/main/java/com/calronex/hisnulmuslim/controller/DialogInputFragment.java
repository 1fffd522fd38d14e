/*
 * Builds an alert dialog holding one text field, with its title taken from the arguments. OK sends
 * the typed text straight to the target fragment's onActivityResult, and Cancel only dismisses the
 * dialog. A caller creates it with newInstance and sets a target fragment and request code.
 */
package com.calronex.hisnulmuslim.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

/**
 * Asks for a line of text. OK returns it to the target fragment's onActivityResult as
 * EXTRA_NEW_TOPIC_TITLE, with RESULT_OK and the request code given to setTargetFragment.
 */
public class DialogInputFragment extends DialogFragment {

    /**
     * Key of the typed text in the result intent. The receiving fragment reads the text back with
     * this same constant.
     */
    public static final String EXTRA_NEW_TOPIC_TITLE = "com.calronex.hisnulmuslim.new_topic_title";
    private static final String ARG_TITLE = "title";

    /**
     * The title goes into the arguments bundle rather than a field, so a dialog rebuilt by the
     * system still has it.
     */
    public static DialogInputFragment newInstance(String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);

        DialogInputFragment fragment = new DialogInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Final so that the OK listener below can read the field's text when the button is
        // pressed.
        final EditText editText = new EditText(getActivity());

        return new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(ARG_TITLE))
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Without a target fragment the typed text is dropped, and the button
                        // still closes the dialog.
                        if (getTargetFragment() != null) {
                            Intent data = new Intent();
                            data.putExtra(EXTRA_NEW_TOPIC_TITLE, editText.getText().toString());
                            // Calls the target directly instead of going through the activity. An
                            // empty field arrives as an empty string, not null.
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
