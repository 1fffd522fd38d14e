package com.calronex.hisnulmuslim.model;

import android.content.Context;
import android.database.Cursor;

import com.calronex.hisnulmuslim.database.ZikrContentProvider;

import java.util.ArrayList;

/**
 * PreferencesModel handles the query languages and get their code name to perform query to database.
 * This class also handles the size of the font with its index.
 */
public class PreferencesModel {

	// members
	private final String TAG = "PrefsModel";

	private Context mContext;
	/**
	 * Names and codes are parallel lists: index i in one belongs to index i in the other, and
	 * queryLanguages fills both together.
	 */
	private ArrayList<String> mLanguageNames = new ArrayList<String>();
	private ArrayList<String> mLanguageCodes = new ArrayList<String>();
	
	private ArrayList<String> mArabicFontSizeNames = new ArrayList<String>();
	private ArrayList<String> mArabicFontSizeValues = new ArrayList<String>();
	
	private ArrayList<String> mRomanFontSizeNames = new ArrayList<String>();
	private ArrayList<String> mRomanFontSizeValues = new ArrayList<String>();
	
	// constructor
	public PreferencesModel(Context context) { 
		
		// Font sizes are built here, but the language lists stay empty until queryLanguages is
		// called.
		mContext = context;
		initArabicFontSize();
		initRomanFontSize();
	}

	/**
	 * queryLanguages queries the database to get languages available.
	 */
	public void queryLanguages() {
		
		String[] projection = {"lang_name",
				"lang_code"};
		String selection = null;
		String[] selectionArgs = null;
		String sortOrder = null;
		
		Cursor cursor = mContext.getContentResolver().
				query(ZikrContentProvider.CONTENT_LANGUAGE_URI, projection, selection, selectionArgs, sortOrder);

		// Column 0 is the name and 1 the code, following the projection order. An empty cursor
		// adds nothing. Each call appends, so calling twice duplicates every language.
		cursor.moveToFirst();
		while(!cursor.isAfterLast())
		{
			mLanguageNames.add(cursor.getString(0));
			mLanguageCodes.add(cursor.getString(1));
			cursor.moveToNext();
		}
		cursor.close();	
	}
	
	/**
	 * Get the languages 
	 * @return String[] array of language names
	 */
	public String[] getLanguageNames() {
		// The getters return a new array on each call, so callers can change it without touching
		// the lists.
		String[] languageNames = new String[mLanguageNames.size()];
		languageNames = mLanguageNames.toArray(languageNames);	
		return languageNames;
	}
	public String[] getLanguageCodes() {
		String[] languageCodes = new String[mLanguageCodes.size()];
		languageCodes = mLanguageCodes.toArray(languageCodes);
		return languageCodes;
	}
	
	/**
	 * To set the arabic font size 
	 * this is the font size available
	 */
	private void initArabicFontSize() {	
		
		// Yields 20, 22 … 50, which is 16 entries. Each value is the bare number and its name at
		// the same index adds "sp".
		int size = 20; //initial size
		int increase = 2;
				
		while (size <= 50) {
			
			String sizeName = size+"sp";
			mArabicFontSizeValues.add(String.valueOf(size));
			mArabicFontSizeNames.add(sizeName); // with sp
			size += increase;
		}
		
	}
	public String[] getArabicFontSizeNames() {
		String[] fontSizeNames = new String[mArabicFontSizeNames.size()];
		fontSizeNames = mArabicFontSizeNames.toArray(fontSizeNames);	
		return fontSizeNames;
	}
	public String[] getArabicFontSizeValues() {
		String[] fontSizeCodes = new String[mArabicFontSizeValues.size()];
		fontSizeCodes = mArabicFontSizeValues.toArray(fontSizeCodes);
		return fontSizeCodes;
	}
	
	/**
	 * To set the roman font size 
	 * this is the font size available
	 */
	private void initRomanFontSize() {	
		
		// Yields 10, 12 … 40, which is 16 entries, with values and names paired by index as above.
		int size = 10; //initial size
		int increase = 2;
				
		while (size <= 40) {
			
			String sizeName = size+"sp";
			mRomanFontSizeValues.add(String.valueOf(size));
			mRomanFontSizeNames.add(sizeName); // with sp
			size += increase;
		}
		
	}
	public String[] getRomanFontSizeNames() {
		String[] fontSizeNames = new String[mRomanFontSizeNames.size()];
		fontSizeNames = mRomanFontSizeNames.toArray(fontSizeNames);	
		return fontSizeNames;
	}
	public String[] getRomanFontSizeValues() {
		String[] fontSizeCodes = new String[mRomanFontSizeValues.size()];
		fontSizeCodes = mRomanFontSizeValues.toArray(fontSizeCodes);
		return fontSizeCodes;
	}
	
}
