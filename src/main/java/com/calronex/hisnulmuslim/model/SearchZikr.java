/*
 * Holds one search hit: a text id, a topic id, a title and the matching content. There are no
 * setters, so each value stays fixed after construction.
 */
package com.calronex.hisnulmuslim.model;

public class SearchZikr {
	private int mTextId;
	private int mTopicId;
	private String mSearchTitle;
	private String mSearchContent;
	
	// constructor
	public SearchZikr(final int textId, final int topicId, final String searchTitle, final String searchContent)
	{		
		mTextId = textId;
		mTopicId = topicId;
		mSearchTitle = searchTitle;
		mSearchContent = searchContent;
	}
	
	// getters
	public int getTextId()
	{
		return mTextId;
	}
	public int getTopicId()
	{
		return mTopicId;
	}
	public String getSearchTitle()
	{
		return mSearchTitle;
	}
	public String getSearchContent()
	{
		return mSearchContent;
	}
	
	
}
