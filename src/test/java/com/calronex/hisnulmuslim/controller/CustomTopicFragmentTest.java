/*
 * Exercises the bookmarks tab of the start screen under Robolectric. Bookmarks made from the
 * reader must appear in the tab's list, and the floating button menu must export, clear and
 * restore them through a text file on external storage. Helpers set and read the bookmark flag
 * through ZikrContentProvider directly, find the tab fragment among the activity's fragments, and
 * read the empty-list message at the end of the tab's layout. Each test builds a fresh
 * TopicActivity after the @Before step has mounted storage and granted the write permission, so a
 * test that needs storage unmounted overrides the state itself.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.list;
import static com.calronex.hisnulmuslim.TestSupport.next;
import static com.calronex.hisnulmuslim.TestSupport.readerPage;
import static com.calronex.hisnulmuslim.TestSupport.tap;
import static com.calronex.hisnulmuslim.TestSupport.text;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.controller.preference.AppSettingPreferencesActivity;
import com.calronex.hisnulmuslim.database.ZikrContentProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CustomTopicFragmentTest {

    /**
     * Backup file that export writes and restore reads, with one text id per line; for example,
     * bookmarks 3 and 6 export as "3\n6\n".
     */
    private final File backup = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim/bookmarks.txt");

    @Before
    public void mountStorage() {
        // Export and restore check the storage state, and exportWithoutStorageIsRefused shows the
        // toast given when it is not mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Granted to the application so the export can create and write the backup file during the
        // tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Sets fav_value to 1 for each given text id by updating the favourite-id URI with that id
     * appended, so a test can start with bookmarks without going through the UI.
     */
    private static void bookmark(int... textIds) {
        ContentValues values = new ContentValues();
        values.put("fav_value", 1);
        for (int textId : textIds) {
            RuntimeEnvironment.getApplication().getContentResolver().update(
                    ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, textId), values, "text_id", null);
        }
    }

    /**
     * Lists the text ids returned by the favourites query, separated by spaces in cursor order,
     * for example "4 6". An empty result gives "" after trim. The "1" is passed as the only
     * selection argument, with a null selection.
     */
    private static String bookmarked() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ZikrContentProvider.CONTENT_FAVS_URI, new String[]{"text_id"}, null, new String[]{"1"}, null);
        StringBuilder ids = new StringBuilder();
        while (cursor.moveToNext()) {
            ids.append(cursor.getInt(0)).append(' ');
        }
        cursor.close();
        return ids.toString().trim();
    }

    /**
     * Waits until the bookmarks fragment is attached and has built its view, then returns that
     * view.
     */
    private static View bookmarksTab(TopicActivity activity) {
        waitFor(() -> tab(activity) != null && tab(activity).getView() != null);
        return tab(activity).getView();
    }

    /**
     * Returns the first CustomTopicFragment among the support fragments, or null when none is
     * attached yet.
     */
    private static Fragment tab(TopicActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomTopicFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * Reads the last child of the tab's main_content layout. The tests expect the empty-list
     * message to be a TextView in that position, so any other last child means no message and
     * gives "".
     */
    private static String emptyMessage(View tab) {
        ViewGroup content = (ViewGroup) tab.findViewById(R.id.main_content);
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    /** Opens the button menu, taps the action and confirms its dialog. */
    private static void confirm(View tab, int fab) {
        // The main button opens the menu first, and the action's button then shows the confirm
        // dialog that getLatestDialog returns.
        tab.findViewById(R.id.main_fab).performClick();
        tab.findViewById(fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A waitFor whose condition is already true, used after every confirm so the action's
        // effects are in place before the caller asserts.
        waitFor(() -> true);
    }

    @Test
    public void bookmarkFromTheReaderIsListedAndOpensTheReader() {
        ActivityController<TopicActivity> start = Robolectric.buildActivity(TopicActivity.class).setup();
        View tab = bookmarksTab(start.get());
        // A fresh install has no bookmarks, so the tab shows its empty message first.
        waitFor(() -> emptyMessage(tab).equals("Bookmark list is empty!"));

        // Opens the second of the three topics in the reader.
        list(start.get().getWindow().getDecorView(), R.id.topic_recycler_view, 3).getChildAt(1).performClick();
        ActivityController<ArabicTextActivity> reader = next(start.get(), ArabicTextActivity.class);
        readerPage(reader.get(), 0);
        // Bookmarks the text on the reader's first page.
        tap(reader.get(), R.id.menu_item_add_to_bookmarks);
        reader.get().finish();
        // Pausing and resuming the start screen brings the tab back so it can list the new
        // bookmark.
        start.pause().resume();

        RecyclerView bookmarks = list(tab, R.id.topic_recycler_view, 1);
        View row = bookmarks.getChildAt(0);
        // The row shows topic number 2, its title and text number 3, which is the first page of
        // the second topic.
        assertEquals("2 Before sleeping 3", text(row, R.id.list_item_custom_topic_num_text_view) + " "
                + text(row, R.id.list_item_custom_topic_title_text_view) + " "
                + text(row, R.id.list_item_custom_topic_arabic_text_num_text_view));
        // The earlier empty message must be gone once a row is listed.
        assertEquals("", emptyMessage(tab));

        row.performClick();
        // The bookmark opens the reader on page 1 of that topic's 3 texts, showing text number 3.
        assertEquals("1 of 3 (3)", text(readerPage(next(start.get(), ArabicTextActivity.class).get(), 0),
                R.id.arabic_text_num_text_view));
    }

    @Test
    public void aReloadWhileEmptyLeavesNoMessageOverTheFirstBookmark() {
        ActivityController<TopicActivity> start = Robolectric.buildActivity(TopicActivity.class).setup();
        tap(start.get(), R.id.menu_item_setting);
        // The settings screen now covers the start screen, so the start screen is paused and
        // stopped.
        start.pause().stop();
        AppSettingPreferencesActivity settings = next(start.get(), AppSettingPreferencesActivity.class).get();
        // The settings screen writes its defaults, and the night mode key recreates the start screen.
        View tab = bookmarksTab(start.get());
        ViewGroup content = (ViewGroup) tab.findViewById(R.id.main_content);
        // Remembers the message view from this load so the wait below can tell a later reload's
        // message apart from it.
        waitFor(() -> emptyMessage(tab).equals("Bookmark list is empty!"));
        View firstMessage = content.getChildAt(content.getChildCount() - 1);

        ((ListPreference) ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("prefs_translation")).setValue("fr");
        // Changing the translation to French and coming back makes the start screen reload its
        // lists while the bookmark list is still empty.
        settings.finish();
        start.restart().start().resume();
        // Waits for a message view other than the first one, which shows that a second empty load
        // has run, before a bookmark is added.
        waitFor(() -> content.getChildAt(content.getChildCount() - 1) != firstMessage
                && emptyMessage(tab).equals("Bookmark list is empty!"));

        list(start.get().getWindow().getDecorView(), R.id.topic_recycler_view, 3).getChildAt(1).performClick();
        ActivityController<ArabicTextActivity> reader = next(start.get(), ArabicTextActivity.class);
        ((ViewPager) reader.get().findViewById(R.id.text_viewpager)).setCurrentItem(2, false);
        readerPage(reader.get(), 2);
        tap(reader.get(), R.id.menu_item_add_to_bookmarks);
        reader.get().finish();
        start.pause().resume();

        View row = list(tab, R.id.topic_recycler_view, 1).getChildAt(0);
        // With French titles, the only row is topic 2 with text number 5, and the message from the
        // empty reload must not remain over it.
        assertEquals("2 Avant de dormir 5", text(row, R.id.list_item_custom_topic_num_text_view) + " "
                + text(row, R.id.list_item_custom_topic_title_text_view) + " "
                + text(row, R.id.list_item_custom_topic_arabic_text_num_text_view));
        assertEquals("", emptyMessage(tab));
    }

    @Test
    public void exportClearAndRestoreTheBookmarks() throws Exception {
        // Texts 3 and 6 start bookmarked, so the tab lists two rows.
        bookmark(3, 6);
        View tab = bookmarksTab(Robolectric.buildActivity(TopicActivity.class).setup().get());
        list(tab, R.id.topic_recycler_view, 2);

        confirm(tab, R.id.export_bookmarks_fab);
        // Export writes each bookmarked id on its own line.
        assertEquals("3\n6\n", new String(Files.readAllBytes(backup.toPath()), StandardCharsets.UTF_8));
        assertEquals("Backup completed successfully", ShadowToast.getTextOfLatestToast());

        // Clear unsets every bookmark in the provider and brings the empty message back.
        confirm(tab, R.id.clear_bookmarks_fab);
        assertEquals("", bookmarked());
        waitFor(() -> emptyMessage(tab).equals("Bookmark list is empty!"));

        // Text 1 is bookmarked before a file holding 6 and 4 is restored. The result "4 6" shows
        // that restore replaced the current set instead of adding to it, with the ids in the
        // query's order.
        bookmark(1);
        Files.write(backup.toPath(), "6\n4\n".getBytes(StandardCharsets.UTF_8));
        confirm(tab, R.id.restore_bookmarks_fab);
        assertEquals("4 6", bookmarked());
        list(tab, R.id.topic_recycler_view, 2);
    }

    @Test
    public void restoreWithoutABackupKeepsTheBookmarks() {
        bookmark(2);
        // No backup has been written in this test, so restore shows a toast and bookmark 2
        // remains.
        confirm(bookmarksTab(Robolectric.buildActivity(TopicActivity.class).setup().get()), R.id.restore_bookmarks_fab);
        assertEquals("Backup file is not available.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", bookmarked());
    }

    @Test
    public void exportWithoutStorageIsRefused() {
        // Overrides the mounted state from the @Before step. The refusal toast appears as soon as
        // export is tapped, with no dialog confirmed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        View tab = bookmarksTab(Robolectric.buildActivity(TopicActivity.class).setup().get());
        tab.findViewById(R.id.main_fab).performClick();
        tab.findViewById(R.id.export_bookmarks_fab).performClick();
        assertEquals("External storage is not accessible", ShadowToast.getTextOfLatestToast());
    }
}
