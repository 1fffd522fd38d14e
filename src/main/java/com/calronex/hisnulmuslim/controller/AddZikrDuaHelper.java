package com.calronex.hisnulmuslim.controller;

import android.content.ContentValues;
import android.content.Context;

import com.calronex.hisnulmuslim.database.ZikrContentProvider;

public class AddZikrDuaHelper {
    private Context mContext;

    public AddZikrDuaHelper(Context context) {
        mContext = context;
    }

    /**
     * Inserts a topic row with just the language column set. For example, ("topic_en", "Morning")
     * puts {topic_en: Morning}.
     */
    public void insertTopic(String language, String topicTitle) {
        ContentValues values = new ContentValues();
        values.put(language, topicTitle);
        mContext.getContentResolver().insert(ZikrContentProvider.CONTENT_TOPICS_URI, values);
    }

    public void insertTransliteration(String arabic) {
        ContentValues values = new ContentValues();
    }
}
