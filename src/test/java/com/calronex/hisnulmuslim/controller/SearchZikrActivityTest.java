/*
 * Tests SearchZikrActivity. The start screen's manifest must name it as default searchable, and it
 * must answer ACTION_SEARCH. A query lists matching texts, and tapping one opens the reader at
 * that text, while a tap during a reload opens nothing. The Arabic preference switches rows to
 * Arabic, and a picked suggestion opens the reader and finishes at once. Rows are read as text
 * number, title and content joined by " | ".
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.list;
import static com.calronex.hisnulmuslim.TestSupport.next;
import static com.calronex.hisnulmuslim.TestSupport.prefs;
import static com.calronex.hisnulmuslim.TestSupport.readerPage;
import static com.calronex.hisnulmuslim.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calronex.hisnulmuslim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchZikrActivityTest {

    /**
     * Builds an explicit ACTION_SEARCH intent carrying the query in SearchManager.QUERY and runs
     * the activity through setup.
     */
    private static ActivityController<SearchZikrActivity> search(String query) {
        Intent intent = new Intent(Intent.ACTION_SEARCH)
                .setClass(RuntimeEnvironment.getApplication(), SearchZikrActivity.class)
                .putExtra(SearchManager.QUERY, query);
        return Robolectric.buildActivity(SearchZikrActivity.class, intent).setup();
    }

    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return text(row, R.id.list_item_search_zikr_text_num_text_view) + " | "
                + text(row, R.id.list_item_search_zikr_title_text_view) + " | "
                + text(row, R.id.list_item_search_zikr_content_text_view);
    }

    @Test
    public void theMainScreenSearchesThroughTheSearchActivity() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName start = new ComponentName(RuntimeEnvironment.getApplication(), TopicActivity.class);
        // The meta-data value is relative to the package and so starts with a dot.
        assertEquals(".controller.SearchZikrActivity",
                pm.getActivityInfo(start, PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable"));
        // An ACTION_SEARCH intent limited to the app's package must resolve to the search
        // activity.
        Intent searchIntent = new Intent(Intent.ACTION_SEARCH).setPackage(start.getPackageName());
        assertEquals(SearchZikrActivity.class.getName(),
                pm.resolveActivity(searchIntent, 0).activityInfo.name);
    }

    @Test
    public void searchListsMatchingTextsAndATapOpensTheReader() {
        SearchZikrActivity activity = search("sleep").get();
        RecyclerView results = list(activity.getWindow().getDecorView(), R.id.search_zikr_recycler_view, 3);
        // The second of three results is text 4 in the Before sleeping topic.
        assertEquals("4 | Before sleeping | I ask God for forgiveness.", row(results, 1));

        results.getChildAt(1).performClick();
        ArabicTextActivity reader = next(activity, ArabicTextActivity.class).get();
        // The reader opens on page 2 of that topic's 3 texts, showing text 4.
        assertEquals("2 of 3 (4)", text(readerPage(reader, 1), R.id.arabic_text_num_text_view));
    }

    @Test
    public void aTapWhileTheResultsReloadOnComingBackDoesNotCrash() {
        ActivityController<SearchZikrActivity> search = search("sleep");
        RecyclerView results = list(search.get().getWindow().getDecorView(), R.id.search_zikr_recycler_view, 3);
        // Pausing and resuming makes the results load again, and a row from the earlier list
        // clicked meanwhile must start no activity.
        search.pause().resume();
        results.getChildAt(1).performClick();
        assertNull(shadowOf(search.get()).getNextStartedActivity());
    }

    @Test
    public void arabicPreferenceShowsArabicAndNoMatchListsNothing() {
        // With prefs_topic_arabic on, title and content are shown in Arabic.
        prefs().edit().putBoolean("prefs_topic_arabic", true).commit();
        RecyclerView results = list(search("أكبر").get().getWindow().getDecorView(), R.id.search_zikr_recycler_view, 1);
        assertEquals("5 | قبل النوم | الله أكبر", row(results, 0));

        // A query without matches yields an empty list.
        list(search("nothing like this").get().getWindow().getDecorView(), R.id.search_zikr_recycler_view, 0);
    }

    @Test
    public void pickedSuggestionOpensTheReaderAtItsText() {
        // A suggestion arrives as ACTION_VIEW whose data is the title and text number, with "2" in
        // EXTRA_DATA_KEY.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("Before sleeping/4"))
                .setClass(RuntimeEnvironment.getApplication(), SearchZikrActivity.class)
                .putExtra(SearchManager.EXTRA_DATA_KEY, "2");
        SearchZikrActivity activity = Robolectric.buildActivity(SearchZikrActivity.class, intent).setup().get();
        // The activity starts the reader and finishes without listing results.
        assertTrue(activity.isFinishing());

        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArabicTextActivity.class.getName(), reader.getComponent().getClassName());
        // Runs the started intent to check that the reader lands on text 4, page 2 of 3.
        ArabicTextActivity opened = Robolectric.buildActivity(ArabicTextActivity.class, reader).setup().get();
        assertEquals("2 of 3 (4)", text(readerPage(opened, 1), R.id.arabic_text_num_text_view));
    }
}
