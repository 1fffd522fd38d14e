/*
 * Holds the SQL table and column names that the provider splices into its queries. Two groups sit
 * side by side. The flat HM_ constants build table-qualified names: HM_ZIKR_ARABIC_TOPIC_ID is
 * "hm_zikr_arabic.topicid". The nested per-table classes hold the table in NAME and its columns in
 * Cols. ZikrContentProvider builds its joins from the nested classes, writing NAME + "." + column
 * itself. Changing a value here changes the SQL text but not the copied database file, so each
 * value must still name a table or column in that asset.
 */
package com.calronex.hisnulmuslim.database;

public class ZikrDBSchema {
    public static final String _ID = "_id";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String TOPIC_ID = "topicid";
    public static final String TRANSLITERATION = "transliteration";
    public static final String ARABIC = "arabic";
    public static final String REF = "ref";
    public static final String KEYWORD = "keyword";
    public static final String FAV = "fav";

    public static final String HM_LANG = "hm_language";
    /**
     * Each qualified constant is the table name, a dot and the column name, ready for a query over
     * several tables where a bare column name would be ambiguous.
     */
    public static final String HM_LANG_NAME = HM_LANG + "." + NAME;
    public static final String HM_LANG_VALUE = HM_LANG + "." + VALUE;

    public static final String HM_ZIKR_TOPIC = "hm_zikr_topic";
    public static final String HM_ZIKR_TOPIC_ID = HM_ZIKR_TOPIC + "." + _ID;

    public static final String HM_ZIKR_ARABIC = "hm_zikr_arabic";
    public static final String HM_ZIKR_ARABIC_ID = HM_ZIKR_ARABIC + "." + _ID;
    public static final String HM_ZIKR_ARABIC_TOPIC_ID = HM_ZIKR_ARABIC + "." + TOPIC_ID;
    public static final String HM_ZIKR_ARABIC_TRANSLITERATION = HM_ZIKR_ARABIC + "." + TRANSLITERATION;
    public static final String HM_ZIKR_ARABIC_ARABIC = HM_ZIKR_ARABIC + "." + ARABIC;

    public static final String HM_ZIKR_TRA = "hm_zikr_tra";
    public static final String HM_ZIKR_TRA_ID = HM_ZIKR_TRA + "." + _ID;
    public static final String HM_ZIKR_TRA_TOPIC_ID = HM_ZIKR_TRA + "." + TOPIC_ID;

    public static final String HM_ZIKR_REF = "hm_zikr_ref";
    public static final String HM_ZIKR_REF_ID = HM_ZIKR_REF + "." + _ID;
    public static final String HM_ZIKR_REF_REF = HM_ZIKR_REF + "." + REF;

    public static final String HM_ZIKR_KEYWORD = "hm_zikr_keyword";
    public static final String HM_ZIKR_KEYWORD_ID = HM_ZIKR_KEYWORD + "." + _ID;
    public static final String HM_ZIKR_KEYWORD_KEYWORD = HM_ZIKR_KEYWORD + "." + KEYWORD;

    public static final String HM_ZIKR_FAV = "hm_zikr_fav";
    public static final String HM_ZIKR_FAV_ID = HM_ZIKR_FAV + "." + _ID;
    public static final String HM_ZIKR_FAV_FAV = HM_ZIKR_FAV + "." + FAV;

    public static final class LanguageTable {
        public static final String NAME = "languages";

        public static final class Cols {
            public static final String languageid = "lang_id";
            public static final String code = "lang_code";
            public static final String name = "lang_name";
        }
    }

    /**
     * Rows link to topics through topic_id, and the suggestion search matches key_words with LIKE.
     */
    public static final class KeywordTable {
        public static final String NAME = "keywords";

        public static final class Cols {
            public static final String textid = "text_id";
            public static final String topicid = "topic_id";
            public static final String keysValue = "key_words";
        }
    }

    /**
     * Joined to texts on text_id when the texts of one topic are listed.
     */
    public static final class ReferenceTable {
        public static final String NAME = "refs";

        public static final class Cols {
            public static final String textid = "text_id";
            public static final String topicid = "topic_id";
            public static final String refs = "refs_references";
        }
    }

    public static final class TopicTable {
        public static final String NAME = "topics";

        public static final class Cols {
            public static final String topicid = "topic_id";
            /**
             * Translated titles follow the pattern topic_ plus a language code. The provider
             * builds topic_ + prefs_translation at run time, so each language code it can receive
             * needs a column of this form and a matching tra_ column.
             */
            public static final String arabic = "topic_ar";
            public static final String english = "topic_en";
            public static final String azerbaijani = "topic_az";
            public static final String deutsch = "topic_de";
            public static final String russian = "topic_ru";
            public static final String chechen = "topic_ce";
            public static final String french = "topic_fr";
            public static final String malay = "topic_ms";
        }
    }

    public static final class FavouriteTable {
        public static final String NAME = "favourites";

        public static final class Cols {
            public static final String textid = "text_id";
            /**
             * The provider counts a row as a favourite when this column is 1 in the
             * favourite-topic join. For the FAVS URI it compares this column with a value the
             * caller supplies.
             */
            public static final String favourite = "fav_value";
        }
    }

    public static final class TranslationTable {
        public static final String NAME = "translations";

        public static final class Cols {
            public static final String textid = "text_id";
            public static final String topicid = "topic_id";
            /**
             * Follows the same tra_ plus language code pattern that the provider builds from
             * prefs_translation.
             */
            public static final String english = "tra_en";
            public static final String azerbaijani = "tra_az";
            public static final String deutsch = "tra_de";
            public static final String russian = "tra_ru";
            public static final String chechen = "tra_ce";
            public static final String french = "tra_fr";
            public static final String malay = "tra_ms";
        }
    }

    public static final class ArabicTextTable {
        public static final String NAME = "arabic_texts";

        public static final class Cols {
            /**
             * The provider joins tables by making these columns equal: text_id links texts,
             * translations, references and favourites, and topic_id links texts, topics,
             * translations and keywords.
             */
            public static final String textid = "text_id";
            public static final String topicid = "topic_id";
            public static final String transliteration = "text_transliteration";
            public static final String arabic = "text_ar";
        }
    }

}
