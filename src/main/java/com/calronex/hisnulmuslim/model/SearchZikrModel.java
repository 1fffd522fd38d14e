package com.calronex.hisnulmuslim.model;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.calronex.hisnulmuslim.database.ZikrContentProvider;

/**
 * SearchZikrModel is used as a model to search for Arabic texts matching
 * the inputed search text
 */
public class SearchZikrModel {
	
	private final String TAG = "SearchZikrModel";
	private FragmentActivity mActivity;
	
	// constructor
	public SearchZikrModel(FragmentActivity activity){
		mActivity = activity;
	}

	/**
	 * look for search content matching arabic text and translation (according to the language used)
	 * @param prefTopicArabic
	 * @param language
	 * @param query
	 */
	public CursorLoader querySearchZikrs(boolean prefTopicArabic, final String language, final String query) 
	{
		// Either branch keeps the order text id, topic id, title, content. With prefTopicArabic
		// they come from the Arabic columns, otherwise from the ones for language.
		String[] projection;
		if(prefTopicArabic)
		{
			projection = new String[] {"arabic_texts.text_id",
					"topics.topic_id",
					"topics.topic_ar",
					"arabic_texts.text_ar"};
		}	
		else
		{
			projection = new String[] {"arabic_texts.text_id",
					"topics.topic_id",
					"topics.topic_"+language,
					"translations.tra_"+language};			
		}
		
		// The equalities join keywords, topics, translations and arabic_texts. The parentheses
		// keep the OR terms from bypassing those join conditions.
		String selection = "keywords.topic_id"
				+ " = topics.topic_id"
				+" AND "
				+"translations.topic_id"
				+ " = topics.topic_id"
				+" AND "
				+"arabic_texts.text_id"
				+ " = translations.text_id"
				+" AND ("
				+"keywords.key_words"
				+" LIKE ? OR "
				+"topics.topic_ar LIKE ? OR "
				+"topics.topic_"+language+" LIKE ? OR "
				+"translations.tra_"+language+" LIKE ? OR "
				+"arabic_texts.text_ar"
				+" LIKE ?)";
		
		// One pattern per ? in the selection, so both counts must stay equal. Wrapping matches
		// anywhere: "sab" becomes "%sab%". A % or _ typed in query also acts as a wildcard.
		String[] selectionArgs = new String[] {"%"+query+"%","%"+query+"%","%"+query+"%","%"+query+"%","%"+query+"%"};
				
		String sortOrder = null;
		CursorLoader cursorLoader = new CursorLoader(mActivity, ZikrContentProvider.CONTENT_ZIKRS_SEARCH_URI, 
					projection, selection, selectionArgs, sortOrder);
		
		return cursorLoader;
	}
	
}
