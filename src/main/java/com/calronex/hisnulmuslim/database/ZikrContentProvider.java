/*
 * Serves the database that ZikrDatabaseHelper copies in, through content URIs, and also serves
 * search-box suggestions on top of the platform's store of recent queries. Each call turns its URI
 * into an integer code through the static UriMatcher. A switch on that code then picks the tables,
 * joins and filters: reads run through a SQLiteQueryBuilder on the readable database, and writes
 * run on the writable one. An insert whose code has no case here goes to the superclass, which
 * keeps the recent search queries, and every delete goes there too. insert and update call
 * notifyChange on the URI they wrote, and query registers each cursor it returns on its own URI,
 * so a cursor opened on a URI is told to refresh after a write to that URI.
 */
package com.calronex.hisnulmuslim.database;

import android.app.SearchManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.SearchRecentSuggestionsProvider;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;

import java.util.HashMap;

public class ZikrContentProvider extends SearchRecentSuggestionsProvider {
    private final String TAG = ZikrContentProvider.class.getSimpleName();

    public static final String AUTHORITY = "com.calronex.hisnulmuslim.ZikrContentProvider";
    /**
     * DATABASE_MODE_QUERIES makes the superclass store each recent query as one line of text, and
     * a SearchRecentSuggestions writer must pass this same authority and mode.
     */
    public static final int MODE = DATABASE_MODE_QUERIES;
    /**
     * Set in onCreate, which the platform runs before any query, insert or update reaches this
     * provider. Every CRUD method takes its database handle from here.
     */
    private ZikrDatabaseHelper database;

    private static final String TOPICS_PATH = "TopicList";
    /**
     * The int codes only need to differ from each other. They are what matcher.match returns and
     * what each switch branches on.
     */
    private static final int TOPICS = 10;
    public static final Uri CONTENT_TOPICS_URI = Uri.parse("content://" + AUTHORITY + "/" + TOPICS_PATH);

    private static final String TOPIC_ID_PATH = "TopicId";
    private static final int TOPIC_ID = 11;
    private static final String CUSTOM_TOPICS_PATH = "TopicsFav";
    private static final int CUSTOM_TOPICS = 12;
    public static final Uri CONTENT_CUSTOM_TOPICS_URI = Uri.parse("content://" + AUTHORITY + "/" + CUSTOM_TOPICS_PATH);

    private static final String ZIKRS_SEARCH_PATH = "ZikrsSearch";
    private static final int ZIKRS_SEARCH = 13;
    public static final Uri CONTENT_ZIKRS_SEARCH_URI = Uri.parse("content://" + AUTHORITY + "/" + ZIKRS_SEARCH_PATH);

    private static final String ARABIC_TEXTS_PATH = "TraRefList";
    /**
     * Registered with a numeric suffix, so the bare CONTENT_ARABIC_TEXTS_URI does not match.
     * Callers append a topic id, as in TraRefList/3.
     */
    private static final int ARABIC_TEXTS = 20;
    public static final Uri CONTENT_ARABIC_TEXTS_URI = Uri.parse("content://" + AUTHORITY + "/" + ARABIC_TEXTS_PATH);

    private static final String ARABIC_TEXT_ID_PATH = "TraRefId";
    private static final int ARABIC_TEXT_ID = 21;

    private static final String TRANSLATION_PATH = "Translation";
    private static final int TRANSLATION = 23;

    private static final String REFERENCE_PATH = "Reference";
    private static final int REFERENCE = 24;

    private static final String FAVS_PATH = "FavList";
    private static final int FAVS = 30;
    public static final Uri CONTENT_FAVS_URI = Uri.parse("content://" + AUTHORITY + "/" + FAVS_PATH);

    private static final String FAV_ID_PATH = "FavId";
    private static final int FAV_ID = 31;
    /**
     * Also registered with a numeric suffix, so callers append a text id, as in FavId/5.
     */
    public static final Uri CONTENT_FAV_ID_URI = Uri.parse("content://" + AUTHORITY + "/" + FAV_ID_PATH);

    private static final String FAV_VALUE_PATH = "FavValue";
    private static final int FAV_VALUE = 32;

    private static final String LANGUAGES_PATH = "LangList";
    private static final int LANGUAGES = 50;
    public static final Uri CONTENT_LANGUAGE_URI = Uri.parse("content://" + AUTHORITY + "/" + LANGUAGES_PATH);

    private static final int SEARCH_SUGGEST = 60;

    private static final UriMatcher matcher;

