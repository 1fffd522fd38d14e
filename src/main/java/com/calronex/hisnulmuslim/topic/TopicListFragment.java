/*
 * Shows topics from a cursor loader built by TopicModel in a list whose rows hold the `_id` column
 * and a name column. The name column is the one named by the "topicLangPrefs" preference,
 * defaulting to "english". That language is read in onCreate before onActivityCreated builds the
 * adapter and the loader queries, so all three agree on the column. A change to the preference
 * rebuilds the adapter and restarts the loader. Tapping a row opens Text with that row's topic
 * name and id.
 */
package com.calronex.hisnulmuslim.topic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.TopicModel;
import com.calronex.hisnulmuslim.text.Text;

public class TopicListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>,
		SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * One id is shared by init, restart and destroy, so they all act on the same loader.
	 */
	private static final int LOADER_ID = 1;
	/**
	 * Holds the preference value, which is used directly as a cursor column name.
	 */
	private String topicLangValue = null;
	private SimpleCursorAdapter adapter = null;
	private CursorLoader cursorLoader;
	private TopicModel topic;
	private SharedPreferences sharedPrefs;
	private ListView lv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes and onCreate is not run again, so the
		// preference listener is registered once per instance.
		setRetainInstance(true);

		topic = new TopicModel(getActivity());
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		sharedPrefs.registerOnSharedPreferenceChangeListener(this);
		topicLangValue = sharedPrefs.getString("topicLangPrefs", "english");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Registered in onCreate; a closed list takes no more language changes.
		sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.topiclistfragment, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The cursor stays null until onLoadFinished supplies one. Flag 0 registers no content
		// observer, unlike the adapter built on a language change.
		adapter = new SimpleCursorAdapter(getActivity()
				.getApplicationContext(), R.layout.rowtopiclist, null,
				new String[] { "_id", topicLangValue }, new int[] {
						R.id.numOfZikr, R.id.nameOfZikr }, 0);

		// The list is found in the activity's view hierarchy, so the fragment's layout must
		// already be attached at this point.
		lv = (ListView) getActivity().findViewById(R.id.topicList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClick);
		// If a loader with this id already exists, it is reused rather than created again.
		getLoaderManager().initLoader(LOADER_ID, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		// The query takes the language current at the moment the loader is created or restarted.
		cursorLoader = topic.getTopicCursorLoader(topicLangValue);

		return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);

	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
		getLoaderManager().destroyLoader(LOADER_ID);
	}
	
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

			// For a cursor adapter, the item is the shared cursor moved to the tapped row.
			Cursor cursor = (Cursor) parent.getItemAtPosition(pos);
			int topicid = cursor.getInt(cursor.getColumnIndex("_id"));
			// This local shadows the TopicModel field. Its value comes from whichever language
			// column the list shows.
			String topic = cursor.getString(cursor.getColumnIndex(topicLangValue));

			Intent intent = new Intent(TopicListFragment.this.getActivity(), Text.class);
			intent.putExtra("zikrTopic", topic);
			intent.putExtra("topicid", topicid);
			startActivity(intent);

		}

	};

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Changes to any other preference key are ignored.
		if (key.equals("topicLangPrefs")) {
			topicLangValue = sharedPreferences.getString(key, "english");
			
			// The column mapping is given at construction, so a new adapter is needed for the new
			// language column. Its cursor is null until the restarted loader delivers one.
			adapter = new SimpleCursorAdapter(getActivity()
					.getApplicationContext(), R.layout.rowtopiclist, null,
					new String[] { "_id", topicLangValue }, new int[] {
							R.id.numOfZikr, R.id.nameOfZikr }, 
							CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
			
			lv.setAdapter(adapter);
			// Restarting discards the old loader and calls onCreateLoader again with the updated
			// language.
			getLoaderManager().restartLoader(LOADER_ID, null, this);			
		}
	}

}
