/*
 * Stores one row per day with the stars earned that day, split into word, phrase, question and
 * conversation counts and keyed by the day string. It converts Statistic objects to and from those
 * rows, and static builders give the DDL and queries for all days or for one day.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garmetia.englishpronunciation.object.Statistic;

public class StatisticTable {
    public static final String TABLE = "statistic_date";
    public static final String DAY = "day";
    public static final String WORD_STAR = "word_star";
    public static final String PHRASE_STAR = "phrase_star";
    public static final String QUESTION_STAR = "question_star";
    public static final String CONVERSATION_STAR = "conversation_star";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserve_2";

    /**
     * DAY is the TEXT primary key, so there is one row per day string. A second insert with the
     * same day fails unless the insert replaces on conflict.
     */
    public static String getCreateTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE %s (")
                .append(" %s TEXT PRIMARY KEY,")
                .append(" %s INTEGER,")
                .append(" %s INTEGER,")
                .append(" %s INTEGER,")
                .append(" %s INTEGER,")
                .append(" %s TEXT,")
                .append(" %s TEXT)");
        return String.format(sb.toString(), TABLE,
                DAY, WORD_STAR, PHRASE_STAR, QUESTION_STAR, CONVERSATION_STAR, RESERVE_1, RESERVE_2);
    }

    /**
     * Ordering compares day as text, which is chronological only if the strings sort that way.
     * yyyy-MM-dd does; d/M/yyyy would put 10/1 before 2/1.
     */
    public static String getGetAllStatisticQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s ")
                .append("ORDER BY %s ASC");
        return String.format(sb.toString(), TABLE, DAY);
    }

    /**
     * Returns at most one row since day is the key. A null day becomes the text null, and quotes
     * in day are doubled.
     */
    public static String getGetStatisticQuery(String day) {
        // Escape quotes so the value stays inside the SQL string literal
        String safeDay = day == null ? null : day.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s WHERE %s = '%s'");
        return String.format(sb.toString(), TABLE, DAY, safeDay);
    }

    public static String getDropTableQuery() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * All four star counts are written. The reserve columns are not, so they stay NULL.
     */
    public static ContentValues getContentValuesOf(Statistic today) {
        ContentValues values = new ContentValues();
        values.put(DAY, today.getDay());
        values.put(WORD_STAR, today.getWordStar());
        values.put(PHRASE_STAR, today.getPhraseStar());
        values.put(QUESTION_STAR, today.getQuestionStar());
        values.put(CONVERSATION_STAR, today.getConversationStar());
        return values;
    }

    /**
     * Reads any positioned row, not only today's; the cursor must hold all five mapped columns, or
     * getColumnIndex returns -1 and the read fails.
     */
    public static Statistic getStatisticTodayOf(Cursor cursor) {
        String day = cursor.getString(cursor.getColumnIndex(DAY));
        int wordStar = cursor.getInt(cursor.getColumnIndex(WORD_STAR));
        int phraseStar = cursor.getInt(cursor.getColumnIndex(PHRASE_STAR));
        int questionStar = cursor.getInt(cursor.getColumnIndex(QUESTION_STAR));
        int conStar = cursor.getInt(cursor.getColumnIndex(CONVERSATION_STAR));
        Statistic today = new Statistic();
        today.setDay(day);
        today.setWordStar(wordStar);
        today.setPhraseStar(phraseStar);
        today.setQuestionStar(questionStar);
        today.setConversationStar(conStar);
        return today;
    }
}
