/*
 * Shows the texts of one topic as ViewPager pages, with recitation audio and a bookmark icon for
 * the page in view. onCreate reads the text id, topic id and title from the intent. onStart reads
 * the translation setting and starts a loader. In onLoadFinished the loader's cursor builds the
 * pager adapter, selects the starting page and gives the audio file name for it.
 * mFirstPageOfViewPager ties page position to text id, and a page change recomputes the audio file
 * and resets the player. On finish the activity hands back whether bookmarks changed.
 */
package com.calronex.hisnulmuslim.controller;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.database.ZikrContentProvider;
import com.calronex.hisnulmuslim.model.ArabicTextModel;

import java.io.File;

public class ArabicTextActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id within this activity's LoaderManager; initLoader in onStart reuses the loader if
     * it already exists.
     */
    private static final int LOADER_ID = 3;
    private static final String EXTRA_TEXT_ID = "com.calronex.hisnulmuslim.text_id";
    private static final String EXTRA_TOPIC_ID = "com.calronex.hisnulmuslim.topic_id";
    private static final String EXTRA_TOPIC_TITLE = "com.calronex.hisnulmuslim.topic_title";
    private static final String TAG = "ArabicTextActivity";

    /**
     * Key of the boolean result extra set in finish.
     */
    private final String IS_BOOKMARKS_UPDATED_FLAG = "isBookmarksUpdatedFlag";
    /**
     * Bundle key for the page shown when state was saved.
     */
    private final String VIEWPAGER_PREVIOUS_SESSION_CURRENT_PAGE = "viewPagerPreviousSessionCurrentPage";

    private SharedPreferences mSharedPreferences;
    private Toolbar mToolbar;

    private ArabicTextModel mArabicTextModel;
    private String mPrefsTranslation;
    private int mTopicId;
    private String mTopicTitle;

    private ViewPager mViewPager;
    private ArabicTextFragmentPagerAdapter mPagerAdapter;
    /**
     * Page to restore when the intent gives no text id; 0 when there is no saved state.
     */
    private int mPreviousSessionCurrentPageOfViewPager;
    /**
     * Text id of page 0; a page's text id is this plus its position.
     */
    private int mFirstPageOfViewPager;

    /**
     * Text id of the page in view; a 0 from the intent means no text was requested, and the saved
     * page decides.
     */
    private int mArabicTextId;
    private String mFilename;
    private String mFileUrl;
    /**
     * Directory, passed with the file name to Misc.prepareFile, that holds downloaded recitations.
     */
    private static String dir = "HisnulMuslim/Audio";
    private File mAudioFile;
    private AudioMediaPlayer mAudioMediaPlayer;
    /**
     * Mirrors the player's looping state so the completion listener knows not to restore the play
     * icon.
     */
    private boolean mIsRepeat;
    /**
     * Returned to the caller by finish; starts false on each creation.
     */
    private boolean mIsBookmarksUpdated;

    /**
     * Set in onStart from Misc.checkExternalStorage; the download icon is shown only when it is
     * true.
     */
    private boolean mExternalStorage;

    private MenuItem mReciteMenuItem;
    private MenuItem mRepeatReciteMenuItem;
    private MenuItem mAddToBookmark;

    public ArabicTextActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the views are created with
        // it.
        boolean isDarkThemeEnabled = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("prefs_app_night_mode", false);
        if (isDarkThemeEnabled) {
            setTheme(R.style.AppTheme_Night);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager_activity_fragment);

        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mToolbar = (Toolbar) findViewById(R.id.app_toolbar);
        setSupportActionBar(mToolbar);

        mViewPager = (ViewPager) findViewById(R.id.text_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageSelected(int position) {
                // Relies on the topic's text ids running consecutively from the first row: with a
                // first id of 10, position 3 is text 13 and file n13.mp3.
                mArabicTextId = mFirstPageOfViewPager + position;
                mFilename = "n" + mArabicTextId + ".mp3";
                mFileUrl = "http://hisnulmuslim-audio.example/home/download/HisnulMuslim/" + mFilename;
                mAudioFile = Misc.prepareFile(dir, mFilename);
                // Stops the previous page's recitation; any exception from reset is ignored so
                // paging goes on.
                try {
                    if (mAudioMediaPlayer != null) {
                        mAudioMediaPlayer.reset();
                    }
                } catch (Exception e) {
                    // do nothing
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });

        mIsBookmarksUpdated = false;
        mPreviousSessionCurrentPageOfViewPager = 0;
        // The page saved in onSaveInstanceState is picked up after a restart and used in
        // onLoadFinished when the intent passed no text id.
        if (savedInstanceState != null) {
            mPreviousSessionCurrentPageOfViewPager =
                    savedInstanceState.getInt(VIEWPAGER_PREVIOUS_SESSION_CURRENT_PAGE);
        }

        // The listener restores the play icon when a recitation that does not repeat ends.
        mAudioMediaPlayer = AudioMediaPlayer.getAudioMediaPlayer();
        mAudioMediaPlayer.setOnCompletionListener(onCompleteListener);

        // The casts match the boxed ints and the String that newIntent puts.
        mArabicTextId = (Integer) getIntent().getSerializableExtra(EXTRA_TEXT_ID);
        mTopicId = (Integer) getIntent().getSerializableExtra(EXTRA_TOPIC_ID);
        mTopicTitle = (String) getIntent().getSerializableExtra(EXTRA_TOPIC_TITLE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(VIEWPAGER_PREVIOUS_SESSION_CURRENT_PAGE, mViewPager.getCurrentItem());
        mPreviousSessionCurrentPageOfViewPager = mViewPager.getCurrentItem();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.fragment_arabictext, menu);
        mReciteMenuItem = menu.findItem(R.id.menu_item_recite);
        mRepeatReciteMenuItem = menu.findItem(R.id.menu_item_repeat_recitation);
        mAddToBookmark = menu.findItem(R.id.menu_item_add_to_bookmarks);

        // Called both here and in onLoadFinished, whichever runs first; its null checks on the
        // menu items let it run before the menu exists.
        updateMenuItemIcon();

        return true;
    }

    private MediaPlayer.OnCompletionListener onCompleteListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // While looping the player keeps going, so the icon and player state change only after
            // a one-pass recitation.
            if (!mIsRepeat && !mAudioMediaPlayer.isPlaying()) {
                mReciteMenuItem.setIcon(R.drawable.ic_action_play_recitation);
                mAudioMediaPlayer.stop();
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean isConsumed;

        switch (item.getItemId()) {

            case R.id.menu_item_repeat_recitation:
                // Toggles looping; mIsRepeat tracks the new state for the completion listener.
                if (!mAudioMediaPlayer.isLooping()) {
                    mAudioMediaPlayer.setLooping(true);
                    mRepeatReciteMenuItem.setIcon(R.drawable.ic_action_repeat_on);
                    mIsRepeat = true;
                } else {
                    mAudioMediaPlayer.setLooping(false);
                    mRepeatReciteMenuItem.setIcon(R.drawable.ic_action_repeat_off);
                    mIsRepeat = false;
                }
                isConsumed = true;
                break;
            case R.id.menu_item_recite:
                Misc.verifyStoragePermissions(this);
                if (Misc.checkExternalStorage()) {
                    // The current page's file is looked up again because it may have been
                    // downloaded since the page was selected.
                    mAudioFile = Misc.prepareFile(dir, mFilename);
                    // A missing file is first downloaded from mFileUrl, and the tapped menu item
                    // goes to the download task.
                    if (!mAudioFile.exists()) {
                        (new DownloadAudioFile(this.getApplicationContext(), item, mAudioFile, mFilename))
                                .execute(mFileUrl);
                    } else {
                        try {
                            // A tap while not playing resets the player and starts the file from
                            // the beginning, so a tap after a pause restarts the recitation; a tap
                            // while playing pauses.
                            if (mAudioMediaPlayer != null && !mAudioMediaPlayer.isPlaying()) {
                                mAudioMediaPlayer.reset();
                                mAudioMediaPlayer.setDataSource(mAudioFile.getPath());
                                mAudioMediaPlayer.playAudio();
                                item.setIcon(R.drawable.ic_action_pause_recitation);
                                // The repeat item becomes visible once a recitation has started.
                                mRepeatReciteMenuItem.setVisible(true);
                            } else if (mAudioMediaPlayer != null && mAudioMediaPlayer.isPlaying()) {
                                mAudioMediaPlayer.pause();
                                item.setIcon(R.drawable.ic_action_play_recitation);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(this, "External storage is not accessible", Toast.LENGTH_SHORT).show();
                }
                // The recite item is consumed even when storage is not accessible.
                isConsumed = true;
                break;
            default:
                isConsumed = super.onOptionsItemSelected(item);
        }

        return isConsumed;
    }

    private void updateMenuItemIcon() {
        // Built from mArabicTextId, so it matches the page in view: text 7 gives n7.mp3.
        String filename = "n" + mArabicTextId + ".mp3";
        String fileUrl = "http://hisnulmuslim-audio.example/home/download/HisnulMuslim/" + filename;

        // The download icon is set only when storage is reachable and the file is absent; this
        // method never switches it back.
        if (mExternalStorage) {
            File file = Misc.prepareFile(dir, filename);
            if (!file.exists() && mReciteMenuItem != null) {
                mReciteMenuItem.setIcon(R.drawable.ic_action_download_recitation);
            }
        }

        Cursor cursor = null;
        try {
            // Bookmark state is looked up by text id; the bookmarked icon is set only when column
            // 1 of the first row equals 1.
            Uri uri = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, mArabicTextId);
            cursor = getContentResolver()
                    .query(uri, new String[]{}, null, null, null);

            if (cursor != null && cursor.moveToFirst() && cursor.getColumnCount() != 0) {
                int id = cursor.getInt(1);

                if (id == 1 && mAddToBookmark != null) {
                    mAddToBookmark.setIcon(R.drawable.ic_action_bookmarked);
                }
            }
        } catch (Exception e) {
            // Any failure leaves the icons as they are, and the finally block still closes the
            // cursor.
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Storage is checked on every start, so mExternalStorage follows changes made while the
        // activity was stopped.
        if (Misc.checkExternalStorage()) {
            mExternalStorage = true;
        } else {
            mExternalStorage = false;
        }

        // The model and translation are set before initLoader because onCreateLoader reads both;
        // the default translation is en.
        mArabicTextModel = new ArabicTextModel(this);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mPrefsTranslation = mSharedPreferences.getString("prefs_translation", "en");

        getSupportLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any recitation when the activity leaves the foreground.
        if (mAudioMediaPlayer != null) {
            mAudioMediaPlayer.reset();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // RESULT_OK is sent in every case; the caller reads the flag to learn whether bookmarks
        // changed.
        Intent data = new Intent();
        data.putExtra(IS_BOOKMARKS_UPDATED_FLAG, mIsBookmarksUpdated);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries the topic's texts in the chosen translation.
        CursorLoader loader = mArabicTextModel.queryArabicTexts(mPrefsTranslation, mTopicId);
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        data.moveToFirst();
        // Column 0 of the first row is page 0's id, and every position is an offset from it. The
        // cursor must hold at least one row. It is read before setAdapter, which selects the page
        // that the pager saved, if any, and so sets the text id from it.
        mFirstPageOfViewPager = data.getInt(0);

        // For example, topic 5 titled Morning shows as "5. Morning".
        String numberedTopicTitle = mTopicId + ". " + mTopicTitle;
        mPagerAdapter = new ArabicTextFragmentPagerAdapter(getSupportFragmentManager(),
                data, numberedTopicTitle);
        mViewPager.setAdapter(mPagerAdapter);

        // A text id from the intent wins: with id 15 and a first id of 12 the pager shows page 3.
        // Otherwise the saved page, 0 by default, is shown and the id is derived from it.
        if (mArabicTextId != 0) {
            int item = mArabicTextId - mFirstPageOfViewPager;
            mViewPager.setCurrentItem(item, true);
        } else {
            mViewPager.setCurrentItem(mPreviousSessionCurrentPageOfViewPager, true);
            mArabicTextId = mFirstPageOfViewPager + mPreviousSessionCurrentPageOfViewPager;
        }

        // Set here too, so the audio file and icons match the starting page without depending on
        // onPageSelected.
        mFilename = "n" + mArabicTextId + ".mp3";
        mFileUrl = "http://hisnulmuslim-audio.example/home/download/HisnulMuslim/" + mFilename;
        mAudioFile = Misc.prepareFile(dir, mFilename);
        updateMenuItemIcon();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        getSupportLoaderManager().destroyLoader(LOADER_ID);
    }

    /**
     * Builds the intent that onCreate reads; a textId of 0 opens the saved page, or the first
     * page.
     */
    public static Intent newIntent(Context packageContext, int textId,
                                   int topicId, String topicTitle) {

        Intent intent = new Intent(packageContext, ArabicTextActivity.class);
        intent.putExtra(EXTRA_TEXT_ID, textId);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_TITLE, topicTitle);

        return intent;
    }

    /**
     * Sets the flag that finish returns to the caller.
     */
    protected void setIsBookmarksUpdated(boolean isBookmarksUpdated) {
        this.mIsBookmarksUpdated = isBookmarksUpdated;
    }
}
