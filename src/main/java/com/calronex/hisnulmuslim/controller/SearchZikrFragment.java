/*
 * Shows zikr search results in a list fed by a CursorLoader that SearchZikrModel builds from the
 * query and the language preferences. onStart reads the preferences, then onResume reads the host
 * activity's intent: a search action supplies the query, while a view action (a picked suggestion)
 * opens ArabicTextActivity at once and finishes the host. updateUI passes the query in a Bundle to
 * the loader, onLoadFinished hands the cursor to the adapter, and the adapter turns each row into
 * a SearchZikr for its view holder. Tapping a row opens that text.
 */
package com.calronex.hisnulmuslim.controller;

import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.SearchZikr;
import com.calronex.hisnulmuslim.model.SearchZikrModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Show list of zikrs found by searching keywords from search box. This fragment receives either
 * a search query or a view intent for a selected suggestion from the Android Search Framework.
 */

public class SearchZikrFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "SearchZikrFragment";
    /**
     * Single loader id; onCreateLoader builds a loader only when asked for this id.
     */
    private static final int LOADER_ID = 1;

    /**
     * Replaced with a new model on every updateUI call, before the loader can ask for it.
     */
    private SearchZikrModel mSearchZikrModel;
    private SearchZikrAdapter mSearchZikrAdapter;
    private RecyclerView mSearchZikrRecyclerView;

    /**
     * Set only for a search intent; otherwise it keeps its previous value, which is null on a
     * fresh fragment, and is still passed to the loader.
     */
    private String mQuery;
    /**
     * Read in onStart and passed to the search query in onCreateLoader, so they must be loaded
     * before onResume starts the loader.
     */
    private boolean mPrefsTopicArabic;
    private String mPrefsTranslation;
    private boolean mPrefsNightMode;
    private SharedPreferences mSharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so this fragment's onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_zikr_list, container, false);

        mSearchZikrRecyclerView = (RecyclerView) v.findViewById(R.id.search_zikr_recycler_view);
        mSearchZikrRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        return v;

    }

    @Override
    public void onStart() {
        super.onStart();

        // Initializing shared preference and do work on arabic/english preference.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The same keys and defaults (false, "en") are read by TopicFragment, so both screens
        // agree on the language.
        mPrefsTopicArabic = mSharedPreferences.getBoolean("prefs_topic_arabic", false);
        mPrefsTranslation = mSharedPreferences.getString("prefs_translation", "en");
        mPrefsNightMode = mSharedPreferences.getBoolean("prefs_app_night_mode", false);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Get query from call by search intent or implicit intent
        Intent intent = getActivity().getIntent();
        // Both branches read the intent of the host activity, not of this fragment.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {

            mQuery = getActivity().getIntent().getStringExtra(SearchManager.QUERY);

        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {

            // The first path segment is used as the title and the last one as the text id. A
            // non-numeric last segment or data-key extra makes Integer.parseInt throw
            // NumberFormatException.
            List<String> paths = intent.getData().getPathSegments();

            int textId = Integer.parseInt(intent.getData().getLastPathSegment());
            int topicId = Integer.parseInt(intent.getExtras().getString(SearchManager.EXTRA_DATA_KEY));
            String topicTitle = paths.get(0);

            // Text id, topic id and title are the same three values a tapped result row passes in
            // onClick.
            Intent arabicTextIntent = ArabicTextActivity.newIntent(getContext(), textId, topicId, topicTitle);
            startActivity(arabicTextIntent);
            // Finishing the host means the results screen does not stay behind the opened text.
            getActivity().finish();

        }

        // Runs after either branch, so the loader is started even when a suggestion was opened.
        updateUI();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * The first call creates the adapter and starts the loader; later calls (each resume) rebuild
     * it with the current query, so a new search replaces the old rows.
     */
    private void updateUI() {
        Bundle args = new Bundle();
        // The key must match the one onCreateLoader reads.
        args.putString("query", mQuery);

        mSearchZikrModel = new SearchZikrModel(getActivity());

        if (mSearchZikrAdapter == null) {
            mSearchZikrAdapter = new SearchZikrAdapter();
            mSearchZikrRecyclerView.setAdapter(mSearchZikrAdapter);
            // initLoader reuses an existing loader with this id if there is one, instead of
            // calling onCreateLoader again.
            getLoaderManager().initLoader(LOADER_ID, args, this);
        } else {
            mSearchZikrAdapter.notifyDataSetChanged();
            // restartLoader drops the old loader and calls onCreateLoader with the new args.
            getLoaderManager().restartLoader(LOADER_ID, args, this);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        CursorLoader loader = null;

        switch (id) {
            case LOADER_ID:
                String name = args.getString("query");
                loader = mSearchZikrModel.querySearchZikrs(mPrefsTopicArabic, mPrefsTranslation, name);
                break;
        }

        // Any other id yields null.
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns the cursor; the adapter only reads it and never closes it.
        mSearchZikrAdapter.setCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter is cleared first, so no row is bound from a cursor the loader is about to
        // release.
        mSearchZikrAdapter.setCursor(null);
        getLoaderManager().destroyLoader(LOADER_ID);
    }

    private class SearchZikrViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private SearchZikr mSearchZikr;
        private TextView mSearchZikrNumTextView;
        private TextView mSearchTitleTextView;
        private TextView mSearchContentTextView;
        /**
         * Maps each adapter position this holder has bound to its SearchZikr; entries are
         * overwritten on rebind but never removed.
         */
        private Map<Integer, SearchZikr> mItemPosSearchZikr;

        public SearchZikrViewHolder(View itemView) {
            super(itemView);
            mItemPosSearchZikr = new LinkedHashMap<>();
            itemView.setOnClickListener(this);

            mSearchZikrNumTextView = (TextView) itemView.findViewById(R.id.list_item_search_zikr_text_num_text_view);
            mSearchTitleTextView = (TextView) itemView.findViewById(R.id.list_item_search_zikr_title_text_view);
            mSearchContentTextView = (TextView) itemView.findViewById(R.id.list_item_search_zikr_content_text_view);

        }

        public void bindSearchZikr(int position, SearchZikr searchZikr) {
            mSearchZikr = searchZikr;
            mSearchZikrNumTextView.setText(Integer.toString(mSearchZikr.getTextId()));
            mSearchTitleTextView.setText(mSearchZikr.getSearchTitle());
            mSearchContentTextView.setText(mSearchZikr.getSearchContent());

            // Recording the position here lets onClick find the item that was bound at the tapped
            // position.
            mItemPosSearchZikr.put(position, mSearchZikr);
        }

        @Override
        public void onClick(View v) {
            int position = mSearchZikrRecyclerView.getChildAdapterPosition(v);
            // A tap while the rows await a new layout after a reload has no position; it is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            // The holder last bound this position, so its map holds the matching entry.
            SearchZikr searchZikr = mItemPosSearchZikr.get(position);
            int textId = searchZikr.getTextId();
            int topicId = searchZikr.getTopicId();
            // The result's title is passed on as the topic title.
            String topicTitle = searchZikr.getSearchTitle();

            Intent intent = ArabicTextActivity.newIntent(getActivity(), textId, topicId, topicTitle);
            startActivity(intent);
        }
    }

    private class SearchZikrAdapter extends RecyclerView.Adapter<SearchZikrViewHolder> {

        private Cursor mCursor;
        /**
         * True only while a non-null cursor is held; binding refuses to run otherwise.
         */
        private boolean mCursorValid;

        @Override
        public SearchZikrViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.list_item_search_zikr, parent, false);
            return new SearchZikrViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchZikrViewHolder holder, int position) {
            if (!mCursorValid) {
                // Our state is bad, do not cooperate!
                throw new IllegalStateException("Cursor is in invalid state!");
            }

            if (!mCursor.moveToPosition(position)) {
                // Bad call, we did NOT move to the desired position
                throw new IllegalStateException("Could not move cursor to position " + position + "!");
            }

            mCursor.moveToPosition(position);

            // Fields are taken by column order, not by name: the first four columns must be text
            // id, topic id, title and content. If two columns share a name, getColumnIndex returns
            // the first one.
            String[] columnNames = mCursor.getColumnNames();
            int colTextIdIndex = mCursor.getColumnIndex(columnNames[0]);
            int colTopicIdIndex = mCursor.getColumnIndex(columnNames[1]);
            int colSearchTitleIndex = mCursor.getColumnIndex(columnNames[2]);
            int colSearchContentIndex = mCursor.getColumnIndex(columnNames[3]);

            SearchZikr searchZikr = new SearchZikr(
                    mCursor.getInt(colTextIdIndex),
                    mCursor.getInt(colTopicIdIndex),
                    mCursor.getString(colSearchTitleIndex),
                    mCursor.getString(colSearchContentIndex)
            );

            holder.bindSearchZikr(position, searchZikr);
        }

        @Override
        public int getItemCount() {
            // No cursor means zero rows, so nothing is bound before the first load finishes.
            return (mCursor != null ? mCursor.getCount() : 0);
        }

        /**
         * The same cursor twice is ignored. A new cursor is stored before notifying, so rebinding
         * reads it; for null the list is notified first and then the cursor is dropped, leaving
         * zero rows.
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
