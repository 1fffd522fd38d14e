package com.calronex.hisnulmuslim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import downloadserver.DownloadServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: waiting for loaders and tasks, lists, menus and started screens. */
public final class TestSupport {

    public static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Points the app's download host at server, started on a free port. */
    public static DownloadServer serve(DownloadServer server) throws IOException {
        System.setProperty("http.proxyPort", String.valueOf(server.start(0)));
        return server;
    }

    /** Stops server and points the host back at the closed port the build sets. */
    public static void stop(DownloadServer server) {
        server.stop();
        System.setProperty("http.proxyPort", "9");
    }

    /** Runs the main looper, letting background loaders and tasks deliver, until condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The list with id laid out, once it holds count rows. */
    public static RecyclerView list(final View root, int id, final int count) {
        final RecyclerView list = (RecyclerView) root.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The reader's page at position, once it is shown, checking that it is the current one. */
    public static View readerPage(Activity reader, int position) {
        ViewPager pager = (ViewPager) reader.findViewById(R.id.text_viewpager);
        View[] page = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                if (text(child, R.id.arabic_text_num_text_view).startsWith((position + 1) + " of ")) {
                    page[0] = child;
                }
            }
            return page[0] != null;
        });
        assertEquals(position, pager.getCurrentItem());
        return page[0];
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static MenuItem menuItem(Activity activity, int id) {
        waitFor(() -> ((Toolbar) activity.findViewById(R.id.app_toolbar)).getMenu().findItem(id) != null);
        return ((Toolbar) activity.findViewById(R.id.app_toolbar)).getMenu().findItem(id);
    }

    /** Taps a toolbar item as the toolbar does: the activity first, then its fragments. */
    public static void tap(Activity activity, int id) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menuItem(activity, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that from started last, which must be of type screen, started with its intent. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }
}
