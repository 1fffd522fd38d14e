/*
 * Lists topics from a CursorLoader that TopicModel builds for one language: "ar" when the Arabic
 * preference is on, otherwise the translation code. onCreateView creates the model, onStart reads
 * preferences and registers for changes, and onResume works out the language and calls updateUI. A
 * translation or Arabic change only sets a flag, so the reload happens on the next resume; a
 * night-mode change recreates the activity. The menu wires a SearchView to the search
 * configuration and opens settings and about, and tapping a topic opens ArabicTextActivity.
 */
package com.calronex.hisnulmuslim.controller;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.controller.about.AppAboutPreferencesActivity;
import com.calronex.hisnulmuslim.controller.preference.AppSettingPreferencesActivity;
import com.calronex.hisnulmuslim.model.Topic;
import com.calronex.hisnulmuslim.model.TopicModel;

/**
 * A fragment which represent a list of Topics.
 */

public class TopicFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SharedPreferences.OnSharedPreferenceChangeListener {

    private final static String TAG = "TopicFragment";
    /**
     * Single loader id; onCreateLoader builds a loader only for this id.
     */
    private final static int LOADER_ID = 1;
    private final static String ARABIC_TEXT_INPUT = "ArabicTextInput";

    private TopicModel mTopicModel;
    private TopicAdapter mTopicAdapter;
    private RecyclerView mTopicRecyclerView;
    private SearchView mSearchView;
    private SearchManager mSearchManager;
    private FloatingActionButton mAddZikrDuaFloatActionBar;

