/*
 * Builds CursorLoaders that read joined text and reference rows for one id from the content
 * provider. It also holds the per-row id, Arabic, transliteration and translation strings in
 * parallel lists that the caller fills row by row. The two loader methods differ only in the base
 * URI they append the id to. `total` is stored separately and not derived from list sizes.
 */
package com.calronex.hisnulmuslim.model;

import android.content.ContentUris;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.calronex.hisnulmuslim.ZikrContentProvider;

import java.util.ArrayList;

public class TextModel extends Zikr{

    private int total;
    private ArrayList<String> idText;
    private ArrayList<String> arabicText;
    private ArrayList<String> transliterationText;
    private ArrayList<String> translationText;
    private FragmentActivity activity;

    public TextModel(FragmentActivity activity){
        this.activity = activity;
        this.idText = new ArrayList<>();
        this.arabicText = new ArrayList<>();
        this.transliterationText = new ArrayList<>();
        this.translationText = new ArrayList<>();
    }

    public CursorLoader getTextCursorLoader(String language, int no){

        // Select TRA and REF tables
        Uri uri =  ContentUris.withAppendedId(ZikrContentProvider.CONTENT_TRA_WITH_REF_ID_URI , no);
        // The translation column is built from the language code, so a language "x" selects column
        // `hm_zikr_tra.x`. Cursor columns come out in this order: id 0, Arabic 1, transliteration
        // 2, translation 3, reference 4.
        String[] projection = new String[]{HM_ZIKR_TRA_ID, HM_ZIKR_ARABIC_ARABIC, HM_ZIKR_ARABIC_TRANSLITERATION, HM_ZIKR_TRA + "." + language, HM_ZIKR_REF_REF};

        // The loader runs the query off the main thread once the activity's loader manager starts
        // it.
        CursorLoader cursorLoader = new CursorLoader(this.activity, uri, projection, null, null, null);

        return cursorLoader;
    }

    public CursorLoader getTextsCursorLoader(String language, int no){

        // Select TRA and REF tables
        Uri uri =  ContentUris.withAppendedId(ZikrContentProvider.CONTENT_TRA_WITH_REF_LIST_URI , no);
        String[] projection = new String[]{HM_ZIKR_TRA_ID, HM_ZIKR_ARABIC_ARABIC, HM_ZIKR_ARABIC_TRANSLITERATION, HM_ZIKR_TRA + "." + language, HM_ZIKR_REF_REF};

        CursorLoader cursorLoader = new CursorLoader(this.activity, uri, projection, null, null, null);

        return cursorLoader;
    }

    /**
     * Each setter appends to its list, so rows stay aligned only if all four setters run once per
     * cursor row.
     */
    public void setIdText(String id) {
        this.idText.add(id);
    }

    public void setArabicText(String arabic) {
        this.arabicText.add(arabic);
    }

    public void setTransliterationText(String transliteration) {
        this.transliterationText.add(transliteration);
    }

    public void setTranslationText(String translation) {
        this.translationText.add(translation);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside the rows added so far.
     */
    public String getIdText(int index) {
        return this.idText.get(index);
    }

    public String getArabicText(int index) {
        return this.arabicText.get(index);
    }

    public String getTransliterationText(int index){
        return this.transliterationText.get(index);
    }

    public String getTranslationText(int index) {
        return this.translationText.get(index);
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
