/*
 * Serves one ArabicTextFragment per cursor row to a ViewPager, so the page count equals the row
 * count. Each page's ArabicText is built from columns 0 to 4 of the row at that position. Its uid
 * is fixed at 0 and its topic title is the one supplied at construction.
 */
package com.calronex.hisnulmuslim.controller;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calronex.hisnulmuslim.model.ArabicText;

public class ArabicTextFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String TAG = "ArabicTextFragPagAdap";
    /**
     * The adapter moves this cursor but never closes it, so the caller owns it and must keep it
     * open while pages are being created.
     */
    private Cursor mCursor;
    private String mTopicTitle;

    public ArabicTextFragmentPagerAdapter(FragmentManager fm, Cursor cursor, String topicTitle) {
        super(fm);

        mCursor = cursor;
        mTopicTitle = topicTitle;
    }

    @Override
    public Fragment getItem(int position) {
        // The cursor is shared across calls, so its position must be set before each read. Column
        // 0 is read as the text id and columns 1 to 4 as the text fields.
        mCursor.moveToPosition(position);

        ArabicText arabicText = new ArabicText(
                mCursor.getInt(0)           //text id
                , 0                         //uid
                , mTopicTitle
                , mCursor.getString(1)      //arabic
                , mCursor.getString(2)      //transliteration
                , mCursor.getString(3)      //translation
                , mCursor.getString(4));    //reference

        return ArabicTextFragment.newInstance(arabicText, position, getCount());

    }

    @Override
    public int getCount() {
        return mCursor.getCount();
    }

}
