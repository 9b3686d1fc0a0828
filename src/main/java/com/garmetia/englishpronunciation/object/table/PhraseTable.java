/*
 * Defines the SQLite phrases table and maps Phrase objects to and from its rows. Static builders
 * give the DDL, a per-topic select ordered by id and a per-topic delete, and the column constants
 * tie the schema to both mappers.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garmetia.englishpronunciation.object.Phrase;

public class PhraseTable {
    public static final String TABLE = "phrases";
    public static final String ID = "phrase_id";
    public static final String REACH_STAR = "reach_star";
    public static final String TOPIC_ID = "phrase_topic";
    public static final String PHRASE = "phrase";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserve_2";

    /**
     * Slots are filled by position: ID is the TEXT key, REACH_STAR the only INTEGER, and topic,
     * phrase text and the two reserve columns are TEXT.
     */
    public static String getCreateTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE %s (")
                .append("  %s TEXT PRIMARY KEY,")
                .append(" %s INTEGER,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT)");
        return String.format(sb.toString(), TABLE,
                ID, REACH_STAR, TOPIC_ID, PHRASE, RESERVE_1, RESERVE_2);
    }

    public static String getDropTableQuery() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Topic ids compare as text, and a null id becomes the literal null, which matches no NULL
     * row. Ordering by the TEXT id puts p10 before p2.
     */
    public static String getGetPhrasesOfTopicQuery(String topicId) {
        // Escape quotes so the value stays inside the SQL string literal
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s WHERE %s='%s'")
                .append(" ORDER BY %s");
        return String.format(sb.toString(), TABLE, TOPIC_ID, safeTopicId, ID);
    }

    /**
     * Deletes every phrase of the topic at once, with the same quote doubling as the select.
     */
    public static String getDeletePhrasesOfTopicQuery(String topicId) {
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM %s WHERE %s = '%s'");
        return String.format(sb.toString(), TABLE, TOPIC_ID, safeTopicId);
    }

    /**
     * Reserve columns are not set, so they stay NULL on insert.
     */
    public static ContentValues getContentValuesOf(Phrase phrase) {
        ContentValues values = new ContentValues();
        values.put(ID, phrase.getId());
        values.put(TOPIC_ID, phrase.getTopic());
        values.put(PHRASE, phrase.getPhrase());
        values.put(REACH_STAR, phrase.getReachStar());
        return values;
    }

    /**
     * Expects a cursor on a row with all four mapped columns, such as one from the per-topic
     * select. A missing column gives index -1 and the read fails.
     */
    public static Phrase getPhraseOf(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(ID));
        String topic = cursor.getString(cursor.getColumnIndex(TOPIC_ID));
        String phrase = cursor.getString(cursor.getColumnIndex(PHRASE));
        int reachStar = cursor.getInt(cursor.getColumnIndex(REACH_STAR));

        Phrase p = new Phrase();
        p.setId(id);
        p.setTopic(topic);
        p.setPhrase(phrase);
        p.setReachStar(reachStar);

        return p;
    }
}
