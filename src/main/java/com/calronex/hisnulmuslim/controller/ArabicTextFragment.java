/*
 * Shows one ArabicText record as a page, with menu options to bookmark or share it. newInstance
 * packs the ArabicText, its zero-based position and the page count into the argument bundle.
 * onCreateView binds the views and unpacks those arguments. onStart then calls updateUI, so
 * display preferences are re-read each time the fragment becomes visible. The options menu
 * finishes the host activity on Up, toggles the bookmark flag through ZikrContentProvider, or
 * sends the text to a share chooser.
 */
package com.calronex.hisnulmuslim.controller;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.Typefaces;
import com.calronex.hisnulmuslim.database.ZikrContentProvider;
import com.calronex.hisnulmuslim.model.ArabicText;

import java.io.File;

public class ArabicTextFragment extends Fragment {
    private final String TAG = "ArabicTextFragment";
    /**
     * These keys are shared by newInstance, which writes the bundle, and onCreateView, which reads
     * it back, so both sides must change together.
     */
    private static final String ARG_ARABICTEXT_ID = "arabictext_id";
    private static final String ARG_NUM_OF_ZIKRS = "numOfZikrs";
    private static final String ARG_ZIKR_NUM = "zikrNum";
    private final String dir = "HisnulMuslim/Audio";

    private ArabicText mArabicText;
    private TextView mTopicTitleTextView;
    private TextView mArabicTextView;
    private TextView mTransliterationTextView;
    private TextView mTranslationTextView;
    private TextView mReferencesTextView;
    private TextView mArabicTextNumTextView;

    private LinearLayout mArabicLinearLayout;

    private MenuItem mReciteMenuItem;
    private MenuItem mRepeatReciteMenuItem;
    private File mAudioFile;
    private String mFilename;
    private String mFileUrl;
    private int mArabicTextId;
    private AudioMediaPlayer mAudioMediaPlayer;
    private SharedPreferences mSharedPreferences;
    private boolean mIsRepeat;

    /**
     * Zero-based index of this page and the total page count, used only to build the "n of total"
     * label in updateUI.
     */
    private int mZikrNum;
    private int mNumOfZikrs;


