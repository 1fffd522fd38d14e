/*
 * Column and table names for the content provider, shared by the model classes through
 * inheritance. Bare column names are combined into "table.column" forms for queries that join
 * several tables. In those joins a bare name such as `_id` could match more than one table.
 */
package com.calronex.hisnulmuslim.model;

/**
 * Subclasses use these constants directly in their projections instead of importing them.
 */
public class Zikr {

    // INFO: COLUMNS IN PROVIDER
    public static final String _ID = "_id";

    // Column names shared by the tables
    public static final String ARABIC = "arabic";
    public static final String NAME = "name";
    public static final String VALUE = "value";

    public static final String TOPIC_ID = "topicid";
    public static final String TRANSLITERATION = "transliteration";

    // HM_ZIKR_KEYWORD table columns
    public static final String KEYWORD = "keyword";

    // HM_ZIKR_REF table columns
    public static final String REF = "ref";

    // HM_ZIKR_FAV table columns
    public static final String FAV = "fav";

    // INFO: TABLES IN PROVIDER

    // HM_LANG table
    public static final String HM_LANG = "hm_language";
    /**
     * Resolves to "hm_language.name", and the value constant below resolves to
     * "hm_language.value".
     */
    public static final String HM_LANG_NAME = HM_LANG + "." + NAME;
    public static final String HM_LANG_VALUE = HM_LANG + "." + VALUE;

    // HM_ZIKR_TOPIC table
    public static final String HM_ZIKR_TOPIC = "hm_zikr_topic";
    /**
     * Resolves to "hm_zikr_topic._id".
     */
    public static final String HM_ZIKR_TOPIC_ID = HM_ZIKR_TOPIC + "." + _ID;

    // HM_ZIKR_ARABIC table
    public static final String HM_ZIKR_ARABIC = "hm_zikr_arabic";
    public static final String HM_ZIKR_ARABIC_ID = HM_ZIKR_ARABIC + "." + _ID;
    /**
     * These qualified names are what TextModel projects from the joined Arabic table.
     */
    public static final String HM_ZIKR_ARABIC_ARABIC = HM_ZIKR_ARABIC + "." + ARABIC;
    public static final String HM_ZIKR_ARABIC_TRANSLITERATION = HM_ZIKR_ARABIC + "." + TRANSLITERATION;
    public static final String HM_ZIKR_ARABIC_TOPIC_ID = HM_ZIKR_ARABIC + "." + TOPIC_ID;

    // HM_ZIKR_TRA table
    public static final String HM_ZIKR_TRA = "hm_zikr_tra";
    /**
     * Resolves to "hm_zikr_tra._id"; TextModel uses it as the first projected column.
     */
    public static final String HM_ZIKR_TRA_ID = HM_ZIKR_TRA + "." + _ID;
    public static final String HM_ZIKR_TRA_TOPIC_ID = HM_ZIKR_TRA + "." + TOPIC_ID;

    // HM_ZIKR_KEYWORD table
    public static final String HM_ZIKR_KEYWORD = "hm_zikr_keyword";
    public static final String HM_ZIKR_KEYWORD_ID = HM_ZIKR_KEYWORD + "." + _ID;
    /**
     * Resolves to "hm_zikr_keyword.keyword".
     */
    public static final String HM_ZIKR_KEYWORD_KEYWORD = HM_ZIKR_KEYWORD + "." + KEYWORD;

    // HM_ZIKR_REF table
    public static final String HM_ZIKR_REF = "hm_zikr_ref";
    public static final String HM_ZIKR_REF_ID = HM_ZIKR_REF + "." + _ID;
    /**
     * Resolves to "hm_zikr_ref.ref", the last column in TextModel's projection.
     */
    public static final String HM_ZIKR_REF_REF = HM_ZIKR_REF + "." + REF;

    // HM_ZIKR_FAV table
    public static final String HM_ZIKR_FAV = "hm_zikr_fav";
    public static final String HM_ZIKR_FAV_ID = HM_ZIKR_FAV + "." + _ID;
    /**
     * Resolves to "hm_zikr_fav.fav".
     */
    public static final String HM_ZIKR_FAV_FAV = HM_ZIKR_FAV + "." + FAV;
}
