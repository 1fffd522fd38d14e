-- Builds src/main/assets/muslimfort.db, the database that ZikrDatabaseHelper copies on the first
-- start (see README). Columns stand in the order the code reads them by index.
-- Short common phrases, written for this project as sample data.
PRAGMA user_version = 32;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE favourites (text_id INTEGER PRIMARY KEY, fav_value INTEGER NOT NULL DEFAULT 0);

CREATE TABLE languages (lang_id INTEGER PRIMARY KEY, lang_code TEXT, lang_name TEXT);

CREATE TABLE topics (topic_id INTEGER PRIMARY KEY, topic_ar TEXT, topic_en TEXT, topic_az TEXT,
    topic_de TEXT, topic_ru TEXT, topic_ce TEXT, topic_fr TEXT, topic_ms TEXT);

CREATE TABLE translations (text_id INTEGER PRIMARY KEY, topic_id INTEGER, tra_en TEXT, tra_az TEXT,
    tra_de TEXT, tra_ru TEXT, tra_ce TEXT, tra_fr TEXT, tra_ms TEXT);

CREATE TABLE arabic_texts (text_id INTEGER PRIMARY KEY, topic_id INTEGER,
    text_transliteration TEXT, text_ar TEXT);

CREATE TABLE refs (text_id INTEGER PRIMARY KEY, topic_id INTEGER, refs_references TEXT);

CREATE TABLE keywords (text_id INTEGER, topic_id INTEGER, key_words TEXT);

-- English first: the settings take the first row as the default translation.
INSERT INTO languages VALUES (1, 'en', 'English');
INSERT INTO languages VALUES (2, 'ms', 'Bahasa Melayu');
INSERT INTO languages VALUES (3, 'fr', 'Français');

INSERT INTO topics (topic_id, topic_ar, topic_en, topic_fr, topic_ms) VALUES
    (1, 'عند الاستيقاظ', 'When waking up', 'Au réveil', 'Ketika bangun tidur'),
    (2, 'قبل النوم', 'Before sleeping', 'Avant de dormir', 'Sebelum tidur'),
    (3, 'الحمد والذكر', 'Praise and remembrance', 'Louange et rappel', 'Pujian dan zikir');

INSERT INTO arabic_texts VALUES
    (1, 1, 'Alhamdu lillah', 'الحمد لله'),
    (2, 1, 'Bismillah', 'بسم الله'),
    (3, 2, 'Subhan Allah', 'سبحان الله'),
    (4, 2, 'Astaghfirullah', 'أستغفر الله'),
    (5, 2, 'Allahu akbar', 'الله أكبر'),
    (6, 3, 'La ilaha illallah', 'لا إله إلا الله'),
    (7, 3, 'La hawla wa la quwwata illa billah', 'لا حول ولا قوة إلا بالله');

INSERT INTO translations (text_id, topic_id, tra_en, tra_fr, tra_ms) VALUES
    (1, 1, 'All praise is for God.', 'Toute louange est à Dieu.', 'Segala puji bagi Allah.'),
    (2, 1, 'In the name of God.', 'Au nom de Dieu.', 'Dengan nama Allah.'),
    (3, 2, 'Glory be to God.', 'Gloire à Dieu.', 'Maha Suci Allah.'),
    (4, 2, 'I ask God for forgiveness.', 'Je demande pardon à Dieu.', 'Aku memohon ampun kepada Allah.'),
    (5, 2, 'God is the greatest.', 'Dieu est le plus grand.', 'Allah Maha Besar.'),
    (6, 3, 'There is no god but God.', 'Il n''y a de dieu que Dieu.', 'Tiada tuhan melainkan Allah.'),
    (7, 3, 'There is no power nor strength except with God.',
        'Il n''y a de force ni de puissance qu''en Dieu.', 'Tiada daya dan kekuatan melainkan dengan Allah.');

INSERT INTO refs VALUES
    (1, 1, 'Sample entry 1: a common phrase.'),
    (2, 1, 'Sample entry 2: a common phrase.'),
    (3, 2, 'Sample entry 3: a common phrase.'),
    (4, 2, 'Sample entry 4: a common phrase.'),
    (5, 2, 'Sample entry 5: a common phrase.'),
    (6, 3, 'Sample entry 6: a common phrase.'),
    (7, 3, 'Sample entry 7: a common phrase.');

INSERT INTO keywords VALUES
    (1, 1, 'morning wake'),
    (3, 2, 'night sleep'),
    (6, 3, 'praise remembrance');

INSERT INTO favourites (text_id) SELECT text_id FROM arabic_texts;