    static {
        // NO_MATCH comes back for any URI not added below. query and update then throw
        // IllegalArgumentException, and insert passes the URI to the superclass.
        matcher = new UriMatcher(UriMatcher.NO_MATCH);

        matcher.addURI(AUTHORITY, TOPICS_PATH, TOPICS);
        matcher.addURI(AUTHORITY, CUSTOM_TOPICS_PATH, CUSTOM_TOPICS);
        matcher.addURI(AUTHORITY, ZIKRS_SEARCH_PATH, ZIKRS_SEARCH);
        // # matches only a segment made of digits, so the last segment that query and update
        // splice into SQL for these two codes is a number.
        matcher.addURI(AUTHORITY, ARABIC_TEXTS_PATH + "/#", ARABIC_TEXTS);
        matcher.addURI(AUTHORITY, FAVS_PATH, FAVS);
        matcher.addURI(AUTHORITY, FAV_ID_PATH + "/#", FAV_ID);
        matcher.addURI(AUTHORITY, LANGUAGES_PATH, LANGUAGES);

        // The path is registered with no trailing segment, so only the bare suggestion path
        // matches, and query reads the typed text from selectionArgs instead.
        matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY, SEARCH_SUGGEST);
    }

    public ZikrContentProvider() {
        // setupSuggestions has to run in the constructor, before the superclass's onCreate opens
        // its store of recent queries.
        setupSuggestions(AUTHORITY, MODE);
    }

    @Override
    public boolean onCreate() {
        // Called first because the superclass builds its database of recent queries here, and the
        // fallback branch of insert and delete relies on it.
        super.onCreate();
        this.database = new ZikrDatabaseHelper(getContext());
        // Copies or refreshes the bundled file before any handle is opened. A failed copy throws
        // Error out of onCreate.
        database.createDataBase();
        return true;
    }


    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Inserts the ContentValues into the table chosen by the URI's code and returns that URI with
     * the new row id appended, so TopicList with id 42 gives TopicList/42. db.insert returns -1
     * when the row is not written, and that -1 is appended the same way.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        SQLiteDatabase db = database.getWritableDatabase();

        int uriType = matcher.match(uri);
        switch (uriType) {
            case TOPICS:
                id = db.insert(ZikrDBSchema.TopicTable.NAME, null, values);
                break;
            case ARABIC_TEXTS:
                id = db.insert(ZikrDBSchema.ArabicTextTable.NAME, null, values);

                break;
            case TRANSLATION:
                id = db.insert(ZikrDBSchema.TranslationTable.NAME, null, values);

                break;
            case REFERENCE:
                id = db.insert(ZikrDBSchema.ReferenceTable.NAME, null, values);

                break;
            default:
                // Recent search queries, or an unknown URI, which throws there.
                return super.insert(uri, values);
        }

        // Reached only after a table insert, because the default branch has already returned.
        getContext().getContentResolver().notifyChange(uri, null);

        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * Builds a SQLiteQueryBuilder for the URI's code, sometimes joining several tables with WHERE
     * text that comes before the caller's selection, and runs it on the readable database. Every
     * code except SEARCH_SUGGEST passes the caller's projection, selection, arguments and sort
     * order through unchanged.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Works as a flag: the value 1 turns on SELECT DISTINCT for the two search cases, where
        // the joins repeat rows.
        int usedDistinct = 0;

        int uriType = matcher.match(uri);
        switch (uriType) {
            case TOPICS:
                queryBuilder.setTables(ZikrDBSchema.TopicTable.NAME);
                break;
            case CUSTOM_TOPICS:
                queryBuilder.setTables(
                        ZikrDBSchema.ArabicTextTable.NAME + "," +
                        ZikrDBSchema.TopicTable.NAME + "," +
                        ZikrDBSchema.FavouriteTable.NAME);
                // Joins favourites to texts on text_id and texts to topics on topic_id, and keeps
                // only rows whose fav_value is 1. Each favourite text therefore comes back with
                // the columns of its topic.
                queryBuilder.appendWhere(ZikrDBSchema.FavouriteTable.NAME + "."
                                + ZikrDBSchema.FavouriteTable.Cols.favourite + " = 1 AND " +
                        ZikrDBSchema.FavouriteTable.NAME + "." + ZikrDBSchema.FavouriteTable.Cols.textid + " = " +
                        ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " AND " +
                        ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.topicid + " = " +
                        ZikrDBSchema.TopicTable.NAME + "." + ZikrDBSchema.TopicTable.Cols.topicid
                );

                break;
            case ZIKRS_SEARCH: {
                // No join condition is appended here. The four tables form a cross product unless
                // the caller's selection supplies the joins, as the SEARCH_SUGGEST case does for
                // itself.
                queryBuilder.setTables(
                        ZikrDBSchema.ArabicTextTable.NAME + "," +
                        ZikrDBSchema.TopicTable.NAME + "," +
                        ZikrDBSchema.TranslationTable.NAME + "," +
                                ZikrDBSchema.KeywordTable.NAME);
                usedDistinct = 1;
                break;
            }
            case ARABIC_TEXTS:
                queryBuilder.setTables(
                        ZikrDBSchema.ArabicTextTable.NAME + "," +
                        ZikrDBSchema.TranslationTable.NAME + "," +
                        ZikrDBSchema.ReferenceTable.NAME);
                // Joins texts to translations and to references on text_id, and limits the rows to
                // the topic taken from the URI: TraRefList/3 adds topic_id = 3. The appended text
                // is ANDed with the caller's selection.
                queryBuilder.appendWhere(ZikrDBSchema.ArabicTextTable.NAME + "."
                                + ZikrDBSchema.ArabicTextTable.Cols.textid + " = " +
                        ZikrDBSchema.TranslationTable.NAME + "." + ZikrDBSchema.TranslationTable.Cols.textid + " AND " +
                        ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " = " +
                        ZikrDBSchema.ReferenceTable.NAME + "." + ZikrDBSchema.ReferenceTable.Cols.textid + " AND " +
                        ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.topicid + " = " + uri.getLastPathSegment());

                break;
            case FAVS:
                queryBuilder.setTables(ZikrDBSchema.FavouriteTable.NAME);
                // The appended WHERE text comes before the caller's selection, so this placeholder
                // binds to selectionArgs[0] and the caller's own placeholders take the later
                // arguments.
                queryBuilder.appendWhere(ZikrDBSchema.FavouriteTable.Cols.favourite + " = ?");
                break;
            case FAV_ID:
                queryBuilder.setTables(ZikrDBSchema.FavouriteTable.NAME);
                // Filters by the numeric text id from the URI: FavId/5 gives text_id = 5.
                queryBuilder.appendWhere(ZikrDBSchema.FavouriteTable.Cols.textid + " = " + uri.getLastPathSegment());
                break;
            case LANGUAGES:
                queryBuilder.setTables(ZikrDBSchema.LanguageTable.NAME);
                break;
            case SEARCH_SUGGEST: {

                // Two preferences pick the language. If prefs_topic_arabic is true, the Arabic
                // topic and text columns are shown. Otherwise prefs_translation, which defaults to
                // "en", is spliced into column names, so "en" selects topics.topic_en and
                // translations.tra_en.
                Boolean topicArabic = PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getBoolean("prefs_topic_arabic", false);
                String prefsTranslation = PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getString("prefs_translation", "en");

                // Maps each suggestion column name to an aliased SQL expression. After
                // setProjectionMap, the builder writes the mapped expression for each name in the
                // projection.
                HashMap<String, String> SEARCH_SUGGESTION_PROJ_MAP =
                        new HashMap<String, String>();

                if(topicArabic)
                {
                    // _ID and SUGGEST_COLUMN_INTENT_DATA_ID both carry the text id, INTENT_DATA
                    // carries the topic title and INTENT_EXTRA_DATA carries the topic id, so the
                    // search intent can carry both ids.
                    SEARCH_SUGGESTION_PROJ_MAP.put(BaseColumns._ID, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " AS " + BaseColumns._ID);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_1, ZikrDBSchema.TopicTable.NAME + "." + ZikrDBSchema.TopicTable.Cols.arabic + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_2, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.arabic + " as " + SearchManager.SUGGEST_COLUMN_TEXT_2);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA, ZikrDBSchema.TopicTable.NAME + "." + ZikrDBSchema.TopicTable.Cols.arabic + " as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.topicid + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
                }
                else
                {
                    SEARCH_SUGGESTION_PROJ_MAP.put(BaseColumns._ID, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " AS " + BaseColumns._ID);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_1, ZikrDBSchema.TopicTable.NAME + ".topic_" + prefsTranslation + " as " + SearchManager.SUGGEST_COLUMN_TEXT_1);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_TEXT_2, ZikrDBSchema.TranslationTable.NAME + ".tra_" + prefsTranslation + " as " + SearchManager.SUGGEST_COLUMN_TEXT_2);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA, ZikrDBSchema.TopicTable.NAME + ".topic_" + prefsTranslation + " as " + SearchManager.SUGGEST_COLUMN_INTENT_DATA);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
                    SEARCH_SUGGESTION_PROJ_MAP.put(SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA, ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.topicid + " AS " + SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA);
                }
                queryBuilder.setTables(
                                ZikrDBSchema.ArabicTextTable.NAME + "," +
                                ZikrDBSchema.TopicTable.NAME + "," +
                                ZikrDBSchema.TranslationTable.NAME + "," +
                                ZikrDBSchema.KeywordTable.NAME);
                // Replaces the caller's selection. It joins keywords, translations and topics on
                // topic_id and texts to translations on text_id, then matches the typed text
                // against the keywords, the Arabic and translated topic titles, the translation
                // and the Arabic text.
                selection = ZikrDBSchema.KeywordTable.NAME + "." + ZikrDBSchema.KeywordTable.Cols.topicid + " = " +
                        ZikrDBSchema.TopicTable.NAME + "." + ZikrDBSchema.TopicTable.Cols.topicid + " AND " +
                        ZikrDBSchema.TranslationTable.NAME + "." + ZikrDBSchema.TranslationTable.Cols.topicid + " = " +
                        ZikrDBSchema.TopicTable.NAME + "." + ZikrDBSchema.TopicTable.Cols.topicid + " AND " +
                        ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.textid + " = " +
                        ZikrDBSchema.TranslationTable.NAME + "." + ZikrDBSchema.TranslationTable.Cols.textid + " AND (" +
                        ZikrDBSchema.KeywordTable.NAME + "." + ZikrDBSchema.KeywordTable.Cols.keysValue + " LIKE ? OR " +
                        ZikrDBSchema.TopicTable.NAME + "." + ZikrDBSchema.TopicTable.Cols.arabic + " LIKE ? OR " +
                        ZikrDBSchema.TopicTable.NAME + ".topic_" + prefsTranslation + " LIKE ? OR " +
                        ZikrDBSchema.TranslationTable.NAME + ".tra_" + prefsTranslation + " LIKE ? OR " +
                        ZikrDBSchema.ArabicTextTable.NAME + "." + ZikrDBSchema.ArabicTextTable.Cols.arabic + " LIKE ?" +
                        ")";
                // Reads the typed text from selectionArgs[0], so a null or empty array throws
                // here. Each of the five LIKE placeholders gets that text wrapped in %, so sleep
                // becomes %sleep% and matches anywhere in the column.
                selectionArgs = new String[] {
                        "%" + selectionArgs[0] + "%",
                        "%" + selectionArgs[0] + "%",
                        "%" + selectionArgs[0] + "%",
                        "%" + selectionArgs[0] + "%",
                        "%" + selectionArgs[0] + "%"
                };
                queryBuilder.setProjectionMap(SEARCH_SUGGESTION_PROJ_MAP);
                // Replaces whatever projection the caller asked for. Each name here is looked up
                // in the projection map above.
                projection = new String[] {
                    BaseColumns._ID,
                    SearchManager.SUGGEST_COLUMN_TEXT_1,
                    SearchManager.SUGGEST_COLUMN_TEXT_2,
                    SearchManager.SUGGEST_COLUMN_INTENT_DATA,
                    SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
                    SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA

                };
                // Keywords join by topic, so a topic with several keywords would repeat each text
                // row once per keyword, and DISTINCT collapses those repeats.
                usedDistinct = 1;
                break;

            }

            default:
                throw new IllegalArgumentException("Unknown URI");
        }

        SQLiteDatabase db = database.getReadableDatabase();
        if(usedDistinct == 1)
            queryBuilder.setDistinct(true);
        // The caller's sortOrder applies to every code, and no groupBy or having clause is ever
        // passed.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Registers the cursor for changes on its own URI, which is the URI that insert and update
        // notify after they write.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }


    /**
     * Every delete goes to the superclass, which handles the URIs of recent queries, so no row of
     * the bundled tables is deleted here.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    /**
     * Updates the favourites table only. The FAVS code passes the caller's selection through
     * unchanged.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int rows = 0;

        SQLiteDatabase db = database.getWritableDatabase();
        int uriType = matcher.match(uri);
        switch (uriType) {
            case FAVS:
                rows = db.update(ZikrDBSchema.FavouriteTable.NAME, values, selection, selectionArgs);
                break;
            case FAV_ID:
                // Here selection must be a bare column name, because it becomes "selection = id":
                // selection text_id with FavId/5 updates WHERE text_id = 5. selectionArgs are
                // still passed, so they must match any placeholders in that text.
                rows = db.update(ZikrDBSchema.FavouriteTable.NAME, values, selection + " = " + uri.getLastPathSegment(), selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
        // Notifies observers of the written URI even when rows is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows;
    }

}
