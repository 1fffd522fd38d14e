package com.calronex.hisnulmuslim.model;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.calronex.hisnulmuslim.database.ZikrContentProvider;
import com.calronex.hisnulmuslim.database.ZikrDBSchema;

/**
 * TopicModel is used as a model to get the topic information from the database.
 * queryTopics builds a loader that queries the topics table.
 */
public class TopicModel {

	private static TopicModel mTopicModel = null;
	private FragmentActivity mActivity;
	
	public TopicModel(FragmentActivity activity){
		mActivity = activity;
	}

	public CursorLoader queryTopics(String language, String alias) {
			
		// A non-null alias renames the id column, so "_id" gives "topic_id AS _id"; null keeps
		// topic_id. The second column is topic_ plus language.
		String[] projection = {"topic_id"+(alias != null?" AS "+alias:""),"topic_"+language};
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		
		CursorLoader cursorLoader = new CursorLoader(mActivity, 
				ZikrContentProvider.CONTENT_TOPICS_URI, projection, selection, selectionArgs, sortOrder);
	    
		return cursorLoader;
	}

	/**
	 * Topics of the older provider's topic list: _id and the language column, such as "english".
	 */
	public CursorLoader getTopicCursorLoader(String language) {
		String[] projection = {ZikrDBSchema._ID, language};
		return new CursorLoader(mActivity,
				com.calronex.hisnulmuslim.ZikrContentProvider.CONTENT_TOPIC_LIST_URI, projection, null, null, null);
	}

	/**
	 * The same columns from the older provider's topic filter: topics whose keyword or title in
	 * language contains query.
	 */
	public CursorLoader getSearchTopicCursorLoader(String language, String query) {
		String title = ZikrDBSchema.HM_ZIKR_TOPIC + "." + language;
		String[] projection = {ZikrDBSchema.HM_ZIKR_TOPIC_ID + " AS " + ZikrDBSchema._ID,
				title + " AS " + language};
		String selection = ZikrDBSchema.HM_ZIKR_KEYWORD_ID + " = " + ZikrDBSchema.HM_ZIKR_TOPIC_ID
				+ " AND (" + ZikrDBSchema.HM_ZIKR_KEYWORD_KEYWORD + " LIKE ? OR " + title + " LIKE ?)";
		String[] selectionArgs = {"%" + query + "%", "%" + query + "%"};
		return new CursorLoader(mActivity,
				com.calronex.hisnulmuslim.ZikrContentProvider.CONTENT_TOPIC_FILTER_URI, projection, selection, selectionArgs, null);
	}
}
