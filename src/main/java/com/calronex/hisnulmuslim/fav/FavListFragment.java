/*
 * Lists bookmarked zikr topics from a CursorLoader on the provider's topic-favourite URI, using
 * the topic language preference read in onCreate as the title column name. Tapping a row opens
 * FavText with that row's id, topic id and title. A long press starts a contextual action mode
 * whose delete item sets fav to 0 for the pressed row. The options menu backs up the loaded ids to
 * a text file on external storage, restores them by setting fav to 1 for each id read back, or
 * clears bookmarks after a confirmation dialog. Each fav change restarts the loader so the list
 * refreshes, and backup and delete both read the cursor field kept by onLoadFinished, so they rely
 * on a finished load.
 */
package com.calronex.hisnulmuslim.fav;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.ZikrContentProvider;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FavListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>{

	/**
	 * Holds the loader last built by onCreateLoader.
	 */
	private CursorLoader cursorLoader;
	/**
	 * Loader id shared by initLoader, restartLoader and destroyLoader; all of them must use the
	 * same value to reach the same loader.
	 */
	private static final int FAVLOADER_ID=3;
	private ListView lv;
	
	//define Preferences object for topic language preference
	private SharedPreferences sharedPrefs;
	
	//define topic language value
	private String topicLangValue;
	
	//define CursorAdapter
	private SimpleCursorAdapter adapter = null;
	
	//define bookmark file name
	private static final String FILENAME = "bookmark.txt";
	/**
	 * Folder under the external storage root; with FILENAME it gives the single
	 * HisnulMuslim/bookmark.txt file that both backup and restore use.
	 */
	private static final String DIR = "HisnulMuslim";
	
	//Cursor from CursorLoader
	private Cursor cursor;
	
	//define ActionMode menu
	protected Object mActionMode;
	
	//list position of the long-clicked item
	private int selectedPosition;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/*
		 * From ActionBarActivity
		 */
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);

		// Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// invoked, so the backup, restore and delete-all items would not appear.
		setHasOptionsMenu(true);
		
		//Retain instance
		setRetainInstance(true);
	
		//get Preference database for language
				sharedPrefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
				
				//default value for topic language is english
				topicLangValue = sharedPrefs.getString("topicLangPrefs","english");
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.topiclistfragment, container,false);
		return view;
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts with a null cursor and is filled when onLoadFinished swaps in the loaded one; the
		// "_id" column fills numOfZikrFav and the column named by topicLangValue fills nameOfZikr,
		// so the preference value must match a column returned by the projection.
		adapter = new SimpleCursorAdapter(
				getActivity().getApplicationContext(),
				R.layout.rowtopicfav,
				null,
				new String[]{"_id",topicLangValue},
				new int[]{R.id.numOfZikrFav,R.id.nameOfZikr},
				0);
		
		// The list is looked up in the activity's view hierarchy, which holds this fragment's
		// inflated view by the time onActivityCreated runs.
		lv = (ListView) getActivity().findViewById(R.id.topicList);
		lv.setAdapter(adapter);
	
		lv.setOnItemClickListener(onItemClick);
		lv.setOnItemLongClickListener(onItemLongClick);
		
		// initLoader reuses a loader already registered under this id, otherwise it calls
		// onCreateLoader; either way results arrive in onLoadFinished.
		getLoaderManager().initLoader(FAVLOADER_ID, null, this);
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.favlist, menu);
	}
	/*
	 * (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		// The up or home button closes the host activity.
		case android.R.id.home:
			getActivity().finish();
			return true;
		case R.id.restoreMenu:
			if(checkStorage()){
				File file=prepareFile();
				try {
					// The file is read one line per id, in the same format backup writes, so each
					// line must parse as a decimal integer.
					FileInputStream fstream = new FileInputStream(file);
					DataInputStream in = new DataInputStream(fstream);
					BufferedReader bufRead = new BufferedReader(new InputStreamReader(in));
					String strLine;
					ContentValues values=new ContentValues();
					values.put("fav", Integer.valueOf(1));
					while((strLine = bufRead.readLine()) != null){
						// For a line "27", the update goes to the fav-id URI with 27 appended and
						// sets fav to 1 for that row.
						Uri singleUri=ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI,
								Integer.parseInt(strLine));
						getActivity().getContentResolver().update(singleUri, values, null, null);
					}
					// Closing the outer stream also closes the FileInputStream it wraps.
					in.close();
					// Restarting the loader re-queries the provider so the restored bookmarks show
					// up in the list.
					getLoaderManager().restartLoader(FAVLOADER_ID, null, this);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"File is not found.",Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"I/O failed.",Toast.LENGTH_SHORT).show();
				}
				return true;
			}else{
				Toast.makeText(getActivity(),"External storage is not accessible",Toast.LENGTH_SHORT).show();
				// Returning false reports the menu item as not handled when storage is not
				// mounted.
				return false;
			}
			
		case R.id.backupMenu:
			if(checkStorage()){
				File file=prepareFile();
				try {
					// Append is false, so each backup replaces any earlier file.
					FileOutputStream fstream=new FileOutputStream(file,false);
					// Column 0 is hm_zikr_arabic._id from the projection, written one per line; an
					// empty cursor leaves an empty file and the success toast still shows.
					if(cursor.moveToFirst()){
						do{
							String contents=
									cursor.getString(0)+"\n";
							fstream.write(contents.getBytes());
							fstream.flush();
						}while(cursor.moveToNext());
					}
					fstream.close();
					Toast.makeText(getActivity(),"Bookmark list is successfully backup.",
						Toast.LENGTH_SHORT).show();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"File is not found.",Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(),"I/O failed.",Toast.LENGTH_SHORT).show();
				}
				return true;
			}else{
				Toast.makeText(getActivity(),"External storage is not accessible",Toast.LENGTH_SHORT).show();
				return false;
			}
		
		case R.id.deleteAllMenu:
			// Nothing changes until the user confirms; the negative button has no listener, so it
			// only dismisses the dialog.
			new AlertDialog.Builder(getActivity())
		    .setTitle("Delete all")
		    .setMessage("Do you really want to delete all bookmarks?")
		    .setIcon(android.R.drawable.ic_dialog_alert)
		    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            ContentValues values = new ContentValues();
					values.put("fav", Integer.valueOf(0));
					// Sets fav to 0 through the provider's favourites URI with no selection,
					// leaving the provider to decide which rows that covers.
					getActivity().getContentResolver().update(ZikrContentProvider.CONTENT_FAV_URI,
							values, null,null);
					// Inside the anonymous listener "this" is the listener, so the fragment is
					// found by its id in the activity to act as the loader callbacks.
					getLoaderManager().restartLoader(FAVLOADER_ID, null,
							(LoaderManager.LoaderCallbacks<Cursor>)getActivity().getSupportFragmentManager().findFragmentById(R.id.favtopiclistfragment));
		        }})
		     .setNegativeButton(android.R.string.no, null).show();
		     return true;
		default:
			return super.onOptionsItemSelected(item);		
		}
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onCreateLoader(int, android.os.Bundle)
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
				
		//select database columns
		String [] projection = {
				"hm_zikr_arabic._id",
				"hm_zikr_arabic.topicid",
				"hm_zikr_topic."+topicLangValue
		};
			
		//create CursorLoader
		cursorLoader = new CursorLoader(getActivity(),ZikrContentProvider.CONTENT_TOPIC_FAV_URI,
				projection,
				null,
				null,
				null);
       
        return cursorLoader;
	}
	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoadFinished(android.support.v4.content.Loader, java.lang.Object)
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Kept in a field because backup and the action-mode delete read it directly rather than
		// through the adapter.
		this.cursor=cursor;
		adapter.swapCursor(cursor);
	}

	
	/* (non-Javadoc)
	 * Listener for ListView item click
	 */
	AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> av, View view, int position,
				long id) {
			// The adapter returns its cursor already moved to the clicked position, so the reads
			// below come from that row.
			Cursor cursor=(Cursor) av.getItemAtPosition(position);
			int _id=cursor.getInt(cursor.getColumnIndex("_id"));
			int topicid=cursor.getInt(cursor.getColumnIndex("topicid"));
			String topic=cursor.getString(cursor.getColumnIndex(topicLangValue));
			
			// The extra keys zikrTopic, topicid and id are the ones FavText reads in its onCreate.
			Intent i=new Intent(getActivity(),FavText.class);
			i.putExtra("zikrTopic", topic);
			i.putExtra("topicid", topicid);
			i.putExtra("id", _id);
			startActivity(i);
		}
	};
	
	AdapterView.OnItemLongClickListener onItemLongClick=new AdapterView.OnItemLongClickListener(){

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only one action mode runs at a time; while one is open a long press is left
			// unconsumed.
			if(mActionMode != null){
				return false;
			}
			
			// Remembered so onActionItemClicked knows which cursor row the delete item refers to.
			selectedPosition=position;
			// mActionMode stays non-null until onDestroyActionMode clears it.
			mActionMode=((ActionBarActivity)getActivity()).startSupportActionMode(actionModeCallback);
			return true;
		}
		
	};
			
	/* (non-Javadoc)
	 * @see android.support.v4.app.LoaderManager.LoaderCallbacks#onLoaderReset(android.support.v4.content.Loader)
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Detaches the cursor so the adapter stops using one the loader is about to release.
		adapter.swapCursor(null);
		getLoaderManager().destroyLoader(FAVLOADER_ID);
	}
	
	//check availability of external storage
		private boolean checkStorage() {
			// Only MEDIA_MOUNTED counts, so read-only storage makes both backup and restore report
			// that storage is not accessible.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
	
	//prepare bookmark file
	private File prepareFile(){
		// Creates the HisnulMuslim folder if it is missing, then returns a File for bookmark.txt
		// without creating the file itself.
		File appFolder = 
				new File(Environment.getExternalStorageDirectory(), DIR);
		if (!appFolder.exists())
			appFolder.mkdirs();
		return new File(appFolder, FILENAME);
	}
	
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
    	 
        // Called when the action mode is created; startSupportActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.actionmode, menu);
            return true;
        }
 
        // Called each time the action mode is shown. Always called after onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }
 
        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.deleteMenu:
                	// Moves the shared cursor to the row saved by the long press to get its _id.
                	cursor.moveToPosition(selectedPosition);
                	int id=cursor.getInt(cursor.getColumnIndex("_id"));
                		ContentValues values = new ContentValues();
						// Sets fav to 0 only for that id by appending it to the fav-id URI.
						Uri singleUri=ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI,
								id);
						values.put("fav", Integer.valueOf(0));
						getActivity().getContentResolver().update(singleUri, values, null, null);	
						// Finishing the mode triggers onDestroyActionMode, which clears
						// mActionMode so another long press can start a new one.
						mode.finish();
						// The list is reloaded with the fragment found by id as callbacks, because
						// "this" here is the ActionMode.Callback.
						getLoaderManager().restartLoader(FAVLOADER_ID, null,
								(LoaderManager.LoaderCallbacks<Cursor>)getActivity().getSupportFragmentManager().findFragmentById(R.id.favtopiclistfragment));
                    return true;
                default:
                    return false;
            }
        }
 
        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field allows the next long press to start a new action mode.
            mActionMode = null;
        }
    };
}
