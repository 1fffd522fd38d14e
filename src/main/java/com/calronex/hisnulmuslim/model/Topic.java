/*
 * Holds a topic id and title. The fields are protected so that subclasses such as CustomTopic can
 * use them.
 */
package com.calronex.hisnulmuslim.model;

public class Topic {
	// members
	protected int mTopicId;
	protected String mTitle;
	
	// constructors
	public Topic()
	{
		
	}
	/**
	 * The no-argument constructor leaves the id at 0 and the title null.
	 */
	public Topic(final int id, final String title)
	{
		mTopicId = id;
		mTitle = title;
	}
	
	// setters
	public void setId()
	{
		
	}
	public void setTitle()
	{
	
	}
	
	// getters
	public int getTopicId() 
	{
		return mTopicId;
	}
	
	public String getTitle()
	{
		return mTitle;
	}
}
