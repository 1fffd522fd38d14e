/*
 * Serves the app's bundled SQLite data through content URIs and also keeps a store of recent
 * search queries. A static UriMatcher turns each path into a code. query chooses tables, joins and
 * filters per code, update writes only the favourites table, and insert adds translation rows.
 * Other inserts and every delete go to the SearchRecentSuggestionsProvider store. onCreate copies
 * the bundled database into place through DatabaseHelper before any request opens it. Query
 * cursors watch their URI, and writes notify the URI they changed.
 */
package com.calronex.hisnulmuslim;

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

import java.util.HashMap;

public class ZikrContentProvider extends SearchRecentSuggestionsProvider {
	public final static String AUTHORITY = "com.calronex.hisnulmuslim.provider";
	/**
	 * Recent-suggestion mode that records the query text only, with no second line.
	 */
	public final static int MODE = DATABASE_MODE_QUERIES;
	
	// Used for the UriMatcher
	//topic
	private static final int TOPIC_LIST = 10;
	private static final int TOPIC_ID = 11;
	private static final int TOPIC_FILTER = 12;
	private static final int TOPIC_FAV = 13;
	//all
	private static final int TRA_WITH_REF_LIST = 20;
	private static final int TRA_WITH_REF_ID = 21;
	private static final int TRA_ID = 22;
	/**
	 * Match codes are only compared with each other, so each one must stay distinct.
	 */
	private static final int REF_ID = 31;
	private static final int FAVS = 40;
	private static final int FAV_ID = 41;
	private static final int LANG_LIST = 50;
	private static final int SEARCH_SUGGEST = 60;
	
	private static final String TOPIC_LIST_PATH = "hmZikrTopicList";
	private static final String TOPIC_ID_PATH = "hmZikrTopicId";
	private static final String TOPIC_FILTER_PATH = "hmZikrTopicFilter";
	private static final String TOPIC_FAV_PATH = "hmZikrTopicFav";
	private static final String TRA_WITH_REF_LIST_PATH = "hmZikrTraRefList";
	private static final String TRA_WITH_REF_ID_PATH = "hmZikrTraRefId";
	private static final String TRA_ID_PATH = "hmZikrTraZikrId";
	private static final String REF_ID_PATH = "zikrRef";
	private static final String FAV_PATH = "zikrFavList";
	private static final String FAV_ID_PATH = "zikrFavId";
	private static final String LANG_LIST_PATH = "hmLangList";
	
	public static final Uri CONTENT_TOPIC_LIST_URI  = Uri.parse("content://" + AUTHORITY + "/" + TOPIC_LIST_PATH);
	public static final Uri CONTENT_TOPIC_ID_URI = Uri.parse("content://" + AUTHORITY + "/" + TOPIC_ID_PATH);
	public static final Uri CONTENT_TOPIC_FILTER_URI = Uri.parse("content://" + AUTHORITY + "/" + TOPIC_FILTER_PATH);
	public static final Uri CONTENT_TOPIC_FAV_URI = Uri.parse("content://" + AUTHORITY + "/" + TOPIC_FAV_PATH);
	public static final Uri CONTENT_TRA_WITH_REF_LIST_URI = Uri.parse("content://" + AUTHORITY + "/" + TRA_WITH_REF_LIST_PATH);
	public static final Uri CONTENT_TRA_WITH_REF_ID_URI = Uri.parse("content://" + AUTHORITY + "/" + TRA_WITH_REF_ID_PATH);
	public static final Uri CONTENT_TRA_ID_URI = Uri.parse("content://" + AUTHORITY + "/" + TRA_ID_PATH);
	public static final Uri CONTENT_REF_ID_URI  = Uri.parse("content://" + AUTHORITY + "/" + REF_ID_PATH);
	public static final Uri CONTENT_FAV_URI = Uri.parse("content://" + AUTHORITY + "/" + FAV_PATH);
	public static final Uri CONTENT_FAV_ID_URI = Uri.parse("content://" + AUTHORITY + "/" + FAV_ID_PATH);
	public static final Uri CONTENT_LANG_LIST = Uri.parse("content://" + AUTHORITY + "/" + LANG_LIST_PATH);
	/**
	 * Path that the search framework queries for suggestions; query reads the typed text from
	 * selectionArgs[0].
	 */
	public static final Uri CONTENT_SEARCH_SUGGEST = Uri.parse("content://" + AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);
	
