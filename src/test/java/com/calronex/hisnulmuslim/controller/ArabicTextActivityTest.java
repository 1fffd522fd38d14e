/*
 * Opens the reader activity either from a tap on the topic list or through newIntent, then checks
 * the page it shows. The tests cover the effect of the display settings, the bookmark toggle and
 * its icon, and the share intent. They also cover which text survives recreation and a rebuild
 * from saved state. Bookmark state is read straight from the content provider by text id, so the
 * tests depend on the seeded data. Topic 2, "Before sleeping", holds three texts, and the page
 * counter reads "position of total (text id)", with ids 3 to 5.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.list;
import static com.calronex.hisnulmuslim.TestSupport.menuItem;
import static com.calronex.hisnulmuslim.TestSupport.next;
import static com.calronex.hisnulmuslim.TestSupport.prefs;
import static com.calronex.hisnulmuslim.TestSupport.readerPage;
import static com.calronex.hisnulmuslim.TestSupport.tap;
import static com.calronex.hisnulmuslim.TestSupport.text;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.database.ZikrContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArabicTextActivityTest {

    /** Opens topic 2 from the topic list, as a tap on its row does. */
    private ActivityController<ArabicTextActivity> openTopic2() {
        // A real start from the topic list, so the reader receives the same intent a user's tap
        // would send.
        TopicActivity start = Robolectric.buildActivity(TopicActivity.class).setup().get();
        // Row index 1 of the three topic rows is topic 2.
        list(start.getWindow().getDecorView(), R.id.topic_recycler_view, 3).getChildAt(1).performClick();
        ActivityController<ArabicTextActivity> reader = next(start, ArabicTextActivity.class);
        // Waits until the reader shows its first page before the controller is handed back.
        readerPage(reader.get(), 0);
        return reader;
    }

    /**
     * Reads column 1 of the provider's row for textId, which these tests treat as the bookmark
     * flag: 1 when set, 0 when cleared. The empty projection leaves the choice of columns to the
     * provider.
     */
    private static int favValue(int textId) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, textId), new String[0], null, null, null);
        cursor.moveToFirst();
        int value = cursor.getInt(1);
        cursor.close();
        return value;
    }

    @Test
    public void tappedTopicOpensTheReaderOnItsFirstText() {
        View page = readerPage(openTopic2().get(), 0);
        assertEquals("2. Before sleeping", text(page, R.id.topic_title_text_view));
        // "1 of 3 (3)" means the first of three texts, with text id 3.
        assertEquals("1 of 3 (3)", text(page, R.id.arabic_text_num_text_view));
        assertEquals("سبحان الله", text(page, R.id.arabic_text_view));
        assertEquals("Subhan Allah", text(page, R.id.transliteration_text_view));
        assertEquals("Glory be to God.", text(page, R.id.translation_text_view));
        assertEquals("Sample entry 3: a common phrase.", text(page, R.id.reference_text_view));
        TextView arabic = (TextView) page.findViewById(R.id.arabic_text_view);
        // Dividing the pixel size by scaledDensity gives sp. The Arabic text defaults to 32 sp.
        assertEquals(32f, arabic.getTextSize() / arabic.getResources().getDisplayMetrics().scaledDensity, 0.01f);
        // A non-null typeface shows that the reader applied a font to the Arabic view.
        assertNotNull(arabic.getTypeface());
    }

    @Test
    public void showAndSizeSettingsApplyToTheReader() {
        // Written with commit, which is synchronous, before the reader opens so that it reads
        // these values. The font size is stored as a string.
        prefs().edit().putBoolean("prefs_show_transliteration", false).putBoolean("prefs_show_references", false)
                .putString("prefs_translation_font_size", "20").commit();
        View page = readerPage(openTopic2().get(), 0);
        assertEquals(View.GONE, page.findViewById(R.id.transliteration_text_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.reference_text_view).getVisibility());
        TextView translation = (TextView) page.findViewById(R.id.translation_text_view);
        assertEquals(View.VISIBLE, translation.getVisibility());
        // The translation size of "20" set above is applied as 20 sp.
        assertEquals(20f, translation.getTextSize() / translation.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void bookmarkItemSetsAndClearsTheShownText() {
        ArabicTextActivity reader = openTopic2().get();
        tap(reader, R.id.menu_item_add_to_bookmarks);
        // Text 3 is the first text of topic 2. The first tap sets its flag to 1, shows a toast
        // naming the id and switches the icon.
        assertEquals(1, favValue(3));
        assertEquals("Added #3 to bookmark list.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_bookmarked,
                shadowOf(menuItem(reader, R.id.menu_item_add_to_bookmarks).getIcon()).getCreatedFromResId());

        // A second tap on the same text clears the flag and restores the add icon.
        tap(reader, R.id.menu_item_add_to_bookmarks);
        assertEquals(0, favValue(3));
        assertEquals("Removed #3 from bookmark list.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_add_to_bookmarks,
                shadowOf(menuItem(reader, R.id.menu_item_add_to_bookmarks).getIcon()).getCreatedFromResId());
    }

    @Test
    public void readerShowsTheBookmarkedIconForABookmarkedText() {
        ActivityController<ArabicTextActivity> first = openTopic2();
        tap(first.get(), R.id.menu_item_add_to_bookmarks);
        // The first reader is fully destroyed, so the second one can only learn the bookmark from
        // the database.
        first.pause().stop().destroy();

        // Built straight from newIntent rather than through the topic list. readerPage then checks
        // that it opens on position 0.
        ArabicTextActivity again = Robolectric.buildActivity(ArabicTextActivity.class,
                ArabicTextActivity.newIntent(RuntimeEnvironment.getApplication(), 3, 2, "Before sleeping")).setup().get();
        readerPage(again, 0);
        assertEquals(R.drawable.ic_action_bookmarked,
                shadowOf(menuItem(again, R.id.menu_item_add_to_bookmarks).getIcon()).getCreatedFromResId());
    }

    @Test
    public void shareItemSendsTheComposedTextThroughAChooser() {
        ArabicTextActivity reader = openTopic2().get();
        tap(reader, R.id.menu_item_share_zikr_doa);
        // The share goes through a chooser, and the actual SEND intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("2. Before sleeping", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Expected body: the numbered title with the text id, then the Arabic, transliteration,
        // translation and reference, separated by blank lines, followed by a closing app line.
        assertEquals("2. Before sleeping #3\n\nسبحان الله\n\nSubhan Allah\n\nGlory be to God.\n\n"
                        + "Sample entry 3: a common phrase.\n\nDoa & Zikr (Hisnul Muslim): https://goo.gl/IFvgJW",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void comingBackKeepsTheTitleNumberedOnce() {
        ActivityController<ArabicTextActivity> reader = openTopic2();
        // Takes the reader through stop and restart. The title check below then confirms the topic
        // number prefix "2. " is added only once.
        reader.pause().stop().restart().start().resume();
        ((ViewPager) reader.get().findViewById(R.id.text_viewpager)).setCurrentItem(2, false);
        assertEquals("2. Before sleeping", text(readerPage(reader.get(), 2), R.id.topic_title_text_view));
    }

    @Test
    public void aRecreatedOrRestoredReaderKeepsTheSwipedToTextWhetherOrNotOneWasAsked() {
        // Text 5, the third text of topic 2, is bookmarked beforehand. The icon check at the end
        // then shows which text the restored page is bound to.
        ContentValues bookmarked = new ContentValues();
        bookmarked.put("fav_value", 1);
        RuntimeEnvironment.getApplication().getContentResolver().update(
                ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, 5), bookmarked, "text_id", null);
        // Four cases: asked text 0 or 3, each with plain recreation or with a rebuild from saved
        // state alone.
        for (int askedText : new int[]{0, 3}) {
            for (boolean processEnded : new boolean[]{false, true}) {
                Intent intent = ArabicTextActivity.newIntent(RuntimeEnvironment.getApplication(), askedText, 2, "Before sleeping");
                ActivityController<ArabicTextActivity> reader = Robolectric.buildActivity(ArabicTextActivity.class, intent).setup();
                // Each case starts on position 0, whichever text was asked for.
                readerPage(reader.get(), 0);
                ((ViewPager) reader.get().findViewById(R.id.text_viewpager)).setCurrentItem(2, false);
                if (processEnded) {
                    // Back from the saved state alone, as after the process ended in the background.
                    Bundle saved = new Bundle();
                    // The bundle is filled before destroy, and the new controller receives only
                    // that bundle together with the original intent.
                    reader.pause().saveInstanceState(saved).stop().destroy();
                    reader = Robolectric.buildActivity(ArabicTextActivity.class, intent).setup(saved);
                } else {
                    // recreate keeps the process and goes through the configuration-change path.
                    reader.recreate();
                }
                // Labels the assertion messages with the case, for example "3 restored".
                String asked = askedText + (processEnded ? " restored" : " recreated");
                // The swiped-to position must win over the text asked in the intent. "3 of 3 (5)"
                // means the third of three texts, with id 5.
                assertEquals(asked, "3 of 3 (5)", text(readerPage(reader.get(), 2), R.id.arabic_text_num_text_view));
                assertEquals(asked, R.drawable.ic_action_bookmarked,
                        shadowOf(menuItem(reader.get(), R.id.menu_item_add_to_bookmarks).getIcon()).getCreatedFromResId());
            }
        }
    }
}
