/*
 * Shows the user's bookmarked texts in a list that a CursorLoader fills from the content
 * provider's custom-topics URI, with the topic-title column chosen by language preference. onStart
 * reads the preferences, onResume derives the topic language and calls updateUI, and updateUI
 * decides whether to rebuild the adapter and loader, restart the loader, or just redraw rows.
 * Those choices come from flags that the preference listener sets and that updateUI consumes one
 * at a time. A main floating button expands three more that export bookmarks to a text file of
 * text ids, restore them from that file, or clear them. After a restore or clear, the adapter and
 * loader are rebuilt so the list queries again.
 */
package com.calronex.hisnulmuslim.controller;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.controller.about.AppAboutPreferencesActivity;
import com.calronex.hisnulmuslim.controller.preference.AppSettingPreferencesActivity;
import com.calronex.hisnulmuslim.database.ZikrContentProvider;
import com.calronex.hisnulmuslim.model.CustomTopic;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the loader callback for the bookmark cursor and a preference listener; the listener
 * only records what changed, and the work happens on the next onResume.
 */
public class CustomTopicFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SharedPreferences.OnSharedPreferenceChangeListener {

    private static final String TAG = "CustomTopicFragment";
    private static final String ARABIC_TEXT_INPUT = "ArabicTextInput";
    /**
     * The single loader id passed to every init, restart and destroy call, so all of them act on
     * the same loader.
     */
    private static final int LOADER_ID = 2;

    private RecyclerView mCustomTopicRecyclerView;
    private CustomTopicAdapter mCustomTopicAdapter;
    private TextView mEmptyBookmarkListTextView;
    /**
     * The adapter appends the text id of every row it binds, as a string, in bind order; a row
     * that is bound again after scrolling is appended again.
     */
    private List<String> mListOfArabicTextNum = new ArrayList<>();
    private CoordinatorLayout mCoordinatorLayout;
    private SharedPreferences mSharedPreferences;
    /**
     * mUsedTopicLanguage is either "ar" or the translation code and becomes part of a column name,
     * e.g. "en" gives "topics.topic_en".
     */
    private String mPrefsTranslation, mUsedTopicLanguage;
    /**
     * mRestartCursorLoader is set when a language preference changes and mRebindAdapter when night
     * mode changes; updateUI clears each one as it acts on it.
     */
    private boolean mPrefsTopicArabic, mRestartCursorLoader, mRebindAdapter;

    //  Fab
    private FloatingActionButton mBookmarkFab, mClearBookmarksFab, mRestoreBookmarksFab,
            mExportBookmarksFab;
    /**
     * Loaded once in onCreateView and shared by all four buttons, so each button replays the same
     * animation objects.
     */
    private Animation mFabRotateFwd, mFabRotateBwd, mScaleOpen, mScaleClose;
    /**
     * True while the three secondary buttons are expanded and clickable; only animateOnClickFab
     * changes it.
     */
    private boolean isTopicFabOpen = false;

    //  Setting up filesystem, specifically external storage for exporting bookmarks functionality.
    final private String dir = "HisnulMuslim";
    /**
     * Export and restore both pass this name with dir to Misc.prepareFile, so restore reads the
     * same file that export writes.
     */
    final private String mFilename = "bookmarks.txt";
    /**
     * Reassigned on every export or restore from Misc.prepareFile.
     */
    private File mBookmarksFile;

    //Search functionality
    private SearchView mSearchView;
    private SearchManager mSearchManager;

    /**
     * Static, so the value is shared by every instance; when it is true, the next updateUI does a
     * full rebuild and sets it back to false.
     */
    public static boolean mIsBookmarksUpdated = false;

    /*
    Required empty public constructor
     */
    public CustomTopicFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View customTopicView = inflater.inflate(R.layout.fragment_topic_list, container, false);

