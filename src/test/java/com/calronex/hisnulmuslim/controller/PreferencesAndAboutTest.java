/*
 * Covers the settings and about screens under Robolectric. The older font settings fragment must
 * survive recreation, and the settings must list the database languages and default font sizes. A
 * translation change must reach the topic list, and each about item must open its screen or a
 * share chooser. Rate must use the market link when an app answers it and the web link otherwise.
 * Helpers find preferences in the PreferenceFragment hosted at android.R.id.content, call their
 * click listeners directly, and read the first TextView under a view.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.list;
import static com.calronex.hisnulmuslim.TestSupport.next;
import static com.calronex.hisnulmuslim.TestSupport.tap;
import static com.calronex.hisnulmuslim.TestSupport.text;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.controller.about.AboutActivity;
import com.calronex.hisnulmuslim.controller.about.AppAboutPreferencesActivity;
import com.calronex.hisnulmuslim.controller.about.FAQActivity;
import com.calronex.hisnulmuslim.controller.about.ReferencesActivity;
import com.calronex.hisnulmuslim.controller.preference.AppSettingPreferencesActivity;
import com.calronex.hisnulmuslim.pref.FontPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PreferencesAndAboutTest {

    /**
     * Looks the key up in the fragment hosted in android.R.id.content. The cast fails if that
     * container holds any other fragment type.
     */
    private static Preference preference(Activity screen, String key) {
        return ((PreferenceFragment) screen.getFragmentManager().findFragmentById(android.R.id.content)).findPreference(key);
    }

    /**
     * Invokes the click listener directly instead of clicking a list row, so a preference without
     * a listener throws NullPointerException here.
     */
    private static void click(Preference preference) {
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }


    /**
     * Follows the first child of each group down to a TextView. An empty group gives "", and a
     * leaf that is neither a TextView nor a ViewGroup throws ClassCastException.
     */
    private static String firstText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        android.view.ViewGroup group = (android.view.ViewGroup) view;
        return group.getChildCount() == 0 ? "" : firstText(group.getChildAt(0));
    }

    @Test
    public void theOlderFontSettingsScreenComesBackAfterRecreation() {
        ActivityController<FontPrefs> fonts = Robolectric.buildActivity(FontPrefs.class).setup();
        // recreate destroys and rebuilds the activity, so the assertion checks that the fragment
        // is back in android.R.id.content afterwards.
        fonts.recreate();
        assertTrue(fonts.get().getFragmentManager().findFragmentById(android.R.id.content) instanceof FontPrefs.FontPrefsFragment);
    }

    @Test
    public void settingsOfferTheDatabaseLanguagesAndSizesAndAChangeReachesTheList() {
        ActivityController<TopicActivity> start = Robolectric.buildActivity(TopicActivity.class).setup();
        tap(start.get(), R.id.menu_item_setting);
        // The settings screen covers the start screen, so the start screen is paused and stopped
        // before the settings activity is read.
        start.pause().stop();
        AppSettingPreferencesActivity settings = next(start.get(), AppSettingPreferencesActivity.class).get();

        ListPreference translation = (ListPreference) preference(settings, "prefs_translation");
        // The entries are the database's translation languages, with English as the default value.
        assertArrayEquals(new CharSequence[]{"English", "Bahasa Melayu", "Français"}, translation.getEntries());
        assertEquals("en", translation.getValue());
        assertEquals("32", ((ListPreference) preference(settings, "prefs_arabic_font_size")).getValue());
        assertEquals("16", ((ListPreference) preference(settings, "prefs_translation_font_size")).getValue());
        assertEquals("14", ((ListPreference) preference(settings, "prefs_transliteration_font_size")).getValue());
        assertEquals("12", ((ListPreference) preference(settings, "prefs_reference_font_size")).getValue());

        translation.setValue("fr");
        settings.finish();
        // Restarting the start screen reloads the topic list, and its second title must then be
        // the French one.
        start.restart().start().resume();
        waitFor(() -> text(list(start.get().getWindow().getDecorView(), R.id.topic_recycler_view, 3).getChildAt(1),
                R.id.list_item_topic_title_text_view).equals("Avant de dormir"));
    }

    @Test
    public void aboutItemsOpenTheirScreens() {
        TopicActivity start = Robolectric.buildActivity(TopicActivity.class).setup().get();
        tap(start, R.id.menu_item_about);
        AppAboutPreferencesActivity about = next(start, AppAboutPreferencesActivity.class).get();

        click(preference(about, "about_ver"));
        AboutActivity version = next(about, AboutActivity.class).get();
        // The version screen's text begins with the app name, a newline and version 1.0.
        assertTrue(firstText(version.findViewById(R.id.fragment_container)).startsWith("Doa and Zikr\nVersion 1.0"));

        click(preference(about, "about_references"));
        // The references screen shows the references_text string exactly.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.references_text),
                firstText(next(about, ReferencesActivity.class).get().findViewById(R.id.fragment_container)));

        click(preference(about, "about_faq"));
        assertTrue(firstText(next(about, FAQActivity.class).get().findViewById(R.id.fragment_container))
                .startsWith("How do I bookmark a text?"));

        click(preference(about, "about_share_app"));
        // Share starts a chooser that wraps a text intent whose body is the store web link with
        // hl=en.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.calronex.hisnulmuslim&hl=en",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** An app that answers VIEW of that link. */
    private static void answer(String link) {
        // Registers a resolver entry for other.app, so the package manager reports an activity for
        // VIEW of exactly this URI.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Viewer";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    @Test
    public void rateOpensTheStoreOrFallsBackToTheWebPage() {
        AppAboutPreferencesActivity about = Robolectric.buildActivity(AppAboutPreferencesActivity.class).setup().get();
        // With checkActivities on, starting an intent that no activity resolves throws instead of
        // being recorded, so only a link that resolves can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=com.calronex.hisnulmuslim";
        // At first only the web link resolves, so rate must fall back to it.
        answer(web);
        click(preference(about, "about_rate_app"));
        assertEquals(Uri.parse(web), shadowOf(about).getNextStartedActivity().getData());

        // Once the market link resolves as well, rate uses it instead.
        answer("market://details?id=com.calronex.hisnulmuslim");
        click(preference(about, "about_rate_app"));
        assertEquals(Uri.parse("market://details?id=com.calronex.hisnulmuslim"),
                shadowOf(about).getNextStartedActivity().getData());
    }
}
