/*
 * Collects a topic and the texts of a new zikr or dua, and inserts a typed new topic through
 * AddZikrDuaHelper once the topic and Arabic fields are filled. A loader puts topic rows in
 * mCursor, and the pick-a-topic dialog lists them. A first dialog offers two ways to set the
 * topic. A DialogInputFragment can return a typed title through onActivityResult, or the cursor
 * list can yield a row's id and title. mAddTopicId records which way ran last, -1 for a typed
 * title, and decides whether the add button inserts a topic row.
 */
package com.calronex.hisnulmuslim.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.TopicModel;

public class AddZikrDuaFragment extends Fragment {

    private final String TAG = "AddZikrDuaFragment";

    private ImageButton mChooseTopicImageButton;
    private Button mAddZikrDuaButton;
    private TextView mTopicTextView;
    private EditText mArabicEditText;
    private EditText mTransliterationEditText;
    private EditText mTranslationEditText;
    private EditText mReferencesEditText;

    private static final String DIALOG_ADD_NEW_TOPIC = "DialogAddNewTopic";
    /**
     * Request code that onActivityResult matches to recognise the title typed in the new-topic
     * dialog.
     */
    private static final int DIALOG_REQUEST_TOPIC = 0;
    private static final String DIALOG_ADD_ZIKR_DUA = "DialogAddZikrDua";

    private TopicModel mTopicModel;
    private String mLanguageValue;

    /**
     * Topic rows from the loader; null until onLoadFinished runs, and the source the topic list
     * dialog reads positions from.
     */
    private Cursor mCursor;
    private AddZikrDuaHelper mAddZikrDuaHelper;

    /**
     * Values captured from the form when the add button passes validation; mAddTopicTitle is set
     * instead by whichever topic path ran last.
     */
    private String mAddTopicTitle;
    private String mAddArabic;
    private String mAddTransliteration;
    private String mAddTranslation;
    private String mAddReferences;

    /**
     * Loader id within this fragment's LoaderManager; initLoader reuses an existing loader with
     * this id rather than creating another.
     */
    private final int LOADER_ID = 3;
    /**
     * -1 means the current title was typed and has no row yet; otherwise it holds the _id of the
     * topic picked from the list.
     */
    private int mAddTopicId = -1;

