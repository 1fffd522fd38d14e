/*
 * Builds a CursorLoader that asks the content provider for Arabic texts of one entry, together
 * with their transliteration, translation and references. The loader is only created here and does
 * nothing until the caller starts it.
 */
package com.calronex.hisnulmuslim.model;

import android.content.ContentUris;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.calronex.hisnulmuslim.database.ZikrContentProvider;

public class ArabicTextModel {
	private FragmentActivity mActivity;
	
	public ArabicTextModel(FragmentActivity activity){
		mActivity = activity;
	}

	public CursorLoader queryArabicTexts(String language, int no) {
			
		// The number no becomes the last path segment of the URI, so 5 gives the base URI followed
		// by "/5".
		Uri contentUri = ContentUris.withAppendedId(ZikrContentProvider.CONTENT_ARABIC_TEXTS_URI, no);
		
		// The language is pasted into the translation column name, so "en" selects
		// "translations.tra_en".
		String[] projection = {"arabic_texts.text_id",
				"arabic_texts.text_ar",
				"arabic_texts.text_transliteration",
				"translations.tra_"+language,
				"refs.refs_references"};
		
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		
		CursorLoader cursorLoader = new CursorLoader(mActivity, contentUri, projection, selection, selectionArgs, sortOrder);
	    
		return cursorLoader;
	}
}
