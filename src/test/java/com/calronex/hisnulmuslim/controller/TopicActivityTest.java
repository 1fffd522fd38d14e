package com.calronex.hisnulmuslim.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {

    @Test
    public void startShowsTabsAndTopics() {
        TopicActivity activity = Robolectric.buildActivity(TopicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.topic_tab_layout);
        assertEquals("Doa and Zikr", tabs.getTabAt(0).getText());
        assertEquals("Bookmarks", tabs.getTabAt(1).getText());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.topic_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView title = (TextView) list.getChildAt(0).findViewById(R.id.list_item_topic_title_text_view);
        assertEquals("When waking up", title.getText().toString());
    }
}
