/*
 * Robolectric run that resolves the launcher activity from the manifest and starts it. It prints
 * the tab titles and the number and title of each topic row, then draws the decor view into a PNG.
 * It relies on TestSupport to wait until the topic list holds three rows and until layout has
 * settled.
 */
package com.calronex.hisnulmuslim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, not a test: run by name (see README). Opens the launcher activity
 * that the manifest names, prints the texts on its screen and saves target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The launcher is found by resolving this intent rather than by naming a class, so the run
        // follows whatever activity the manifest declares as launcher.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        // setup() takes the activity through create, start and resume. The launcher intent is
        // passed so the activity receives it as getIntent.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                launcher).setup().get();
        // Waits until the topic adapter has exactly three items. Any other topic count makes
        // waitFor fail with "timed out".
        RecyclerView topics = TestSupport.list(activity.getWindow().getDecorView(), R.id.topic_recycler_view, 3);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.topic_tab_layout);
        System.out.println("Started " + name);
        // Reads the first two tabs. getTabAt returns null if the layout has fewer tabs.
        System.out.println("Tabs: " + tabs.getTabAt(0).getText() + " | " + tabs.getTabAt(1).getText());
        for (int i = 0; i < topics.getChildCount(); i++) {
            System.out.println(TestSupport.text(topics.getChildAt(i), R.id.list_item_topic_num_text_view) + ". "
                    + TestSupport.text(topics.getChildAt(i), R.id.list_item_topic_title_text_view));
        }

        View screen = activity.getWindow().getDecorView();
        // The layout pass is forced and awaited so that width and height are non-zero before the
        // bitmap is sized from them.
        screen.requestLayout();
        TestSupport.waitFor(() -> !screen.isLayoutRequested());
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the stream throws if the target
        // directory is absent.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start-screen.png");
    }
}
