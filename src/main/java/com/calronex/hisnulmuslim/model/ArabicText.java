/*
 * Holds one supplication text with its ids, topic title, Arabic, transliteration, translation and
 * references. Each field is set by the constructor and can be replaced later through its setter.
 * Implementing Serializable lets a whole entry go through Java serialization as one object.
 */
package com.calronex.hisnulmuslim.model;

import java.io.Serializable;

public class ArabicText implements Serializable {
	// members
	private int mTextId;
	/**
	 * Ties this text to its topic, so mTextId and mTopicId together place the entry inside a
	 * topic.
	 */
	private int mTopicId;
	private String mTopicTitle;
	private String mArabic;
	private String mTransliteration;
	private String mTranslation;
	private String mReferences;
	
	// constructor
	public ArabicText(final int textId, final int topicId, final String topicTitle, final String arabic, 
			final String transliteration, final String translation, final String references) {		
		// Values are stored exactly as given, with no checks, so any String field may be null or
		// empty.
		mTextId = textId;
		mTopicId = topicId;
		mTopicTitle = topicTitle;
		mArabic = arabic;
		mTransliteration = transliteration;
		mTranslation = translation;
		mReferences = references;
	}
	
	// setters
	public void setTextId(int textId) {
		mTextId = textId;
	}
	public void setTopicId(int topicId) {
		mTopicId = topicId;
	}
	public void setTopicTitle(String topicTitle) {
		mTopicTitle = topicTitle;
	}
	public void setArabic(String arabic) {
		mArabic = arabic;
	}
	public void setTransliteration(String transliteration) {
		mTransliteration = transliteration;
	}
	public void setTranslation(String translation) {
		mTranslation = translation;
	}
	public void setReferences(String references) {
		mReferences = references;
	}
	
	// getters
	public int getTextId() {
		return mTextId;
	}
	public int getTopicId() {
		return mTopicId;
	}
	public String getTopicTitle() {
		return mTopicTitle;
	}
	public String getArabic() {
		return mArabic;
	}
	public String getTransliteration() {
		return mTransliteration;
	}
	public String getTranslation() {
		return mTranslation;
	}
	public String getReferences() {
		return mReferences;
	}
}
