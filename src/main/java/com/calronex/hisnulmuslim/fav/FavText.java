/*
 * Shows the zikr texts of one bookmarked entry in a ViewPager, between header and footer
 * fragments, with audio recitation and sharing. onCreate reads the topic title, topic id and id
 * extras sent by FavListFragment, plus the translation language preference, then starts a loader
 * whose CursorLoader comes from TextModel. onLoadFinished copies the row's columns into TextModel
 * and ReferenceModel and builds the pager adapter. The repeat, recite and share menu items act on
 * ZikrMediaController and the models, and onPrepareOptionsMenu redraws the repeat and recite icons
 * from the controller's looping and display state and the isRepeatMenu flag.
 */
package com.calronex.hisnulmuslim.fav;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.calronex.hisnulmuslim.DownloadAudio;
import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.ThemeHelper;
import com.calronex.hisnulmuslim.ZikrFragmentPagerAdapter;
import com.calronex.hisnulmuslim.media.ZikrMediaController;
import com.calronex.hisnulmuslim.model.ReferenceModel;
import com.calronex.hisnulmuslim.model.TextModel;
import com.calronex.hisnulmuslim.text.TextFooterFragment;
import com.calronex.hisnulmuslim.text.TextHeaderFragment;

import java.io.File;

public class FavText extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor>{

	//variables
	private String zikrTopic;
	private int topicid;
	/**
	 * Entry id from the intent; it is the only key passed to TextModel to build the loader.
	 */
	private int id;
	
	//define TextModel
	private TextModel text;
	
	//listen to view page action
	private int currentPage=0;
	
	//define fragment
	private TextHeaderFragment textHeaderFragment;
	private TextFooterFragment textFooterFragment;
	
	//ViewPager
	private ZikrFragmentPagerAdapter zikrPagerAdapter;
	
	/**
	 * Loader id for this activity's loader manager; onCreateLoader does not check it.
	 */
	private static final int CSTEXTLOADER_ID=3;
	private ReferenceModel ref;
	
	//define Preferences object for translation language preference
	private SharedPreferences sharedPrefs;
	
	//define translation language value
	private String translationLangValue;
	
	//music controller
	private ZikrMediaController mController;
	/**
	 * Recitation file for the current page, set each time the recite item is tapped.
	 */
	private File audioFile=null;
	/**
	 * Whether the repeat item is visible; recite sets it true when the player is shown and false
	 * when it is hidden.
	 */
	private boolean isRepeatMenu=false;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		//themeHelper
		ThemeHelper.applyTheme(this);
		
		// Must come before the lookups of the header and footer fragments below, which live in
		// this layout.
		setContentView(R.layout.text);
		
      	//keep the screen on
	    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	    
	    /*
	     * From ActionBarActivity
	     */
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowTitleEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
        
      //get Preference database for language
  		sharedPrefs=PreferenceManager.getDefaultSharedPreferences(this);
  				
  		//default value for translation language is english
  		translationLangValue = sharedPrefs.getString("translationLangPrefs","english");
		
		textHeaderFragment=
				(TextHeaderFragment)getSupportFragmentManager().findFragmentById(R.id.textheaderfragment);
		
		textFooterFragment=
				(TextFooterFragment)getSupportFragmentManager().findFragmentById(R.id.textfooterfragment);
		
		//receiving values from FavListFragment.java
		Bundle dataFromHisnulMuslim=getIntent().getExtras();
		// The launching intent must carry these three extras, as FavListFragment's click listener
		// puts them.
		zikrTopic=dataFromHisnulMuslim.getString("zikrTopic");
		topicid=dataFromHisnulMuslim.getInt("topicid");
		id=dataFromHisnulMuslim.getInt("id");
		
		text=new TextModel(this);
		ref=new ReferenceModel();
		
		// Results arrive in onLoadFinished, which fills the models and the pager.
		getSupportLoaderManager().initLoader(CSTEXTLOADER_ID, null, this);
		
