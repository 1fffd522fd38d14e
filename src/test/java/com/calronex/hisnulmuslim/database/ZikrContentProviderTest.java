/*
 * Robolectric tests of the content provider, run both through the app's ContentResolver and
 * against the database file directly. The tests cover copying the bundled database on first start
 * and replacing it when the version differs, queries for topics, texts, languages and keyword
 * search, reading and updating favourites by id or all at once, search suggestions that depend on
 * a preference, inserts and stored recent queries. The rows helper flattens each cursor into
 * comparable strings.
 */
package com.calronex.hisnulmuslim.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZikrContentProviderTest {

    /**
     * Robolectric gives each test a fresh application, so these start out with default preferences
     * and no database file.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();
    /**
     * The suggestion URI is the provider authority followed by SearchManager's standard suggestion
     * path.
     */
    private static final Uri SUGGEST_URI = Uri.parse("content://" + ZikrContentProvider.AUTHORITY + "/"
            + SearchManager.SUGGEST_URI_PATH_QUERY);

    /**
     * Turns each row into its column values joined by "|", for example "1|Au réveil". It reads
     * every column with getString and closes the cursor, so a cursor passed here can't be used
     * again.
     */
    private static List<String> rows(Cursor cursor) {
        List<String> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.append(i == 0 ? "" : "|").append(cursor.getString(i));
            }
            rows.add(row.toString());
        }
        cursor.close();
        return rows;
    }

    @Test
    public void firstStartCopiesTheAssetAndAnotherVersionIsReplaced() {
        // The first query makes the provider create the database file, which is why it exists at
        // the next step.
        assertEquals(3, rows(resolver.query(ZikrContentProvider.CONTENT_TOPICS_URI, null, null, null, null)).size());
        File dbFile = context.getDatabasePath("hisnulmuslim.db");
        assertTrue(dbFile.exists());

        // A file left with another version and other data is replaced on the next start.
        SQLiteDatabase old = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        old.execSQL("DELETE FROM topics");
        // Changing the user version to a different value, together with emptying topics, marks the
        // file as foreign; three topics coming back afterwards shows the file was replaced and not
        // reused.
        old.setVersion(31);
        old.close();
        // A new provider instance runs its setup again against the modified file.
        ZikrContentProvider provider = Robolectric.setupContentProvider(ZikrContentProvider.class);
        Cursor cursor = provider.query(ZikrContentProvider.CONTENT_TOPICS_URI,
                new String[]{"topic_id", "topic_en"}, null, null, null);
        assertEquals(3, cursor.getCount());
        cursor.close();
    }

    @Test
    public void answersTopicsTextsLanguagesAndSearch() {
        assertEquals("[1|Au réveil, 2|Avant de dormir, 3|Louange et rappel]", rows(resolver.query(
                ZikrContentProvider.CONTENT_TOPICS_URI, new String[]{"topic_id", "topic_fr"}, null, null, null)).toString());

        // Texts of topic 2 in the column order the reader reads.
        List<String> texts = rows(resolver.query(ContentUris.withAppendedId(ZikrContentProvider.CONTENT_ARABIC_TEXTS_URI, 2),
                new String[]{"arabic_texts.text_id", "arabic_texts.text_ar", "arabic_texts.text_transliteration",
                        "translations.tra_en", "refs.refs_references"}, null, null, null));
        // The first of the three rows is text 3, so the texts of topic 2 begin at id 3.
        assertEquals(3, texts.size());
        assertEquals("3|سبحان الله|Subhan Allah|Glory be to God.|Sample entry 3: a common phrase.", texts.get(0));

        assertEquals("[English|en, Bahasa Melayu|ms, Français|fr]", rows(resolver.query(
                ZikrContentProvider.CONTENT_LANGUAGE_URI, new String[]{"lang_name", "lang_code"}, null, null, null)).toString());

        // A keyword of topic 2 gives each of its texts once.
        String like = "%sleep%";
        // The selection joins keywords, topics, translations and texts and applies the same LIKE
        // pattern to five columns. Each text of topic 2 should still appear only once, as texts 3,
        // 4 and 5.
        List<String> found = rows(resolver.query(ZikrContentProvider.CONTENT_ZIKRS_SEARCH_URI,
                new String[]{"arabic_texts.text_id", "topics.topic_id", "topics.topic_en", "translations.tra_en"},
                "keywords.topic_id = topics.topic_id AND translations.topic_id = topics.topic_id AND "
                        + "arabic_texts.text_id = translations.text_id AND (keywords.key_words LIKE ? OR "
                        + "topics.topic_ar LIKE ? OR topics.topic_en LIKE ? OR translations.tra_en LIKE ? OR "
                        + "arabic_texts.text_ar LIKE ?)",
                new String[]{like, like, like, like, like}, null));
        assertEquals("[3|2|Before sleeping|Glory be to God., 4|2|Before sleeping|I ask God for forgiveness., "
                + "5|2|Before sleeping|God is the greatest.]", found.toString());
    }

    @Test
    public void favouritesAreReadAndUpdatedByIdAndAll() {
        Uri fav5 = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_FAV_ID_URI, 5);
        // Even with an empty projection the row comes back with two columns, the text id 5 and its
        // favourite value 0.
        assertEquals("[5|0]", rows(resolver.query(fav5, new String[0], null, null, null)).toString());

        ContentValues values = new ContentValues();
        values.put("fav_value", 1);
        // The selection "text_id" has no arguments; the id in the URI chooses the row, and exactly
        // one row is updated.
        assertEquals(1, resolver.update(fav5, values, "text_id", null));
        // "[5|0]".replace("0", "1") gives "[5|1]", the same row with its favourite value now 1.
        assertEquals("[5|0]".replace("0", "1"), rows(resolver.query(fav5, new String[0], null, null, null)).toString());
        // There is no selection string, only the argument "1", and the result is text 5 alone, the
        // one favourite.
        assertEquals("[5]", rows(resolver.query(ZikrContentProvider.CONTENT_FAVS_URI, new String[]{"text_id"},
                null, new String[]{"1"}, null)).toString());
        // Custom topics list the favourite texts together with their topic, here text 5 in topic
        // 2.
        assertEquals("[5|2|Before sleeping]", rows(resolver.query(ZikrContentProvider.CONTENT_CUSTOM_TOPICS_URI,
                new String[]{"arabic_texts.text_id", "arabic_texts.topic_id", "topics.topic_en"}, null, null, null)).toString());

        values.put("fav_value", 0);
        // An update on the whole-favourites URI with no selection affects 7 rows, and afterwards
        // no custom topic is left.
        assertEquals(7, resolver.update(ZikrContentProvider.CONTENT_FAVS_URI, values, null, null));
        assertEquals(0, rows(resolver.query(ZikrContentProvider.CONTENT_CUSTOM_TOPICS_URI,
                new String[]{"arabic_texts.text_id"}, null, null, null)).size());
    }

    @Test
    public void suggestionsFollowTheTopicLanguage() {
        String[] columns = {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA};
        // The selection " ?" carries the typed query as its only argument; the columns checked
        // above are the standard SearchManager suggestion set.
        Cursor cursor = resolver.query(SUGGEST_URI, null, " ?", new String[]{"forgiveness"}, null);
        assertArrayEquals(columns, cursor.getColumnNames());
        assertEquals("[4|Before sleeping|I ask God for forgiveness.|Before sleeping|4|2]", rows(cursor).toString());

        // With the Arabic flag on, text 1 and the intent extra change to the Arabic topic title,
        // while the id and the topic id stay as they are.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("prefs_topic_arabic", true).commit();
        assertEquals("[6|الحمد والذكر|لا إله إلا الله|الحمد والذكر|6|3]",
                rows(resolver.query(SUGGEST_URI, null, " ?", new String[]{"إله"}, null)).toString());
    }

    @Test
    public void aTextAddedThroughTheArabicTextsUriLandsInTheArabicTable() {
        ContentValues text = new ContentValues();
        text.put("text_id", 8);
        text.put("topic_id", 2);
        text.put("text_ar", "الحمد لله");
        resolver.insert(ContentUris.withAppendedId(ZikrContentProvider.CONTENT_ARABIC_TEXTS_URI, 2), text);
        // The file is opened directly, outside the provider, to show which table the insert
        // through the texts URI wrote to.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("hisnulmuslim.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        assertEquals("[2|الحمد لله]", rows(db.rawQuery("SELECT topic_id, text_ar FROM arabic_texts WHERE text_id = 8",
                null)).toString());
        db.close();
    }

    @Test
    public void recentSearchQueriesAreStoredAndCleared() {
        Uri recent = Uri.parse("content://" + ZikrContentProvider.AUTHORITY + "/suggestions");
        ContentValues query = new ContentValues();
        query.put("display1", "sleep");
        query.put("query", "sleep");
        query.put("date", System.currentTimeMillis());
        resolver.insert(recent, query);
        // A delete with no selection removes every stored query; the count is 1 because one was
        // inserted.
        assertEquals(1, resolver.delete(recent, null, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unknownUriThrows() {
        // A path the provider does not match makes the query throw IllegalArgumentException.
        resolver.query(Uri.parse("content://" + ZikrContentProvider.AUTHORITY + "/Unknown"), null, null, null, null);
    }
}