        //  Setup layout and pass Context of LinearLayoutManager
        mCoordinatorLayout = (CoordinatorLayout) customTopicView.findViewById(R.id.main_content);
        mCustomTopicRecyclerView = (RecyclerView) customTopicView.findViewById(R.id.topic_recycler_view);
        mCustomTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mBookmarkFab = (FloatingActionButton) customTopicView.findViewById(R.id.main_fab);
        mExportBookmarksFab = (FloatingActionButton) customTopicView.findViewById(R.id.export_bookmarks_fab);
        mClearBookmarksFab = (FloatingActionButton) customTopicView.findViewById(R.id.clear_bookmarks_fab);
        mRestoreBookmarksFab = (FloatingActionButton) customTopicView.findViewById(R.id.restore_bookmarks_fab);

        // Touching the list collapses the expanded buttons, and scrolling animates the buttons out
        // and back.
        mCustomTopicRecyclerView.setOnTouchListener(recyclerViewOnTouchListener);
        mCustomTopicRecyclerView.addOnScrollListener(recyclerViewOnScrollListener);
        // All four buttons share one listener that dispatches on the view id.
        mBookmarkFab.setOnClickListener(fabOnClickListener);
        mExportBookmarksFab.setOnClickListener(fabOnClickListener);
        mRestoreBookmarksFab.setOnClickListener(fabOnClickListener);
        mClearBookmarksFab.setOnClickListener(fabOnClickListener);

