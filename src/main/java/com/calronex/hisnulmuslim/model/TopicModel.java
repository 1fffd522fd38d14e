package com.calronex.hisnulmuslim.model;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.calronex.hisnulmuslim.database.ZikrContentProvider;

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
}
