/*
 * Lists the topics that the model's search loader returns for a query, and opens the tapped topic
 * in the Text activity. onCreate reads the topic language preference, which names both the cursor
 * column shown in the list and the column the search uses. onCreateView reads the "query" extra
 * from the host activity's intent. onActivityCreated wires an empty adapter and starts the loader,
 * and onLoadFinished swaps the results in. query and languageValue must both be set before
 * initLoader runs, because onCreateLoader passes both on.
 */
package com.calronex.hisnulmuslim.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.model.TopicModel;
import com.calronex.hisnulmuslim.text.Text;

public class SearchTopicListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final int SEARCHLOADER_ID = 4;

	private String query;

	private TopicModel topic;

	private SimpleCursorAdapter adapter = null;
	private ListView lv;

	private SharedPreferences sharedPrefs;
	private String languageValue = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActionBar actionbar = ((ActionBarActivity)getActivity()).getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(false);
		actionbar.setHomeButtonEnabled(true);
		
		setHasOptionsMenu(true);
		// Retaining the instance keeps query, languageValue and the model across configuration
		// changes.
		setRetainInstance(true);

		topic = new TopicModel(getActivity());
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// The stored value is used as a column name in the adapter and in the click handler, and
		// defaults to "english".
		languageValue = sharedPrefs.getString("topicLangPrefs", "english");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		query = getActivity().getIntent().getExtras().getString("query");
		
		View topicListView = inflater.inflate(R.layout.topiclistfragment, container, false);
		return topicListView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter starts with no cursor. The "_id" column fills the number view and the
		// language column fills the name view.
		adapter = new SimpleCursorAdapter(getActivity().getApplicationContext(), R.layout.rowtopiclist, null, new String[]{"_id", languageValue}, new int[]{R.id.numOfZikr, R.id.nameOfZikr}, 0);
		lv = (ListView) getActivity().findViewById(R.id.topicList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(onItemClick);
		
		getLoaderManager().initLoader(SEARCHLOADER_ID, null, this);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.blank, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id) {
			// The clicked item is the adapter's cursor moved to that row, so its columns are read
			// by name.
			Cursor c = (Cursor)l.getItemAtPosition(position);

			int colid = c.getColumnIndex("_id");
			int topicid = c.getInt(colid);

			int colname = c.getColumnIndex(languageValue);
			String topic = c.getString(colname);

			Intent i = new Intent(getActivity(), Text.class);
			// Text reads these two extras in onCreate, as its title and as the topic id for its
			// loader.
			i.putExtra("zikrTopic", topic);
			i.putExtra("topicid", topicid);
			startActivity(i);


		}			

	};

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		return topic.getSearchTopicCursorLoader(languageValue, query);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter's cursor is cleared before the loader is destroyed, so the list stops
		// reading a cursor the loader is releasing.
		adapter.swapCursor(null);
		getLoaderManager().destroyLoader(SEARCHLOADER_ID);
	}
}