		mController=new ZikrMediaController(this);
	}
	
	@Override
	public void onDestroy(){
		 super.onDestroy();
		 // Stops and hides playback and then releases the controller so audio does not outlive the
		 // activity.
		 mController.stop();
		 mController.hide();
		 mController.release();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Index 0 is treated as the repeat item and index 1 as the recite item, so the order of
		// items in the favtext menu resource matters.
		menu.getItem(0).setVisible(isRepeatMenu);
		if(mController.isLooping()==false){
			menu.getItem(0).setIcon(R.drawable.sound_repeat_disable);
		}else if(mController.isLooping()==true){
			menu.getItem(0).setIcon(R.drawable.sound_repeat);
		}
		
		if(mController.isDisplay()==false){
			menu.getItem(1).setIcon(R.drawable.sound_off);
		}else if(mController.isDisplay()==true){
			menu.getItem(1).setIcon(R.drawable.sound_on);
		}
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater=getMenuInflater();
		inflater.inflate(R.menu.favtext, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			return true;
		case R.id.repeatMenu:
			// Toggles looping and swaps the icon in the same step, so the icon always shows the
			// new looping state.
			if(mController.isLooping()!=true){
				item.setIcon(R.drawable.sound_repeat);
				mController.setLooping(true);
			}else if(mController.isLooping()==true){
				item.setIcon(R.drawable.sound_repeat_disable);
				mController.setLooping(false);
			}
			return true;
		case R.id.reciteMenu:
			// The id text of the current page names the audio file; for an id of 45 the file is
			// n45.mp3 in HisnulMuslim/Audio on external storage.
			int rid=Integer.parseInt(text.getIdText(currentPage));
			String DIR="HisnulMuslim/Audio";
			String FILENAME="n"+rid+".mp3";
			String fileUrl="http://audio-host.example/home/download/HisnulMuslim/"+FILENAME;
			if(checkStorage()){
				audioFile=prepareFile(DIR,FILENAME);
				// A missing file starts a DownloadAudio task from the address built with the same
				// file name; the menu state stays unchanged, so a later tap plays the downloaded
				// file.
				if(!audioFile.exists()){
					new DownloadAudio(getApplicationContext(),
							audioFile,audioFile.getName()).execute(fileUrl);
				}else{
					//check if media player is displayed or not
					if(mController.isDisplay()==false){
						item.setTitle(getResources().getString(R.string.reciteon));
						item.setIcon(getResources().getDrawable(R.drawable.sound_on));
						isRepeatMenu=true;
						mController.setDisplay(true);
						// Stopping before play ends any earlier playback so the new file starts
						// from the beginning.
						mController.show();
						mController.stop();
						mController.play(audioFile);
						
					} else if(mController.isDisplay()==true){
						item.setTitle(getResources().getString(R.string.reciteoff));
						item.setIcon(getResources().getDrawable(R.drawable.sound_off));
						isRepeatMenu=false;
						mController.setDisplay(false);
						mController.stop();
						mController.hide();
					}
					// Makes onPrepareOptionsMenu run again so the repeat item's visibility and
					// both icons follow the new state.
					supportInvalidateOptionsMenu();
				}
			}else{
				Toast.makeText(this, "External storage is not accessible",Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.shareMenu:
			String subject=zikrTopic;
			// The message is the Arabic text, transliteration, translation and "Ref:" plus the
			// reference for the current page, separated by newlines, with the topic title as
			// subject.
			String message=
					text.getArabicText(currentPage)+"\n"+
					text.getTransliterationText(currentPage)+"\n"+
					text.getTranslationText(currentPage)+"\n"+							
					"Ref:"+ref.getRefText(currentPage);
			
			Intent share=new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, subject);
			share.putExtra(Intent.EXTRA_TEXT, message);
			// The chooser lets the user pick which app receives the plain-text share.
			startActivity(Intent.createChooser(share, "Share"));			
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	//=========load ZikrText=========
	@Override
	public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
		// TextModel builds the query from the translation language and the entry id.
		CursorLoader cursorLoader=
				text.getTextCursorLoader(translationLangValue, id);
        
        return cursorLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Moves to the first row before reading columns; the count is used as the number of pages
		// for the footer and the pager.
		cursor.moveToFirst();
		
		int total=cursor.getCount();
		text.setTotal(cursor.getCount());		
		// Columns are read by position: 0 id, 1 Arabic, 2 transliteration, 3 translation, 4
		// reference.
		text.setIdText(cursor.getString(0));
		text.setArabicText(cursor.getString(1));
		text.setTransliterationText(cursor.getString(2));
		text.setTranslationText(cursor.getString(3));
		
		ref.setRefText(cursor.getString(4));
		
		//displays the topic header
		textHeaderFragment.displayZikrTitle(zikrTopic, topicid);
		
		// The footer starts at entry 1 of total and shows the first id text.
		textFooterFragment.displayZikrNo(1,total, text.getIdText(0));
		
		// The pager adapter gets both models and the row count, so the page count matches the
		// cursor.
		zikrPagerAdapter=
				new ZikrFragmentPagerAdapter
				(getSupportFragmentManager(),text,ref,total);

		ViewPager viewPager=(ViewPager)findViewById(R.id.viewpager);
		viewPager.setAdapter(zikrPagerAdapter);
		// All three page callbacks are empty, so page changes update nothing here.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {

			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {	
	}
	
	//check storage availability
		private boolean checkStorage() {
			// Same mounted check as the bookmark list; read-only storage counts as not accessible.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		
    /**
     * Creates DIR under the external storage root if missing and returns a File for FILENAME in it
     * without creating the file.
     */
    private File prepareFile(String DIR,String FILENAME){
		File appFolder = 
				new File(Environment.getExternalStorageDirectory(), DIR);
		if (!appFolder.exists())
			appFolder.mkdirs();
		return new File(appFolder, FILENAME);
	}
}