    public AddZikrDuaFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_zikr_dua, container, false);

        mChooseTopicImageButton = (ImageButton) v.findViewById(R.id.choose_topic_img_btn);
        mAddZikrDuaButton = (Button) v.findViewById(R.id.add_zikr_doa_button);
        mTopicTextView = (TextView) v.findViewById(R.id.add_topic_text_view);
        mArabicEditText = (EditText) v.findViewById(R.id.add_arabic_text_edit_text);
        mTransliterationEditText = (EditText) v.findViewById(R.id.add_transliteration_edit_text);
        mTranslationEditText = (EditText) v.findViewById(R.id.add_translation_edit_text);
        mReferencesEditText = (EditText) v.findViewById(R.id.add_references_edit_text);

        mChooseTopicImageButton.setOnClickListener(onClickChooseTopicImageButton);
        mAddZikrDuaButton.setOnClickListener(onClickAddZikrDuaButton);

        // Created before updateUI because onCreateLoader, reached through initLoader, queries
        // through this model.
        mTopicModel = new TopicModel(getActivity());
        // Topics are read and labelled by the topic_en column. The same string is the
        // ContentValues key when a topic is inserted.
        mLanguageValue = "topic_en";
        updateUI();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");

        // Only the new-topic dialog's result is handled; a cancelled dialog or another request
        // code leaves the current topic unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == DIALOG_REQUEST_TOPIC) {
            mAddTopicTitle = (String) data.getSerializableExtra("com.calronex.hisnulmuslim.new_topic_title");
            // Reset so that an id left from an earlier pick does not stop the add button inserting
            // this typed title.
            mAddTopicId = -1;
            mTopicTextView.setText(mAddTopicTitle);

            Log.d(TAG, "id: " + mAddTopicId);
        }
    }

    private void updateUI() {
        getLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The topic query is built by TopicModel; the resulting cursor arrives in
            // onLoadFinished.
            return mTopicModel.queryTopics("en", "_id");
        }

        @Override
        public void onLoadFinished(Loader loader, Cursor data) {
            // Kept as a reference only; the topic list dialog moves it to the chosen position and
            // reads from it directly.
            mCursor = data;
        }

        @Override
        public void onLoaderReset(Loader loader) {
            getLoaderManager().destroyLoader(LOADER_ID);
        }
    };

    View.OnClickListener onClickChooseTopicImageButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = buildDialogChoiceTopic();

            builder.show();
        }
    };

    View.OnClickListener onClickAddZikrDuaButton = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Validation reads the visible fields: both topic paths write the topic label, so an
            // empty label means no topic was chosen or typed.
            if (isTopicTextViewEmpty() || isArabicEditTextEmpty()) {
                String dialogTitle = "Add Zikr or Dua";
                String dialogMessage = "Topic and Arabic text must not empty.";

                FragmentManager manager = getFragmentManager();
                DialogMessageFragment dialog = DialogMessageFragment
                        .newInstance(dialogTitle, dialogMessage);
                dialog.show(manager, DIALOG_ADD_ZIKR_DUA);
            } else {
                // Transliteration, translation and references may be empty; only topic and Arabic
                // text are required.
                mAddArabic = mArabicEditText.getText().toString();
                mAddTransliteration = mTransliterationEditText.getText().toString();
                mAddTranslation = mTranslationEditText.getText().toString();
                mAddReferences = mReferencesEditText.getText().toString();

                // A new helper is built on each valid tap from the current context.
                mAddZikrDuaHelper = new AddZikrDuaHelper(getContext());
                // Only a typed title is a new topic; a picked one already has its row.
                if (mAddTopicId == -1) {
                    mAddZikrDuaHelper.insertTopic(mLanguageValue, mAddTopicTitle);
                }
            }
        }
    };

    private AlertDialog.Builder buildDialogChoiceTopic() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Zikr or Dua topic");
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // A checked item of -1 starts with nothing selected, so a tap picks a path at once: which
        // is 0 to type a new topic and 1 to choose an existing one.
        builder.setSingleChoiceItems(
                new CharSequence[] {"Add new topic", "Choose topic"}, -1,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                DialogInputFragment dialogInputFragment = DialogInputFragment
                                        .newInstance("Add new topic");

                                FragmentManager manager = getFragmentManager();
                                dialogInputFragment.show(manager, DIALOG_ADD_NEW_TOPIC);
                                // Sends the input dialog's result back to this fragment's
                                // onActivityResult with DIALOG_REQUEST_TOPIC.
                                dialogInputFragment.setTargetFragment(AddZikrDuaFragment.this,
                                        DIALOG_REQUEST_TOPIC);
                                dialog.dismiss();
                                break;

                            case 1:
                                // Built at tap time so the list shows mCursor as the loader last
                                // delivered it.
                                AlertDialog.Builder builderTopicItems = buildDialogTopicItems();

                                builderTopicItems.show();
                                dialog.dismiss();
                                break;

                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                });
        return builder;
    }
    
    private AlertDialog.Builder buildDialogTopicItems() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose a topic");
        builder.setCancelable(true);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // One entry per cursor row, labelled by the topic_en column; which is the row position, so
        // the third entry gives which = 2 and moves the cursor to row 2.
        builder.setSingleChoiceItems(mCursor, -1, mLanguageValue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCursor.moveToPosition(which);
                        // A picked topic already has a row, so a real id here makes the add button
                        // skip inserting a topic.
                        mAddTopicId = mCursor.getInt(mCursor
                                .getColumnIndex("_id"));
                        mAddTopicTitle = mCursor
                                .getString(mCursor.getColumnIndex(mLanguageValue));
                        mTopicTextView.setText(mAddTopicTitle);

                        Log.d(TAG, "id: " + mAddTopicId);
                        dialog.dismiss();
                    }
                });
        return builder;
    }

    /**
     * Both checks treat only the empty string as empty; text made only of spaces passes.
     */
    private boolean isTopicTextViewEmpty() {
        String str = mTopicTextView.getText().toString();
        return str.isEmpty();
    }

    private boolean isArabicEditTextEmpty() {
        String str = mArabicEditText.getText().toString();
        return str.isEmpty();
    }
}
