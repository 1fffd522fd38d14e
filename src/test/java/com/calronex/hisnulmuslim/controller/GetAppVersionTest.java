/*
 * Tests the start screen's update check against a local DownloadServer that serves version.txt
 * from a temporary folder. A different version shows a dialog whose button opens the store page,
 * while the installed version 1.0 or a stopped server shows nothing. Turning off
 * prefs_app_check_updates prevents the request entirely. Each test serves a fresh folder, and the
 * @After step stops the server.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.prefs;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.calronex.hisnulmuslim.TestSupport;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import downloadserver.DownloadServer;

@RunWith(RobolectricTestRunner.class)
public class GetAppVersionTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set by serve and stopped after each test.
     */
    private DownloadServer server;

    /** Starts the stand-in serving version.txt with latest, and points the app's host at it. */
    private DownloadServer serve(String latest) throws Exception {
        File root = folder.newFolder();
        // version.txt holds the given version followed by a newline.
        Files.write(new File(root, "version.txt").toPath(), (latest + "\n").getBytes("UTF-8"));
        server = TestSupport.serve(new DownloadServer(root));
        return server;
    }

    @After
    public void stopTheStandIn() {
        TestSupport.stop(server);
    }

    /** Starts the main screen and lets its update check finish. */
    private static TopicActivity start(DownloadServer server, int requests) {
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // Waits until the server has counted the expected requests: 0 when the check is off or the
        // server is stopped. It then waits half a second more, so a dialog shown after the
        // response, or one that would break the assertNull tests, has time to appear.
        waitFor(() -> server.requests() == requests);
        long settle = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > settle);
        return activity;
    }

    @Test
    public void anotherVersionOffersTheStorePage() throws Exception {
        TopicActivity activity = start(serve("2.0"), 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Version 2.0 is available. You have version 1.0.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // The positive button starts a view of the market URI for the app's package.
        assertEquals(Uri.parse("market://details?id=com.calronex.hisnulmuslim"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theInstalledVersionShowsNothing() throws Exception {
        start(serve("1.0"), 1);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aServerThatIsDownShowsNothing() throws Exception {
        // The server is stopped before the activity starts, so no request reaches it and 0 are
        // expected.
        serve("2.0").stop();
        start(server, 0);
        assertNull(ShadowDialog.getLatestDialog());
        server.start(0);
    }

    @Test
    public void theCheckCanBeTurnedOff() throws Exception {
        // The preference is turned off before launch, so the check sends no request at all.
        prefs().edit().putBoolean("prefs_app_check_updates", false).commit();
        start(serve("2.0"), 0);
        assertEquals(0, server.requests());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
