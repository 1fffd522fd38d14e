/*
 * Drives the reader's recite menu item against a local DownloadServer that serves the default
 * audio folder. The first tap downloads n1.mp3 into HisnulMuslim/Audio while a progress
 * notification is shown. Later taps play and pause the file, and a repeat item toggles looping.
 * Audio the server lacks leads to a toast, no file and no notification, and unmounted storage is
 * refused before any request. Menu icons are compared by the drawable resource id they were
 * created from.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.menuItem;
import static com.calronex.hisnulmuslim.TestSupport.serve;
import static com.calronex.hisnulmuslim.TestSupport.stop;
import static com.calronex.hisnulmuslim.TestSupport.tap;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.view.MenuItem;
import android.view.Window;

import com.calronex.hisnulmuslim.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.List;

import downloadserver.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private DownloadServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        server = serve(new DownloadServer(DownloadServer.DEFAULT_FOLDER));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The player is a shared singleton, so it is released before each test and no test starts
        // with another test's playback.
        AudioMediaPlayer.getAudioMediaPlayer().releaseAudioMediaPlayer();
    }

    @After
    public void stopTheStandIn() {
        stop(server);
    }

    /**
     * Opens the reader for the given text and topic, then waits until its options menu contains
     * the recite item.
     */
    private ArabicTextActivity reader(int textId, int topicId) {
        ArabicTextActivity reader = Robolectric.buildActivity(ArabicTextActivity.class,
                ArabicTextActivity.newIntent(app, textId, topicId, "Topic")).setup().get();
        waitFor(() -> menuItem(reader, R.id.menu_item_recite) != null);
        return reader;
    }

    /**
     * Identifies a menu icon by the resource id its drawable was created from, read through the
     * Robolectric shadow.
     */
    private static int icon(MenuItem item) {
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void reciteDownloadsThenPlaysAndPauses() {
        ArabicTextActivity reader = reader(1, 1);
        File audio = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio/n1.mp3");
        MenuItem recite = menuItem(reader, R.id.menu_item_recite);
        // Before the file exists, the icon offers a download.
        waitFor(() -> icon(recite) == R.drawable.ic_action_download_recitation);

        // Selects the item directly on the activity, and the notification is read right away,
        // while it is still ongoing at 0%.
        reader.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, recite);
        Notification progress = notifications().get(0);
        assertEquals("0% complete", progress.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((progress.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The play icon appears once the download finishes. The saved file must be as long as the
        // served one, and the notification must then show 100% and be auto-cancel only.
        waitFor(() -> icon(recite) == R.drawable.ic_action_play_recitation);
        assertEquals(new File(DownloadServer.DEFAULT_FOLDER, "n1.mp3").length(), audio.length());
        Notification done = notifications().get(0);
        assertEquals("n1.mp3", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("100% complete", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Notification.FLAG_AUTO_CANCEL, done.flags);

        // ShadowMediaPlayer needs media info registered for the file path before it can play. Here
        // the duration is 1000 ms and the preparation delay is 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(reader, R.id.menu_item_recite);
        assertTrue(AudioMediaPlayer.getAudioMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_action_pause_recitation, icon(recite));
        // The repeat item is visible while playing.
        assertTrue(menuItem(reader, R.id.menu_item_repeat_recitation).isVisible());

        // Each repeat tap flips looping, and the item's icon follows the state.
        tap(reader, R.id.menu_item_repeat_recitation);
        assertTrue(AudioMediaPlayer.getAudioMediaPlayer().isLooping());
        assertEquals(R.drawable.ic_action_repeat_on, icon(menuItem(reader, R.id.menu_item_repeat_recitation)));
        tap(reader, R.id.menu_item_repeat_recitation);
        assertFalse(AudioMediaPlayer.getAudioMediaPlayer().isLooping());
        assertEquals(R.drawable.ic_action_repeat_off, icon(menuItem(reader, R.id.menu_item_repeat_recitation)));

        // Another recite tap pauses playback and shows the play icon again.
        tap(reader, R.id.menu_item_recite);
        assertFalse(AudioMediaPlayer.getAudioMediaPlayer().isPlaying());
        assertEquals(R.drawable.ic_action_play_recitation, icon(recite));
    }

    @Test
    public void missingAudioLeavesNoFileAndToasts() {
        // The server has no audio for text 6, so the download fails.
        ArabicTextActivity reader = reader(6, 3);
        tap(reader, R.id.menu_item_recite);
        waitFor(() -> "Download failed or audio is not available.".equals(ShadowToast.getTextOfLatestToast()));
        // The failed download leaves no file behind and posts no notification.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/Audio/n6.mp3").exists());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void unmountedStorageIsToldAndNothingIsFetched() {
        // Storage is unmounted after the @Before step, and the server must count no request.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tap(reader(1, 1), R.id.menu_item_recite);
        assertEquals("External storage is not accessible", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.requests());
    }
}
