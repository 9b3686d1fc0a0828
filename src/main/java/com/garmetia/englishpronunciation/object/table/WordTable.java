/*
 * Maps Word objects to and from the SQLite table "words". It builds the DDL and per-topic SELECT
 * and DELETE statements as strings, and converts Words to ContentValues and cursor rows back to
 * Words. Each word row holds its topic's id in a column named topic_id, and both per-topic queries
 * filter on that column. Besides the required id, word, pronunciation, topic and star fields, a
 * word has four optional groups, two meanings and two family words, and each group is written and
 * read only as a whole.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garmetia.englishpronunciation.object.Word;

public class WordTable {
    public static final String TABLE = "words";
    public static final String ID = "word_id";
    public static final String REACH_STAR = "word_reach_star";
    public static final String TOPIC_ID = "topic_id";
    public static final String WORD = "word";
    public static final String PRON = "word_pron";
    public static final String CATEGORY_1 = "word_category_1";
    public static final String MEANING_1 = "word_meaning_1";
    public static final String CATEGORY_2 = "word_category_2";
    public static final String MEANING_2 = "word_meaning_2";
    public static final String F1 = "f1";
    public static final String F1_CATEGORY = "f1_category";
    public static final String F1_PRON ="f1_pron";
    public static final String F2 = "f2";
    public static final String F2_CATEGORY = "f2_category";
    public static final String F2_PRON ="f2_pron";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserve_2";

    public static String getCreateTableQuery(){
        // Builds 17 columns: a TEXT primary key, word_reach_star as the only INTEGER column, and
        // 15 TEXT columns. The argument order must follow the placeholder order.
        return String.format("CREATE TABLE %s ( %s TEXT PRIMARY KEY, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
                TABLE, ID, REACH_STAR, TOPIC_ID, WORD, PRON, CATEGORY_1, MEANING_1, CATEGORY_2, MEANING_2, F1, F1_CATEGORY, F1_PRON, F2, F2_CATEGORY, F2_PRON, RESERVE_1, RESERVE_2);
    }

    public static String getDropTableQuery() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    public static String getGetWordsOfTopicQuery(String topic) {
        // Rows come back ordered by word_id, compared as TEXT.
        return String.format("SELECT * FROM %s WHERE %s = '%s' ORDER BY %s", TABLE, TOPIC_ID, escape(topic), ID);
    }

    public static String getDeleteWordsOfTopicQuery(String topic) {
        // Deletes every word whose topic_id matches and leaves the topics table untouched.
        return String.format("DELETE FROM %s WHERE %s = '%s'", TABLE, TOPIC_ID, escape(topic));
    }

    // Doubles single quotes so the value can't break out of the SQL string literal
    private static String escape(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    public static ContentValues getContentValuesOf(Word word) {
        ContentValues values = new ContentValues();

        // The required fields are put unconditionally, so a null getter result here is stored as
        // SQL NULL.
        values.put(ID, word.getId());
        values.put(WORD, word.getWord());
        values.put(PRON, word.getPronunciation());
        values.put(TOPIC_ID, word.getTopic());
        values.put(REACH_STAR, word.getReachStar());

        // Each optional group is written only when its has-check passes. A skipped group leaves
        // its columns out of the values entirely, so they are NULL on insert and unchanged on
        // update.
        if (word.hasMeaning1()) {
            values.put(MEANING_1, word.getMeaning1());
            values.put(CATEGORY_1, word.getCategory1());
        }

        if (word.hasMeaning2()) {
            values.put(MEANING_2, word.getMeaning2());
            values.put(CATEGORY_2, word.getCategory2());
        }

        if (word.hasFamily1()) {
            values.put(F1, word.getFamily1());
            values.put(F1_CATEGORY, word.getF1Category());
            values.put(F1_PRON, word.getF1Pronunciation());
        }

        if (word.hasFamily2()) {
            values.put(F2, word.getFamily2());
            values.put(F2_CATEGORY, word.getF2Category());
            values.put(F2_PRON, word.getF2Pronunciation());
        }

        return values;
    }

    public static Word getWordOf(Cursor cursor) {
        // These five columns are read with getColumnIndex, not the throwing variant, so they have
        // to be in the cursor's projection.
        String id = cursor.getString(cursor.getColumnIndex(ID));
        String name = cursor.getString(cursor.getColumnIndex(WORD));
        String topic = cursor.getString(cursor.getColumnIndex(TOPIC_ID));
        int reachStar = cursor.getInt(cursor.getColumnIndex(REACH_STAR));
        String pron = cursor.getString(cursor.getColumnIndex(PRON));

        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from the
        // cursor. A query that selects fewer columns therefore still produces a Word, with that
        // group empty.
        String meaning1 = null;
        String cate1 = null;
        try {
            meaning1 = cursor.getString(cursor.getColumnIndexOrThrow(MEANING_1));
            cate1 = cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_1));
        } catch (Exception ignored) {
            // If either column is missing, meaning1 is reset to null. The check below then skips
            // the whole group, even when the meaning itself was read.
            meaning1 = null;
        }

        String meaning2 = null;
        String cate2 = null;
        try {
            meaning2 = cursor.getString(cursor.getColumnIndexOrThrow(MEANING_2));
            cate2 = cursor.getString(cursor.getColumnIndexOrThrow(CATEGORY_2));
        } catch (Exception ignored) {
            meaning2 = null;
        }

        String family1 = null;
        String family1Pron = null;
        String family1Cate = null;
        try{
            family1 = cursor.getString(cursor.getColumnIndexOrThrow(F1));
            family1Pron = cursor.getString(cursor.getColumnIndexOrThrow(F1_PRON));
            family1Cate = cursor.getString(cursor.getColumnIndexOrThrow(F1_CATEGORY));
        } catch (Exception ignored){
            family1 = null;
            family1Pron = null;
        }

        String family2 = null;
        String family2Pron = null;
        String family2Cate = null;
        try{
            family2 = cursor.getString(cursor.getColumnIndexOrThrow(F2));
            family2Pron = cursor.getString(cursor.getColumnIndexOrThrow(F2_PRON));
            family2Cate = cursor.getString(cursor.getColumnIndexOrThrow(F2_CATEGORY));
        } catch (Exception ignored){
            family2 = null;
            family2Pron = null;
        }

        Word word = new Word();
        word.setId(id);
        word.setWord(name);
        word.setTopic(topic);
        word.setReachStar(reachStar);
        word.setPronunciation(pron);

        // A group is applied only when its main value is non-null. For example, meaning NULL with
        // category "noun" leaves both unset on the Word.
        if (meaning1 != null){
            word.setMeaning1(meaning1);
            word.setCategory1(cate1);
        }

        if (meaning2 != null) {
            word.setMeaning2(meaning2);
            word.setCategory2(cate2);
        }

        if(family1 != null) {
            word.setFamily1(family1);
            word.setF1Pronunciation(family1Pron);
            word.setF1Category(family1Cate);
        }

        if(family2 != null) {
            word.setFamily2(family2);
            word.setF2Pronunciation(family2Pron);
            word.setF2Category(family2Cate);
        }

        return word;
    }

}