    public ArabicTextFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the host does not route menu selections to this fragment, so the bookmark
        // and share handlers would never run.
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_arabictext, container, false);
        mArabicLinearLayout = (LinearLayout) v.findViewById(R.id.arabic_linear_layout);

        mTopicTitleTextView = (TextView) v.findViewById(R.id.topic_title_text_view);
        mArabicTextView = (TextView) v.findViewById(R.id.arabic_text_view);
        mTransliterationTextView = (TextView) v.findViewById(R.id.transliteration_text_view);
        mTranslationTextView = (TextView) v.findViewById(R.id.translation_text_view);
        mReferencesTextView = (TextView) v.findViewById(R.id.reference_text_view);
        mArabicTextNumTextView = (TextView) v.findViewById(R.id.arabic_text_num_text_view);

        // The arguments bundle exists only when the fragment was built through newInstance. A
        // fragment made with the bare constructor has null arguments and fails here.
        mArabicText = (ArabicText) getArguments().getSerializable(ARG_ARABICTEXT_ID);
        mZikrNum = getArguments().getInt(ARG_ZIKR_NUM);
        mNumOfZikrs = getArguments().getInt(ARG_NUM_OF_ZIKRS);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Cached so the bookmark handler can build the provider URI directly.
        mArabicTextId = mArabicText.getTextId();

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Running updateUI here rather than in onCreateView means preference changes made on
        // another screen take effect when the user returns.
        updateUI();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Up navigation closes the whole hosting activity rather than popping this
                // fragment.
                getActivity().finish();
                return true;

            case R.id.menu_item_add_to_bookmarks:
                Cursor cursor = null;
                try {

                    Uri uri = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, mArabicTextId);

                    // Looks up the bookmark row for this text id. An empty projection is passed,
                    // so the provider decides which columns come back.
                    cursor = getActivity().getContentResolver().query(uri, new String[0], null, null, null);

                    // Nothing is toggled if the cursor is null, has no rows or has no columns.
                    if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() != 0) {

                        // Column 1 holds the bookmark flag
                        int cursorFavValue = cursor.getInt(1);
                        ContentValues values = new ContentValues();

                        uri = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, mArabicTextId);

                        // Toggles the flag: 1 becomes 0 and the icon reverts to "add", while 0
                        // becomes 1 and the icon shows "bookmarked". Any other stored value is
                        // left untouched and no message is shown.
                        if (cursorFavValue == 1) {
                            values.put("fav_value", 0);
                            getContext().getContentResolver().update(uri, values, "text_id", null);

                            item.setIcon(R.drawable.ic_action_add_to_bookmarks);
                            Toast.makeText(getActivity(), "Removed #" + mArabicTextId + " from bookmark list.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (cursorFavValue == 0) {
                                values.put("fav_value", 1);

                                getContext().getContentResolver().update(uri, values, "text_id", null);
                                item.setIcon(R.drawable.ic_action_bookmarked);
                                Toast.makeText(getActivity(), "Added #" + mArabicTextId + " to bookmark list.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Set whenever the lookup did not throw, even if no row was found or nothing
                    // changed, so the topic list treats its bookmarks as possibly out of date.
                    CustomTopicFragment.mIsBookmarksUpdated = true;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

                return true;

            case R.id.menu_item_share_zikr_doa:

                String title = mArabicText.getTopicTitle();
                // The body stacks the title with the id, then the Arabic, transliteration,
                // translation and references, separated by blank lines, plus a fixed trailer line.
                // The subject is the title alone.
                String body = mArabicText.getTopicTitle() + " #" + mArabicText.getTextId() + "\n\n"
                        + mArabicText.getArabic() + "\n\n"
                        + mArabicText.getTransliteration() + "\n\n"
                        + mArabicText.getTranslation() + "\n\n"
                        + mArabicText.getReferences()
                        + "\n\nDoa & Zikr (Hisnul Muslim): https://goo.gl/IFvgJW"
                        ;

                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(sharingIntent, "Share"));
                return true;
        }

        // Items not matched above fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void updateUI() {
        // Each preference falls back to its default when unset: all three optional sections shown,
        // Arabic at 32sp, translation at 16sp, transliteration at 14sp and references at 12sp.
        boolean showTransliteration = mSharedPreferences.getBoolean("prefs_show_transliteration", true);
        boolean showTranslation = mSharedPreferences.getBoolean("prefs_show_translation", true);
        boolean showReference = mSharedPreferences.getBoolean("prefs_show_references", true);
        String arabicFontStyle = mSharedPreferences.getString("prefs_arabic_font_style", "Adeti.ttf");
        // Sizes are stored as strings and parsed with Integer.parseInt below, so a non-numeric
        // value throws NumberFormatException and stops updateUI.
        String arabicFontSize = mSharedPreferences.getString("prefs_arabic_font_size", "32");
        String translationFontSize = mSharedPreferences.getString("prefs_translation_font_size", "16");
        String transliterationFontSize = mSharedPreferences.getString("prefs_transliteration_font_size", "14");
        String referenceFontSize = mSharedPreferences.getString("prefs_reference_font_size", "12");

        //Set topic title
        mTopicTitleTextView.setText(mArabicText.getTopicTitle());

        // Example: position 0 of 5 pages for text id 12 gives "1 of 5 (12)".
        String arabicTextNum = (mZikrNum+1) + " of " + mNumOfZikrs + " (" + mArabicText.getTextId() + ")";
        mArabicTextNumTextView.setText(arabicTextNum);

        // An empty Arabic string hides the Arabic view instead of leaving a blank area.
        if (!mArabicText.getArabic().equals("")) {
            mArabicTextView.setText(mArabicText.getArabic());
            mArabicTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(arabicFontSize));
        } else {
            mArabicTextView.setVisibility(View.GONE);
        }

        // Each optional section is set VISIBLE again when enabled, so a section hidden earlier
        // reappears once its preference is turned back on.
        if (showTransliteration == true) {
            mTransliterationTextView.setVisibility(View.VISIBLE);
            mTransliterationTextView.setText(mArabicText.getTransliteration());
            mTransliterationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(transliterationFontSize));
        } else {
            mTransliterationTextView.setVisibility(View.GONE);
        }

        if (showTranslation == true) {
            mTranslationTextView.setVisibility(View.VISIBLE);
            mTranslationTextView.setText(mArabicText.getTranslation());
            mTranslationTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(translationFontSize));
        } else {
            mTranslationTextView.setVisibility(View.GONE);
        }

        if (showReference == true) {
            mReferencesTextView.setVisibility(View.VISIBLE);
            mReferencesTextView.setText(mArabicText.getReferences());
            mReferencesTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, Integer.parseInt(referenceFontSize));
        } else {
            mReferencesTextView.setVisibility(View.GONE);
        }

        // Applied last, after the text and size are set, using the font file name taken straight
        // from preferences.
        applyTypeface(arabicFontStyle);

    }

    /**
     * Typefaces.get resolves the font name. Any exception thrown while setting it on the view is
     * logged, and the view keeps its current typeface.
     */
    public void applyTypeface(String arabicTextFontStyle) {
        Typeface typeface = Typefaces.get(getActivity(), arabicTextFontStyle);
        try {
            mArabicTextView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position is the zero-based page index, which updateUI shows as position + 1.
     */
    public static ArabicTextFragment newInstance(ArabicText arabicText, int position, int numOfZikrs) {

        Bundle args = new Bundle();

        args.putSerializable(ARG_ARABICTEXT_ID, arabicText);
        args.putInt(ARG_ZIKR_NUM, position);
        args.putInt(ARG_NUM_OF_ZIKRS, numOfZikrs);

        ArabicTextFragment arabicTextFragment = new ArabicTextFragment();
        arabicTextFragment.setArguments(args);
        return arabicTextFragment;
    }

}