        mScaleOpen = AnimationUtils.loadAnimation(getContext(), R.anim.scale_open);
        mScaleClose = AnimationUtils.loadAnimation(getContext(), R.anim.scale_close);
        mFabRotateFwd = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_forward);
        mFabRotateBwd = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_backward);

        return customTopicView;
    }

    @Override
    public void onStart() {
        super.onStart();

        //  Obtain user preferences
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The listener stays registered until onDetach, so a change made in the settings activity
        // started from this fragment sets a flag while the fragment is stopped; on return, onStart
        // rereads the values and onResume acts on them.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Defaults are Arabic titles off and English translation.
        mPrefsTopicArabic = mSharedPreferences.getBoolean("prefs_topic_arabic", false);
        mPrefsTranslation = mSharedPreferences.getString("prefs_translation", "en");

    }

    @Override
    public void onResume() {
        super.onResume();

        // The Arabic-title preference takes precedence over the translation setting.
        if (mPrefsTopicArabic) {
            mUsedTopicLanguage = "ar";
        } else {
            mUsedTopicLanguage = mPrefsTranslation;
        }
        // Called after mUsedTopicLanguage is set because onCreateLoader reads it to build the
        // projection.
        updateUI();
    }

    /*
    Checks adapter and loader and makes the adapter and loads data to view on screen
     */
    private void updateUI() {
        // Full rebuild on the first resume, when there is no adapter, or when the static flag is
        // set. The loader is destroyed before initLoader because initLoader would otherwise reuse
        // an existing loader with its old projection.
        if (mCustomTopicAdapter == null || mIsBookmarksUpdated == true) {
            mIsBookmarksUpdated = false;
            mCustomTopicAdapter = new CustomTopicAdapter();
            mCustomTopicRecyclerView.setAdapter(mCustomTopicAdapter);
            getLoaderManager().destroyLoader(LOADER_ID);
            getLoaderManager().initLoader(LOADER_ID, null, this);
        } else {
            // Restart takes precedence: if both flags are set, only the restart runs and
            // mRebindAdapter stays true until a later resume.
            if (mRestartCursorLoader) {
                mRestartCursorLoader = false;
                getLoaderManager().restartLoader(LOADER_ID, null, this);
            } else if (mRebindAdapter) {
                mRebindAdapter = false;
                // Redraws the existing rows, e.g. for a night-mode change, without querying again.
                mCustomTopicAdapter.notifyDataSetChanged();
            }
        }
    }

    /*
    Detach from Activity and remove loader, destroy adapter
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the loader and the adapter here makes the next onResume after reattaching take
        // the full rebuild path.
        getLoaderManager().destroyLoader(LOADER_ID);
        mCustomTopicAdapter = null;
        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Animate when user clicks FAB.
     */
    private void animateOnClickFab() {

        // Toggles between the two states; every caller that only wants to collapse checks
        // isTopicFabOpen first.
        if (isTopicFabOpen) {
            //  Undo expanding fabs animation and closes them
            mBookmarkFab.startAnimation(mFabRotateBwd);
            mClearBookmarksFab.startAnimation(mScaleClose);
            mRestoreBookmarksFab.startAnimation(mScaleClose);
            mExportBookmarksFab.startAnimation(mScaleClose);
            // Collapsed secondary buttons are made non-clickable so they ignore taps until
            // expanded again.
            mExportBookmarksFab.setClickable(false);
            mRestoreBookmarksFab.setClickable(false);
            mClearBookmarksFab.setClickable(false);
            isTopicFabOpen = false;
        } else {
            //  Expands fabs to reveal functionalities
            mBookmarkFab.startAnimation(mFabRotateFwd);
            mExportBookmarksFab.startAnimation(mScaleOpen);
            mRestoreBookmarksFab.startAnimation(mScaleOpen);
            mClearBookmarksFab.startAnimation(mScaleOpen);
            mRestoreBookmarksFab.setClickable(true);
            mExportBookmarksFab.setClickable(true);
            mClearBookmarksFab.setClickable(true);
            isTopicFabOpen = true;
        }
    }

    /**
     * Close and deactivate floating action buttons when user swipe away to another fragment.
     *
     * @param isVisibleToUser true if user sees fragment, or false otherwise
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Only collapses when the page is swiped away; becoming visible does not expand anything.
        if (!isVisibleToUser && isTopicFabOpen) {
            animateOnClickFab();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_custom_topic_list, menu);
        mSearchManager = (SearchManager) getContext().getSystemService(getContext().SEARCH_SERVICE);

        MenuItem item = menu.findItem(R.id.menu_item_search_dua_zikr);
        mSearchView = (SearchView) MenuItemCompat.getActionView(item);
        // The search view takes its searchable configuration from the hosting activity's
        // component.
        mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getActivity().getComponentName()));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection collapses the expanded buttons first.
        if (isTopicFabOpen) {
            animateOnClickFab();
        }

        switch (item.getItemId()) {
            case R.id.menu_item_setting:
                Intent i = new Intent(getActivity(), AppSettingPreferencesActivity.class);
                startActivity(i);
                return true;
            case R.id.menu_item_about:
                Intent j = new Intent(getActivity(), AppAboutPreferencesActivity.class);
                startActivity(j);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The order of the projection matters: onBindViewHolder reads position 0 as text id, 1 as
        // topic id and 2 as title, e.g. "topics.topic_ar" when Arabic titles are on.
        String[] projections = new String[]{"arabic_texts.text_id", "arabic_texts.topic_id",
                "topics.topic_" + mUsedTopicLanguage};
        // No selection, arguments or sort order are passed, so which rows appear and in what order
        // is decided by the provider for this URI.
        return new CursorLoader(getActivity(),
                ZikrContentProvider.CONTENT_CUSTOM_TOPICS_URI,
                projections,
                null,
                null,
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        /**
         * Checks if there is anything in the data. If nothing is in data, meaning bookmarks are
         * empty, then TextView will be created and added to the XML layout to inform the user.
         * Else, if there is something, then the RecyclerView will display its items as usual.
         */
        if (data.getCount() != 0) {
            mCoordinatorLayout.removeView(mEmptyBookmarkListTextView);
            // The cursor goes to the adapter only when it has rows; on an empty result the adapter
            // keeps whatever cursor it already had, and a freshly built adapter has none, so it
            // shows zero rows.
            mCustomTopicAdapter.setCursor(data);
        } else {
            // The message view is created on each empty result and added directly to the
            // coordinator layout, above the list, after the previous one is removed.
            mCoordinatorLayout.removeView(mEmptyBookmarkListTextView);
            // Uses the application context, and a new view replaces the old one on every empty
            // load, so at most one message view is in the layout.
            mEmptyBookmarkListTextView = new TextView(getActivity().getApplicationContext());
            mEmptyBookmarkListTextView.setText("Bookmark list is empty!");
            mEmptyBookmarkListTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mEmptyBookmarkListTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.darkSecondaryText));
            mEmptyBookmarkListTextView.setTypeface(mEmptyBookmarkListTextView.getTypeface(), Typeface.BOLD);
            mEmptyBookmarkListTextView.setGravity(Gravity.CENTER_HORIZONTAL);
            mEmptyBookmarkListTextView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The 16 above is in sp, while this 20-unit top padding is in raw pixels.
            mEmptyBookmarkListTextView.setPadding(0, 20, 0, 0);
            mCoordinatorLayout.addView(mEmptyBookmarkListTextView);

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor so no row is bound from a cursor that is
        // being released.
        mCustomTopicAdapter.setCursor(null);
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    /**
     * Check for user changes on preferences
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only flags are set here, and keys not listed are ignored; the reload or redraw waits for
        // updateUI on the next onResume.
        switch (key) {
            case "prefs_translation":
                mRestartCursorLoader = true;
                break;
            case "prefs_topic_arabic":
                mRestartCursorLoader = true;
                break;
            case "prefs_app_night_mode":
                mRebindAdapter = true;
                break;
        }
    }

    /**
     * Binds rows straight from the loader's cursor; mCursorValid is true only while a non-null
     * cursor is held.
     */
    private class CustomTopicAdapter extends RecyclerView.Adapter<CustomTopicViewHolder> {
        private Cursor mCursor;
        private boolean mCursorValid;

        public CustomTopicAdapter() {
        }

        @Override
        public CustomTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View topicItem = LayoutInflater.from(getActivity())
                    .inflate(R.layout.list_item_custom_topic, parent, false);
            return new CustomTopicViewHolder(topicItem);
        }

        @Override
        public void onBindViewHolder(CustomTopicViewHolder holder, int position) {
            // getItemCount returns 0 when there is no cursor, so binding is not requested in that
            // state in normal use.
            if (!mCursorValid) {
                throw new IllegalStateException("Cursor is in invalid state!");
            }
            if (!mCursor.moveToPosition(position)) {
                throw new IllegalStateException("Could not move cursor to position " + position + "!");
            }

            mCursor.moveToPosition(position);
            // Each index is looked up by the name at that position, which ties the row fields to
            // the projection order used in onCreateLoader.
            String[] columnNames = mCursor.getColumnNames();

            //  Retrieves data based on index
            int textIdIndex = mCursor.getColumnIndex(columnNames[0]);
            int topicIdIndex = mCursor.getColumnIndex(columnNames[1]);
            int topicTitleIndex = mCursor.getColumnIndex(columnNames[2]);

            //  Populates topic (model) with data from database.
            CustomTopic customTopic = new CustomTopic(
                    mCursor.getInt(textIdIndex),
                    mCursor.getInt(topicIdIndex),
                    mCursor.getString(topicTitleIndex));
            holder.bindTopic(customTopic);
            mListOfArabicTextNum.add(String.valueOf(mCursor.getInt(textIdIndex)));
        }

        @Override
        public int getItemCount() {
            // A new adapter reports no rows until onLoadFinished hands it a non-empty cursor.
            return mCursor != null ? mCursor.getCount() : 0;
        }

        /**
         * Handing over the same cursor again does nothing. A new cursor redraws everything. Null
         * notifies the old range first, e.g. rows 0 to 4 for a 5-row cursor, because the count
         * must be read before the cursor is dropped. The cursor is not closed here.
         */
        public void setCursor(Cursor newCursor) {
            if (mCursor != newCursor) {
                if (newCursor != null) {
                    mCursor = newCursor;
                    mCursorValid = true;
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeChanged(0, getItemCount());
                    mCursorValid = false;
                    mCursor = null;
                }
            }

        }
    }

    /**
     * Shows topic id, title and text id for one bookmark; tapping it opens the Arabic text for
     * that bookmark.
     */
    private class CustomTopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mCustomTopicNumTextView;
        private TextView mCustomTopicTitleTextView;
        private TextView mCustomTopicArabicTextNumTextView;
        private CustomTopic mCustomTopic;

        public CustomTopicViewHolder(View itemView) {
            super(itemView);

            mCustomTopicNumTextView = (TextView) itemView.findViewById(R.id.list_item_custom_topic_num_text_view);
            mCustomTopicTitleTextView = (TextView) itemView.findViewById(R.id.list_item_custom_topic_title_text_view);
            mCustomTopicArabicTextNumTextView = (TextView) itemView.findViewById(R.id.list_item_custom_topic_arabic_text_num_text_view);
            itemView.setOnClickListener(this);
        }

        public void bindTopic(CustomTopic customTopic) {
            mCustomTopic = customTopic;
            // The two numbers written as text here are parsed back in onClick, so they must stay
            // plain decimal integers.
            mCustomTopicNumTextView.setText(Integer.toString(mCustomTopic.getTopicId()));
            mCustomTopicTitleTextView.setText(mCustomTopic.getTitle());
            mCustomTopicArabicTextNumTextView.setText(Integer.toString(mCustomTopic.getTextId()));
        }

        @Override
        public void onClick(View v) {
            // The ids are read from the TextViews rather than from mCustomTopic, while the title
            // comes from mCustomTopic.
            int clickedTextId = Integer.parseInt(mCustomTopicArabicTextNumTextView.getText().toString());
            int clickedTopicId = Integer.parseInt(mCustomTopicNumTextView.getText().toString());

            //  Close fab if it is open
            if (isTopicFabOpen) {
                animateOnClickFab();
            }
            // Passes the text id, topic id and title to ArabicTextActivity and starts it.
            Intent intent = ArabicTextActivity.newIntent(getActivity(), clickedTextId,
                    clickedTopicId, mCustomTopic.getTitle());
            startActivity(intent);
        }

    }

    /**
     * Only plays animations: the open flag and the clickability of the buttons are not changed by
     * scrolling.
     */
    RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // A positive dy plays the close animation on every button currently shown; zero or
            // negative dy plays the open animation on the main button if it is not shown.
            if (dy > 0) {
                if (mClearBookmarksFab.isShown()) {
                    mClearBookmarksFab.startAnimation(mScaleClose);
                }
                if (mRestoreBookmarksFab.isShown()) {
                    mRestoreBookmarksFab.startAnimation(mScaleClose);
                }
                if (mExportBookmarksFab.isShown()) {
                    mExportBookmarksFab.startAnimation(mScaleClose);
                }
                if (mBookmarkFab.isShown()) {
                    mBookmarkFab.startAnimation(mScaleClose);
                }
            } else {
                if (!mBookmarkFab.isShown()) {
                    mBookmarkFab.startAnimation(mScaleOpen);
                }
            }
        }
    };

    View.OnTouchListener recyclerViewOnTouchListener = new View.OnTouchListener() {
        // Returning true on ACTION_DOWN keeps that event from the list's own touch handling after
        // collapsing the buttons; every other action returns false and passes through.
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean returnVal;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isTopicFabOpen) {
                        animateOnClickFab();
                    }
                    returnVal = true;
                    break;
                default:
                    returnVal = false;
                    break;
            }
            return returnVal;
        }
    };

    View.OnClickListener fabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_fab:
                    animateOnClickFab();
                    break;

                case R.id.export_bookmarks_fab:
                    // Called before the storage check on both the export and the restore path.
                    Misc.verifyStoragePermissions(getActivity());

                    //  Verify that external storage is accessible
                    if (Misc.checkExternalStorage()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Export bookmarks")
                                .setMessage("Are you sure you want to export bookmarks?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Opening with append set to false overwrites the file, so
                                        // it holds only the bookmarks present at export time.
                                        mBookmarksFile = Misc.prepareFile(dir, mFilename);
                                        try {
                                            FileOutputStream fileOutputStream = new FileOutputStream(mBookmarksFile, false);
                                            // Only column 0, the text id, is written, one per
                                            // line; e.g. bookmarks 3 and 17 produce "3\n17\n".
                                            // Each line is flushed as it is written.
                                            Cursor cursor = getActivity().getContentResolver().query(ZikrContentProvider.CONTENT_FAVS_URI,
                                                    new String[]{"text_id", "fav_value"},
                                                    null,
                                                    new String[]{"1"},
                                                    null);
                                            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                                                String data = cursor.getString(0) + '\n';
                                                fileOutputStream.write(data.getBytes());
                                                fileOutputStream.flush();
                                            }
                                            cursor.close();
                                            fileOutputStream.close();
                                            Toast.makeText(getActivity(), "Backup completed successfully", Toast.LENGTH_SHORT).show();
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "File is not found.", Toast.LENGTH_SHORT).show();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "I/O failed.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton(android.R.string.no, null).show();
                    } else {
                        // Export reports inaccessible storage with a toast; the restore branch
                        // below has no such else branch.
                        Toast.makeText(getActivity(), "External storage is not accessible", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.restore_bookmarks_fab:
                    Misc.verifyStoragePermissions(getActivity());

                    // Verify that external storage is accessible
                    if (Misc.checkExternalStorage()) {
                        new AlertDialog.Builder(getActivity())
                                .setTitle("Restore bookmarks")
                                .setMessage("Are you sure you want restore bookmarks?")
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // The file is opened before any database change, so a
                                        // missing file leads to the FileNotFoundException toast
                                        // and leaves the bookmarks as they were.
                                        mBookmarksFile = Misc.prepareFile(dir, mFilename);
                                        try {
                                            FileInputStream fileInputStream = new FileInputStream(mBookmarksFile);
                                            DataInputStream dataInputStream = new DataInputStream(fileInputStream);
                                            BufferedReader br = new BufferedReader(new InputStreamReader(dataInputStream));
                                            String strLine;
                                            ContentValues contentValues = new ContentValues();
                                            // All bookmarks are cleared first and then each id in
                                            // the file is set to 1, so restore replaces the set
                                            // rather than merging, e.g. "3\n17\n" leaves only 3
                                            // and 17 bookmarked.
                                            contentValues.put("fav_value", 0);
                                            getActivity().getContentResolver().update(ZikrContentProvider.CONTENT_FAVS_URI, contentValues, null, null);
                                            contentValues.put("fav_value", 1);
                                            while ((strLine = br.readLine()) != null) {
                                                // Each line must be a decimal integer; a blank or
                                                // non-numeric line throws NumberFormatException,
                                                // which neither catch handles, after the clear above
                                                // has run.
                                                Uri uri = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, Integer.parseInt(strLine));
                                                getActivity().getContentResolver().update(uri, contentValues, "text_id", null);
                                            }
                                            // Closing the outer stream also closes the file stream
                                            // it wraps.
                                            dataInputStream.close();
                                            // Same rebuild as the first branch of updateUI, so the
                                            // list queries the restored bookmarks with a fresh
                                            // adapter.
                                            mCustomTopicAdapter = new CustomTopicAdapter();
                                            mCustomTopicRecyclerView.setAdapter(mCustomTopicAdapter);
                                            getLoaderManager().destroyLoader(LOADER_ID);
                                            getLoaderManager().initLoader(LOADER_ID, null, CustomTopicFragment.this);
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "Backup file is not available.", Toast.LENGTH_SHORT).show();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            Toast.makeText(getActivity(), "I/O failed.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }).setNegativeButton(android.R.string.no, null).show();
                    }
                    break;
                case R.id.clear_bookmarks_fab:
                    new AlertDialog.Builder(getActivity())
                            .setTitle("Clear bookmarks")
                            .setMessage("Do you really want to clear bookmarks?")
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                                // Needs no storage check since it only updates the database,
                                // setting fav_value to 0 through the bookmarks URI.
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("fav_value", 0);
                                    getActivity().getContentResolver().update(ZikrContentProvider.CONTENT_FAVS_URI, contentValues, null, null);
                                    // The rebuilt loader returns no rows, so onLoadFinished shows
                                    // the empty-list message.
                                    mCustomTopicAdapter = new CustomTopicAdapter();
                                    mCustomTopicRecyclerView.setAdapter(mCustomTopicAdapter);
                                    getLoaderManager().destroyLoader(LOADER_ID);
                                    getLoaderManager().initLoader(LOADER_ID, null, CustomTopicFragment.this);
                                }
                            }).setNegativeButton(android.R.string.no, null).show();
                    break;
            }
        }
    };

}
