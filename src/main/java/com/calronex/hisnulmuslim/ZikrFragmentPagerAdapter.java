/*
 * Gives a ViewPager one TextBodyFragment per zikr, filling each page's arguments from position i
 * in the text and reference models. The page count is fixed at construction, and each position is
 * passed unchanged to the model getters, so the models need an entry for every index below total.
 * getItem creates each fragment with the Arabic, transliteration, translation and reference
 * strings for that page.
 */
package com.calronex.hisnulmuslim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calronex.hisnulmuslim.model.ReferenceModel;
import com.calronex.hisnulmuslim.model.TextModel;
import com.calronex.hisnulmuslim.text.TextBodyFragment;

public class ZikrFragmentPagerAdapter extends FragmentPagerAdapter {
	
	private TextModel text;
	private ReferenceModel ref;
	/**
	 * Page count, kept as given; it is not read from the models.
	 */
	private int total;
	
	public ZikrFragmentPagerAdapter(FragmentManager fm,TextModel text,ReferenceModel ref, int total) {
		super(fm);
		this.text=text;
		this.ref=ref;
		this.total=total;
	}

	@Override
	public Fragment getItem(int i) {
		// getting text for page (zero-base)
		TextBodyFragment zikrFragment = new TextBodyFragment();
		// The fragment gets these four strings through its arguments, under these keys.
		Bundle dataToTextBodyFrag = new Bundle();
		dataToTextBodyFrag.putString("arabicText", text.getArabicText(i));
		dataToTextBodyFrag.putString("transliterationText", text.getTransliterationText(i));
		dataToTextBodyFrag.putString("translationText", text.getTranslationText(i));
		dataToTextBodyFrag.putString("refText", ref.getRefText(i));
		
		zikrFragment.setArguments(dataToTextBodyFrag);
		return zikrFragment;
	}

	@Override
	public int getCount() {
		// Positions 0 to total - 1 are asked for, so a count of 0 shows no pages.
		return total;
	}

}
