/*
 * Drives the add form of AddZikrDuaActivity through clicks on its views and dialogs. A test either
 * presses the add button, picks an existing topic from the choice dialogs, or types a new topic
 * into the input dialog. It then reads the topics table through the content provider to see
 * whether a topic row was added. The tests assume the database starts with three topics.
 */
package com.calronex.hisnulmuslim.controller;

import static com.calronex.hisnulmuslim.TestSupport.text;
import static com.calronex.hisnulmuslim.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calronex.hisnulmuslim.R;
import com.calronex.hisnulmuslim.database.ZikrContentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddZikrDuaActivityTest {

    /**
     * Built in the field initializer, so each test method gets a freshly started activity on its
     * own test instance.
     */
    private final AddZikrDuaActivity activity = Robolectric.buildActivity(AddZikrDuaActivity.class).setup().get();

    private View form() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Returns topic_en in the provider's row order. The check topics().get(3) relies on a new
     * topic coming after the three initial ones.
     */
    private List<String> topics() {
        Cursor cursor = activity.getContentResolver().query(ZikrContentProvider.CONTENT_TOPICS_URI,
                new String[]{"topic_en"}, null, null, null);
        List<String> titles = new ArrayList<>();
        while (cursor.moveToNext()) {
            titles.add(cursor.getString(0));
        }
        cursor.close();
        return titles;
    }

    /** Taps "Choose topic" and then the item at position of the choice dialog. */
    private void choose(int position) {
        form().findViewById(R.id.choose_topic_img_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // In this first dialog, position 0 opens the new-topic input dialog and position 1 opens a
        // second list of existing topics, as the tests use it.
        dialog.getListView().performItemClick(null, position, 0);
        // A condition that is already true still idles the main looper once for 50 ms, so the
        // click's results are delivered before returning.
        waitFor(() -> true);
    }

    private String shownMessage() {
        // The message is looked up by the tag it was shown under. Null means no message dialog
        // exists yet.
        DialogFragment message = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAddZikrDua");
        return message == null ? null : ((TextView) message.getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void emptyTopicOrArabicIsRefused() {
        form().findViewById(R.id.add_zikr_doa_button).performClick();
        waitFor(() -> shownMessage() != null);
        assertEquals("Topic and Arabic text must not empty.", shownMessage());

        // Picks the first existing topic but leaves the Arabic text empty. The same refusal is
        // expected, and the topic count stays at three.
        choose(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        form().findViewById(R.id.add_zikr_doa_button).performClick();
        waitFor(() -> true);
        assertEquals("Topic and Arabic text must not empty.", shownMessage());
        assertEquals(3, topics().size());
    }

    @Test
    public void aPickedTopicFillsTheLabelAndIsNotAddedAgain() {
        waitFor(() -> true);
        choose(1);
        AlertDialog topics = (AlertDialog) ShadowDialog.getLatestDialog();
        // The list of existing topics holds the three seeded topics.
        assertEquals(3, topics.getListView().getAdapter().getCount());
        topics.getListView().performItemClick(null, 1, 0);
        // Position 1 of that list is "Before sleeping", and picking it writes the title into the
        // form's label.
        assertEquals("Before sleeping", text(form(), R.id.add_topic_text_view));

        ((EditText) form().findViewById(R.id.add_arabic_text_edit_text)).setText("سبحان الله");
        form().findViewById(R.id.add_zikr_doa_button).performClick();
        // Saving with an already existing topic inserts no new topic row.
        assertEquals(3, topics().size());
    }

    @Test
    public void aNewTopicIsTypedAndAdded() {
        choose(0);
        // The input dialog is found by its tag. Its EditText has no id, so findEditText searches
        // the dialog's view tree for it.
        Dialog input = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogAddNewTopic")).getDialog();
        ((EditText) findEditText(input.getWindow().getDecorView())).setText("When travelling");
        ((AlertDialog) input).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        // OK on the input dialog carries the typed title back into the form's topic label.
        assertEquals("When travelling", text(form(), R.id.add_topic_text_view));

        ((EditText) form().findViewById(R.id.add_arabic_text_edit_text)).setText("سبحان الله");
        form().findViewById(R.id.add_zikr_doa_button).performClick();
        // The typed title is inserted as the fourth topic row once the entry is saved.
        assertEquals("When travelling", topics().get(3));
    }

    /**
     * Depth-first search returning the first EditText met under view, or null when there is none.
     */
    private static View findEditText(View view) {
        if (view instanceof EditText) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
