/*
 * Shows the entries of one topic as pages in a ViewPager, with a header for the topic title, a
 * footer for the page number, and menu actions for audio, sharing and bookmarking. onCreate reads
 * the topic name and id from the intent and starts a cursor loader in the chosen translation
 * language. onLoadFinished copies each row into TextModel and ReferenceModel and builds the pager
 * adapter over them. currentPage is updated on each page change and chooses which entry the menu
 * actions use. isRepeatMenu and the controller's looping and display flags decide the icons that
 * onPrepareOptionsMenu sets.
 */
package com.calronex.hisnulmuslim.text;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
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
import com.calronex.hisnulmuslim.ZikrContentProvider;
import com.calronex.hisnulmuslim.ZikrFragmentPagerAdapter;
import com.calronex.hisnulmuslim.media.ZikrMediaController;
import com.calronex.hisnulmuslim.model.ReferenceModel;
import com.calronex.hisnulmuslim.model.TextModel;

import java.io.File;

public class Text extends ActionBarActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final int CSTEXTSLOADER_ID = 2;

	private ZikrMediaController mController;

	private int topicid;
	private String zikrTopic;

	private TextFooterFragment textFooterFragment;
	private TextHeaderFragment textHeaderFragment;

	private ZikrFragmentPagerAdapter zikrPagerAdapter;

	private TextModel text;
	private ReferenceModel ref;

	private SharedPreferences sharedPrefs;
	private String translationLangValue;

	/**
	 * Zero-based index of the shown page, used to read the model data for the menu actions.
	 */
	private int currentPage = 0;
	private File audioFile = null;

	/**
	 * Whether the repeat item is visible. It becomes true only when recitation starts, and false
	 * when it stops or the page changes.
	 */
	private boolean isRepeatMenu = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);

		// Keeps the screen on while this activity's window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayShowTitleEnabled(true);
		actionbar.setDisplayHomeAsUpEnabled(true);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		translationLangValue = sharedPrefs.getString("translationLangPrefs", "english");

		FragmentManager fragmentManager = getSupportFragmentManager();
		textHeaderFragment = (TextHeaderFragment)fragmentManager.findFragmentById(R.id.textheaderfragment);
		textFooterFragment = (TextFooterFragment)fragmentManager.findFragmentById(R.id.textfooterfragment);

		Bundle dataFromHisnulMuslim = getIntent().getExtras();
		zikrTopic = dataFromHisnulMuslim.getString("zikrTopic");
		// Bundle.getInt gives 0 if the extra is absent.
		topicid = dataFromHisnulMuslim.getInt("topicid");

		text = new TextModel(this);
		ref = new ReferenceModel();

		// text is created first because the loader callback calls into it to build the
		// CursorLoader.
		getSupportLoaderManager().initLoader(CSTEXTSLOADER_ID, null, this);

		mController = new ZikrMediaController(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Playback is stopped and the controller hidden before release frees the player.
		mController.stop();
		mController.hide();
		mController.release();
	}

	@Override  
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Item 0 gets the repeat icons and item 1 the recite icons, so these two entries must stay
		// first and second in the menu resource.
		menu.getItem(0).setVisible(isRepeatMenu);

		if (!mController.isLooping()) {
			menu.getItem(0).setIcon(R.drawable.sound_repeat_disable);
		} else if (mController.isLooping()) {
			menu.getItem(0).setIcon(R.drawable.sound_repeat);
		}

		if (!mController.isDisplay()) {
			menu.getItem(1).setIcon(R.drawable.sound_off);
		} else if (mController.isDisplay()) {
			menu.getItem(1).setIcon(R.drawable.sound_on);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.text, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.repeatMenu:

			if (!mController.isLooping()) {
				item.setIcon(R.drawable.sound_repeat);
				mController.setLooping(true);
			} else if (mController.isLooping()) {
				item.setIcon(R.drawable.sound_repeat_disable);
				mController.setLooping(false);
			}

			return true;
		case R.id.reciteMenu:
			// The entry's id text must parse as an integer. It names the audio file, so id 12
			// gives "n12.mp3".
			int rid = Integer.parseInt(text.getIdText(currentPage));

			// Audio directory on sdcard and filename to download
			String DIR = "HisnulMuslim/Audio";
			String FILENAME = "n"+ rid + ".mp3";
			String fileUrl = "http://downloads.example/home/download/HisnulMuslim/" + FILENAME;

			if (checkStorage()) {
				audioFile = prepareFile(DIR, FILENAME);
				// A missing file starts a download and returns without touching playback. Playback
				// starts only on a later tap, when the file exists.
				if (!audioFile.exists()) {
					DownloadAudio dlfile = new DownloadAudio(getApplicationContext(), audioFile, audioFile.getName());
					dlfile.execute(fileUrl);
					return true;
				} 

				// Toggles recitation. When the controller is hidden it is shown, stopped and
				// restarted on the file, and the repeat item appears. When it is shown it is
				// stopped and hidden.
				if (!mController.isDisplay()) {
					item.setTitle(getResources().getString(R.string.reciteon));
					item.setIcon(getResources().getDrawable(R.drawable.sound_on));
					isRepeatMenu = true;
					mController.setDisplay(true);
					mController.show();
					mController.stop();
					mController.play(audioFile);
				} else if (mController.isDisplay()) {
					item.setTitle(getResources().getString(R.string.reciteoff));
					item.setIcon(getResources().getDrawable(R.drawable.sound_off));
					isRepeatMenu = false;
					mController.setDisplay(false);
					mController.stop();
					mController.hide();
				}

				// Rebuilds the menu so onPrepareOptionsMenu applies the new isRepeatMenu value and
				// icons.
				supportInvalidateOptionsMenu();
			} else {
				Toast.makeText(this, "External storage is not accessible", Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.shareMenu:
			String subject = zikrTopic;
			// The Arabic text, transliteration, translation and reference of the current page go
			// one per line, and the topic name is the subject.
			String message = text.getArabicText(currentPage) + "\n"
					+ text.getTransliterationText(currentPage) + "\n"
					+ text.getTranslationText(currentPage) + "\n"
					+ "Ref:" + ref.getRefText(currentPage);

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_SUBJECT, subject);
			share.putExtra(Intent.EXTRA_TEXT, message);

			startActivity(Intent.createChooser(share, "Share"));

			return true;
		case R.id.favMenu:
			ContentValues value = new ContentValues();

			int fid = Integer.parseInt(text.getIdText(currentPage));
			// The Uri to update
			Uri singleUri = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, fid);

			value.put("fav", 1);
			getContentResolver().update(singleUri, value, null, null);

			Toast.makeText(getApplicationContext(), "Added #" + fid + " to bookmark list.", Toast.LENGTH_SHORT).show();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		CursorLoader loader = text.getTextsCursorLoader(translationLangValue, topicid);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		int total = cursor.getCount();

		text.setTotal(cursor.getCount());

		// Columns 0 to 4 hold id, Arabic text, transliteration, translation and reference, passed
		// to the models row by row. Page indexes later read them back in the same order.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {

			text.setIdText(cursor.getString(0));
			text.setArabicText(cursor.getString(1));
			text.setTransliterationText(cursor.getString(2));
			text.setTranslationText(cursor.getString(3));
			ref.setRefText(cursor.getString(4));

			cursor.moveToNext();
		}

		textHeaderFragment.displayZikrTitle(zikrTopic,topicid);
		// The footer counts from 1. With 5 rows the first page shows "1/5" followed by row 0's id
		// in brackets.
		textFooterFragment.displayZikrNo(1,total, text.getIdText(0));

		zikrPagerAdapter = new ZikrFragmentPagerAdapter(getSupportFragmentManager(), text, ref, total);

		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(zikrPagerAdapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				currentPage = position;

				// position is zero-based, so the third page shows 3.
				textFooterFragment.displayZikrNo(currentPage+1, text.getTotal(), text.getIdText(position));

				isRepeatMenu = false;
				// Playback from the previous entry is stopped and hidden and the repeat item is
				// hidden, because the audio belongs to the page that was left.
				mController.setDisplay(false);
				mController.stop();
				mController.hide();

				supportInvalidateOptionsMenu();
			}
		});
	}

	public void onLoaderReset(Loader<Cursor> loader) {

	}

	//Method to check if external storage is available
	private boolean checkStorage() {
		//SD card is mounted
		if (Environment.getExternalStorageState().equals(   
				Environment.MEDIA_MOUNTED)){
			// Returns true only when the state is MEDIA_MOUNTED.
			return true;
		}
		return false;
	}

	//Method to create a file
	private File prepareFile(String DIR, String FILENAME) {
		// The directory sits under the external storage root and is created with its parents if
		// absent. Only the File object is returned; no file is created.
		File dir = new File(Environment.getExternalStorageDirectory(), DIR);
		if (!dir.exists()) {
            dir.mkdirs();
        }

		File file = new File(dir, FILENAME);

		return file;
	}

}