	//Content type for UriMatcher
	public static final String CONTENT_NAME_TYPE="vnd.android.cursor.dir/hmZikrTopicList";
	public static final String CONTENT_NAME_ITEM_TYPE="vnd.android.cursor.item/hmZikrTopicId";
	public static final String CONTENT_TEXT_TYPE="vnd.android.cursor.dir/hmZikrTraList";
	public static final String CONTENT_TEXT_ITEM_TYPE="vnd.android.cursor.item/hmZikrTraId";
	
	/**
	 * A "#" segment matches digits only, so ".../hmZikrTopicId/abc" gives NO_MATCH and query
	 * throws.
	 */
	private static final UriMatcher matcher = new UriMatcher (UriMatcher.NO_MATCH);
	static {
		matcher.addURI(AUTHORITY,TOPIC_LIST_PATH,TOPIC_LIST);
		matcher.addURI(AUTHORITY,TOPIC_ID_PATH + "/#",TOPIC_ID);
		matcher.addURI(AUTHORITY,TOPIC_FILTER_PATH,TOPIC_FILTER);
		matcher.addURI(AUTHORITY,TOPIC_FAV_PATH,TOPIC_FAV);
		matcher.addURI(AUTHORITY,TRA_WITH_REF_LIST_PATH + "/#",TRA_WITH_REF_LIST);
		matcher.addURI(AUTHORITY,TRA_WITH_REF_ID_PATH + "/#",TRA_WITH_REF_ID);
		matcher.addURI(AUTHORITY,TRA_ID_PATH + "/#",TRA_ID);
		matcher.addURI(AUTHORITY,REF_ID_PATH + "/#",REF_ID);
		matcher.addURI(AUTHORITY,FAV_PATH,FAVS);
		matcher.addURI(AUTHORITY,FAV_ID_PATH + "/#",FAV_ID);
		matcher.addURI(AUTHORITY,LANG_LIST_PATH,LANG_LIST);
		matcher.addURI(AUTHORITY, SearchManager.SUGGEST_URI_PATH_QUERY,SEARCH_SUGGEST);
	}
	//use to access database helper functions to query the database
	private DatabaseHelper database;
	
