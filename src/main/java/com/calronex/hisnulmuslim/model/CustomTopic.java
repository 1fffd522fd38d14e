/*
 * Extends Topic with a text id, so that a topic entry can point at one text.
 */
package com.calronex.hisnulmuslim.model;

public class CustomTopic extends Topic {
	private int mTextId;
	
	public CustomTopic(final int textId, final int topicId, final String title)
	{
		super(topicId, title);
		mTextId = textId;
	}
		
	public void setTextId(int id) {
		mTextId = id;
	}

	public int getTextId() {
		return mTextId;
	}
}
