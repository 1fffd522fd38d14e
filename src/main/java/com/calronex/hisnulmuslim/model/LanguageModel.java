/*
 * Loads the language list from the content provider as (name, value) rows, and holds the names and
 * values in two parallel lists that the caller fills one row at a time. `total` is set separately
 * from the row count and is not derived from the list sizes. The topic arrays expose every entry,
 * while the translation arrays drop the first entry.
 */
package com.calronex.hisnulmuslim.model;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.calronex.hisnulmuslim.ZikrContentProvider;

import java.util.ArrayList;

public class LanguageModel extends Zikr {


    Context context;

    int total;
    ArrayList<String> langName;
    ArrayList<String> langValue;

    public LanguageModel(Context context) {
        this.context = context;
        langName = new ArrayList<>();
        langValue = new ArrayList<>();
    }


    public Cursor getLanguage() {

        Uri uri = ZikrContentProvider.CONTENT_LANG_LIST;
        String[] projection = {NAME, VALUE};
        ContentResolver cr = context.getContentResolver();
        // The projection order fixes the cursor columns: index 0 is the name and index 1 is the
        // value.
        Cursor cursor = cr.query(uri, projection, null, null, null);
        return cursor;
    }

    public void setTotal(int total){
        this.total = total;
    }
    /**
     * Appends rather than replaces, so each call adds one entry; `setValue` must be called
     * alongside it to keep index i of both lists paired.
     */
    public void setName(String name) {
        this.langName.add(name);
    }

    public void setValue(String value) {
        this.langValue.add(value);
    }

    public int getTotal(){
        return this.total;
    }
    public String[] getTopicNameArray(){
        String[] newArray = new String[langName.size()];
        return this.langName.toArray(newArray);

    }
    public String[] getTopicValueArray(){
        String[] newArray = new String[langName.size()];
        return this.langValue.toArray(newArray);
    }

    /**
     * Copies the list before removing index 0, so the stored names stay whole. On an empty list,
     * `remove(0)` throws IndexOutOfBoundsException. For example, names [A, B, C] give [B, C].
     */
    public String[] getTranslationNameArray(){
        ArrayList<String> copyArrayList =  new ArrayList<>();
        copyArrayList.addAll(this.langName);
        copyArrayList.remove(0);
        String[] newArray = new String[copyArrayList.size()];
        return copyArrayList.toArray(newArray);

    }

    public String[] getTranslationValueArray(){
        ArrayList<String> copyArrayList =  new ArrayList<>();
        copyArrayList.addAll(this.langValue);
        copyArrayList.remove(0);
        String[] newArray = new String[copyArrayList.size()];
        return copyArrayList.toArray(newArray);
    }

    public String getName(int index) {
        return this.langName.get(index);
    }

    public String getValue(int index) {
        return this.langValue.get(index);
    }

}