	/**
	 * Gives the superclass its authority and mode, which its own onCreate needs to build the
	 * recent-query store.
	 */
	public ZikrContentProvider(){
		setupSuggestions(AUTHORITY,MODE);
	}
	@Override
	public boolean onCreate() {
		// Sets up the recent-queries store of SearchRecentSuggestionsProvider.
		super.onCreate();
		// createDataBase copies the asset when the file is missing or its stored version differs;
		// a copy failure throws an Error, so the provider doesn't start.
		database = new DatabaseHelper(getContext());
		//create the local DB if not allready there
		database.createDataBase();
		
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only recent queries are deleted, by SearchRecentSuggestionsProvider.
		return super.delete(uri, selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		// Returns null for every URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = database.getWritableDatabase();
		long id;
		// Only TRA_ID is written to the app tables here.
		switch (matcher.match(uri)){
		// TRA_ID inserts a translation; recent queries go to SearchRecentSuggestionsProvider. The id
		// in the URI is ignored and the row id comes from insert, which is -1 on failure.
		case TRA_ID:
			id=db.insert("hm_zikr_tra",null,values);
			getContext().getContentResolver().notifyChange(uri, null);
			// For example "content://<AUTHORITY>/hmZikrTraZikrId/5".
			return ContentUris.withAppendedId(CONTENT_TRA_ID_URI, id);
		}
			
		// Every other URI, including the search-suggestion path, is saved as a recent query by the
		// superclass.
		return super.insert(uri, values);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		
		// Only set for SEARCH_SUGGEST, where it names a column of hm_zikr_topic.
		String defaultLang = null;

		//use SQL query builder
		SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
		int uriType = matcher.match(uri);
		
		switch (uriType) {
			case TOPIC_LIST:
				queryBuilder.setTables("hm_zikr_topic");
				break;
			case TOPIC_ID:
				//adding the ID to the original query
				queryBuilder.setTables("hm_zikr_topic");
				// The last segment is digits, as ensured by the "#" pattern.
				queryBuilder.appendWhere("_id = " + uri.getLastPathSegment());
				break;
			case TOPIC_FILTER:
				// No join condition is added, so the caller's selection alone decides how topics
				// and keywords are paired.
				queryBuilder.setTables("hm_zikr_topic,hm_zikr_keyword");
				break;
			case TOPIC_FAV:
				queryBuilder.setTables("hm_zikr_arabic,hm_zikr_topic,hm_zikr_fav");
				// Favourite ids are zikr ids, so topics are reached through
				// hm_zikr_arabic.topicid.
				queryBuilder.appendWhere("hm_zikr_fav.fav = 1 AND hm_zikr_fav._id = hm_zikr_arabic._id AND hm_zikr_arabic.topicid = hm_zikr_topic._id");
				break;
			case TRA_WITH_REF_LIST:
				queryBuilder.setTables("hm_zikr_arabic,hm_zikr_tra,hm_zikr_ref");
				// All zikr rows of one topic, each joined to its translation and reference by the
				// shared _id.
				queryBuilder.appendWhere("hm_zikr_arabic._id = hm_zikr_tra._id AND hm_zikr_arabic._id = hm_zikr_ref._id AND hm_zikr_arabic.topicid = " + uri.getLastPathSegment());
				break;
			case TRA_WITH_REF_ID:
				queryBuilder.setTables("hm_zikr_arabic,hm_zikr_tra,hm_zikr_ref");
				// Same join as the list case, narrowed to a single zikr id.
				queryBuilder.appendWhere("hm_zikr_arabic._id = hm_zikr_tra._id AND hm_zikr_arabic._id = hm_zikr_ref._id AND hm_zikr_arabic._id = " + uri.getLastPathSegment());
				break;
			case REF_ID:
				queryBuilder.setTables("hm_zikr_ref");
				// References are filtered by topic id, not by their own _id.
				queryBuilder.appendWhere("topicid = " + uri.getLastPathSegment());
				break;
			case LANG_LIST:
				queryBuilder.setTables("hm_language");
				break;
			case SEARCH_SUGGEST:
				// The preference value becomes a column name, so "english" selects
				// hm_zikr_topic.english.
				defaultLang = PreferenceManager
				.getDefaultSharedPreferences(this.getContext())
				.getString("topicLangPrefs", "english");
				
				HashMap<String,String> topicAlias = new HashMap<String, String>();
				topicAlias.put("_id", "hm_zikr_topic._id as _id");
				topicAlias.put("suggest_text_1", "hm_zikr_topic." + defaultLang + " as suggest_text_1");
				topicAlias.put("suggest_intent_data", "hm_zikr_topic." + defaultLang + " as suggest_intent_data");
				topicAlias.put("suggest_intent_data_id", "hm_zikr_topic._id as suggest_intent_data_id");

				queryBuilder.setTables("hm_zikr_topic,hm_zikr_keyword");
				queryBuilder.setProjectionMap(topicAlias);
				// Replaces any caller projection with the four suggestion columns, which the
				// projection map aliases to topic columns.
				projection = new String[] {"_id", "suggest_text_1", "suggest_intent_data","suggest_intent_data_id"};
				
				selection = "hm_zikr_keyword._id = hm_zikr_topic._id AND (hm_zikr_keyword.keyword LIKE ? OR hm_zikr_topic." + defaultLang + " LIKE ?)"; 
				// The caller's selection is replaced; typing "morn" gives "%morn%" for both the
				// keyword match and the topic-name match.
				selectionArgs = new String[] {"%" + selectionArgs[0] + "%","%" + selectionArgs[0] + "%"};
				break;
			default:
				// Paths registered only for writing, such as FAVS, FAV_ID and TRA_ID, also end
				// here.
				throw new IllegalArgumentException("Unknown URI");
		}
		SQLiteDatabase db = database.getReadableDatabase();

 		// No GROUP BY or HAVING is applied.
 		Cursor cursor = queryBuilder.query(db,projection,selection,selectionArgs,null,null,sortOrder);
		
		//make sure that potential listeners are getting notifed
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int rowUpdated;
		
		SQLiteDatabase db = database.getWritableDatabase();
		int uriType = matcher.match(uri);
		// Only the favourites table can be updated; every other URI throws.
		switch (uriType) {
		case FAVS:
			rowUpdated = db.update("hm_zikr_fav", values, selection, selectionArgs);
			break;
		case FAV_ID:
			String id = uri.getLastPathSegment();
			// The caller's selection is dropped and the row is chosen by the id from the URI.
			rowUpdated = db.update("hm_zikr_fav", values, "_id = " + id, selectionArgs);
			break;
		default:
			throw new IllegalArgumentException("Unknown uri: " + uri);
		}
		
		// Observers are notified even when no row changed.
		getContext().getContentResolver().notifyChange(uri, null);
		return rowUpdated;
	}

}