    private boolean mPrefsTopicArabic;
    private String mPrefsTranslation;
    /**
     * Recomputed in each onResume before updateUI, so a restarted loader queries the current
     * language.
     */
    private String mUsedTopicLanguage;

    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_topic_list, container, false);

        mTopicRecyclerView = (RecyclerView) v.findViewById(R.id.topic_recycler_view);
        mAddZikrDuaFloatActionBar = (FloatingActionButton) v.findViewById(R.id.main_fab);
        mTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAddZikrDuaFloatActionBar.setOnClickListener(onClickFloatActionBar);
        // The button is hidden, though its click handler is wired.
        mAddZikrDuaFloatActionBar.setVisibility(View.INVISIBLE);

        // Created with the view, before onResume can start the loader that uses it.
        mTopicModel = new TopicModel(getActivity());
        return v;

    }

    /**
     * getActivity is called at click time, not when this field is initialized.
     */
    View.OnClickListener onClickFloatActionBar = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddZikrDuaActivity.class);
            startActivity(intent);
        }

    };


    @Override
    public void onStart() {
        super.onStart();

        // Initializing shared preference and do work on arabic/english preference.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Registration makes onSharedPreferenceChanged fire while settings are edited in another
        // activity.
        mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
        mPrefsTopicArabic = mSharedPreferences.getBoolean("prefs_topic_arabic", false);
        mPrefsTranslation = mSharedPreferences.getString("prefs_translation", "en");

    }

    @Override
    public void onResume() {
        super.onResume();

        if (mPrefsTopicArabic) {
            mUsedTopicLanguage = "ar";
        } else {
            mUsedTopicLanguage = mPrefsTranslation;
        }
        updateUI();
    }

    /**
     * Set by onSharedPreferenceChanged and consumed, then cleared, by the next updateUI.
     */
    private boolean mRestartCursorLoader = false;
    private boolean mRebindAdapter = false;

    /**
     * Only one branch runs per call: a new adapter with initLoader first, then a loader restart,
     * then a plain rebind.
     */
    private void updateUI() {
        if (mTopicAdapter == null) {
            mTopicAdapter = new TopicAdapter();
            mTopicRecyclerView.setAdapter(mTopicAdapter);
            getLoaderManager().initLoader(LOADER_ID, null, this);
        } else if (mRestartCursorLoader) {
            mRestartCursorLoader = false;
            // Example: after the translation changes from "en" in settings, returning here
            // recomputes the language in onResume and this restart queries the topics again in the
            // new language.
            getLoaderManager().restartLoader(LOADER_ID, null, this);
        } else if (mRebindAdapter) {
            mRebindAdapter = false;
            mTopicAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        // The adapter is dropped with the loader, so the next updateUI takes the first branch and
        // starts a new loader.
        getLoaderManager().destroyLoader(LOADER_ID);
        mTopicAdapter = null;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.fragment_topic_list, menu);

        mSearchManager = (SearchManager) getContext().getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchMenuItem = menu.findItem(R.id.menu_item_search_doa_zikr);
        mSearchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);

        // Links the SearchView to the search configuration declared for the host activity.
        mSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getActivity().getComponentName()));

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_item_search_dua_zikr:
                return true;
            case R.id.menu_item_setting:

                Intent intentPrefs = new Intent(getActivity(), AppSettingPreferencesActivity.class);
                startActivity(intentPrefs);

                return true;
            case R.id.menu_item_about:
                Intent intentAbout = new Intent(getActivity(), AppAboutPreferencesActivity.class);
                startActivity(intentAbout);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CursorLoader cursorLoader = null;

        switch (id) {
            case LOADER_ID:

                // Uses the language chosen in onResume.
                cursorLoader = mTopicModel.queryTopics(mUsedTopicLanguage, null);
                break;
        }
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        mTopicAdapter.setCursor(data);

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // The adapter is cleared before the loader is destroyed, so no row reads a released
        // cursor.
        mTopicAdapter.setCursor(null);
        getLoaderManager().destroyLoader(LOADER_ID);

    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        switch (key) {
            case "prefs_translation":
                // Only flags a reload; the restart waits for onResume, since the change happens
                // while the settings screen is in front.
                mRestartCursorLoader = true;
                break;
            case "prefs_topic_arabic":
                mRestartCursorLoader = true;
                break;
            case "prefs_app_night_mode":
                // Recreating runs TopicActivity.onCreate again, which picks the theme from the new
                // value.
                getActivity().recreate();

                break;
        }

    }

    private class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Topic mTopic;
        private TextView mTopicNumTextView;
        private TextView mTopicTitleTextView;

        public TopicViewHolder(View itemView) {
            super(itemView);

            mTopicNumTextView = (TextView) itemView.findViewById(R.id.list_item_topic_num_text_view);
            mTopicTitleTextView = (TextView) itemView.findViewById(R.id.list_item_topic_title_text_view);
            itemView.setOnClickListener(this);

        }

        public void bindTopic(Topic topic) {
            mTopic = topic;

            mTopicNumTextView.setText(Integer.toString(mTopic.getTopicId()));
            mTopicTitleTextView.setText(mTopic.getTitle());

        }

        @Override
        public void onClick(View v) {

            // The topic id comes from the row position, not from the bound Topic: position 0 gives
            // topic 1. A tap with no position (-1) gives 0 and is ignored, and so is any id above
            // the row count.
            int pos = mTopicRecyclerView.getChildAdapterPosition(v);
            int topicId = pos + 1;

            if (topicId <= 0 || topicId > mTopicAdapter.getItemCount())
                return;

            // Text id 0 is passed with the title of the topic bound to this holder.
            Intent intent = ArabicTextActivity.newIntent(getActivity(), 0, topicId, mTopic.getTitle());
            startActivity(intent);

        }

    }

    private class TopicAdapter extends RecyclerView.Adapter<TopicViewHolder> {

        private Cursor mCursor;
        private boolean mCursorValid;

        @Override
        public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_topic, parent, false);
            return new TopicViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TopicViewHolder holder, int position) {

            // Binding needs a cursor set by setCursor; with none, the state is refused.
            if (!mCursorValid) {
                // Our state is bad, do not cooperate!
                throw new IllegalStateException("Cursor is in invalid state!");
            }

            if (!mCursor.moveToPosition(position)) {
                // Bad call, we did NOT move to the desired position
                throw new IllegalStateException("Could not move cursor to position " + position + "!");
            }

            mCursor.moveToPosition(position);

            // Fields are taken by column order: the first column is the topic id and the second
            // the title.
            String[] columnNames = mCursor.getColumnNames();
            int colTopicIdIndex = mCursor.getColumnIndex(columnNames[0]);
            int colTopicTitleIndex = mCursor.getColumnIndex(columnNames[1]);

            Topic topic = new Topic(
                    mCursor.getInt(colTopicIdIndex),
                    mCursor.getString(colTopicTitleIndex)
            );
            holder.bindTopic(topic);

        }

        @Override
        public int getItemCount() {
            // No cursor means zero rows, so nothing is bound before the first load.
            return (mCursor != null) ? mCursor.getCount() : 0;

        }

        /**
         * The same cursor twice is ignored. A new cursor is stored before notifying; for null the
         * list is notified first, then the cursor is dropped and the row count becomes zero.
         */
        public void setCursor(Cursor cursor) {

            if (mCursor != cursor) {
                if (cursor != null) {
                    mCursor = cursor;
                    mCursorValid = true;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                    mCursorValid = false;
                    mCursor = null;
                }
            }

        }
    }
}
