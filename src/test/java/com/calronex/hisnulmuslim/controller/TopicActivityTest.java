/*
 * Robolectric tests of the topic screen, which drive the activity through its start and read its
 * views and theme. Each test builds a fresh activity after changing a shared preference, and then
 * checks what the screen shows: the tab labels, the numbered topic rows, or the theme's primary
 * colour. The row and colorPrimary helpers turn the view state into plain strings and ints that
 * can be compared.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.list;
import static com.calronex.hisnulmuslim.TestSupport.prefs;
import static com.calronex.hisnulmuslim.TestSupport.text;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.calronex.hisnulmuslim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    /**
     * Joins the number and title of a row as "num. title". getChildAt counts only the attached
     * child views, so the position refers to the displayed rows.
     */
    private static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        return text(row, R.id.list_item_topic_num_text_view) + ". " + text(row, R.id.list_item_topic_title_text_view);
    }

    /**
     * Passing true resolves references, so value.data ends up holding the colour itself as an ARGB
     * int and not a resource id.
     */
    private static int colorPrimary(Activity activity) {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.colorPrimary, value, true);
        return value.data;
    }

    @Test
    public void startShowsTabsAndTopics() {
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.topic_tab_layout);
        assertEquals("Doa and Zikr", tabs.getTabAt(0).getText());
        assertEquals("Bookmarks", tabs.getTabAt(1).getText());

        RecyclerView topics = list(activity.getWindow().getDecorView(), R.id.topic_recycler_view, 3);
        assertEquals("1. When waking up", row(topics, 0));
        assertEquals("3. Praise and remembrance", row(topics, 2));
    }

    @Test
    public void topicsFollowTheChosenLanguageOrArabic() {
        // commit() writes the preference before the activity is built, so the new activity reads
        // the translation "ms" when it is created.
        prefs().edit().putString("prefs_translation", "ms").commit();
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        assertEquals("2. Sebelum tidur", row(list(activity.getWindow().getDecorView(), R.id.topic_recycler_view, 3), 1));

        // The translation stays "ms", yet the expected title is Arabic, so the Arabic flag takes
        // precedence over the chosen language.
        prefs().edit().putBoolean("prefs_topic_arabic", true).commit();
        activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        assertEquals("2. قبل النوم", row(list(activity.getWindow().getDecorView(), R.id.topic_recycler_view, 3), 1));
    }

    @Test
    public void nightModeRecreatesTheScreenWithTheNightTheme() {
        // The controller is kept so the test can see when it holds a different activity instance.
        ActivityController<TopicActivity> controller = Robolectric.buildActivity(TopicActivity.class).setup();
        TopicActivity day = controller.get();
        assertEquals(0xFF2E7D32, colorPrimary(day));

        prefs().edit().putBoolean("prefs_app_night_mode", true).commit();
        // The test calls no lifecycle method itself, so the replacement instance has to come from
        // the preference change alone.
        waitFor(() -> controller.get() != day);
        assertNotSame(day, controller.get());
        assertEquals(0xFF263238, colorPrimary(controller.get()));
    }
}
