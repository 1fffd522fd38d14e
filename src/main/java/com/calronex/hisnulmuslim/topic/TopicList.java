/*
 * Shows the topic list screen, keeps the display awake while it is in front, and connects the
 * action bar search box to this activity's search configuration. Menu selections open the
 * favourites, settings or about screens, and any other item is passed to the superclass.
 */
package com.calronex.hisnulmuslim.topic;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.fav.FavList;
import com.calronex.hisnulmuslim.pref.AboutPrefs;
import com.calronex.hisnulmuslim.pref.SettingsPrefs;

public class TopicList extends ActionBarActivity {
	
	private SearchView searchView;
	private SearchManager searchManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topiclist);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.hisnulmuslim, menu);
	    
	    searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
	    MenuItem searchItem = menu.findItem(R.id.searchMenu);

	    searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	    // The searchable info is looked up for this activity's own component, so searches
	    // submitted from the box are sent according to that component's search setup.
	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// Home and search both fall through to the break and report the event as handled. The
		// search item expands its own action view.
		case android.R.id.home:
		case R.id.searchMenu:
			break;
		case R.id.bookmarkListMenu:
			startActivity(new Intent(this, FavList.class));
			break;
		case R.id.settingsMenu:
			startActivity(new Intent(this, SettingsPrefs.class));
			break;
		case R.id.aboutMenu:
			startActivity(new Intent(this, AboutPrefs.class));
			break;
		default:
			// Only ids not matched above reach the superclass, and its answer becomes the return
			// value.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	
}
