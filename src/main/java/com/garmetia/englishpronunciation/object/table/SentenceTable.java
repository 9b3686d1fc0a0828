/*
 * Defines the SQLite sentences table and maps Sentence objects to and from its rows. Each row
 * holds a piece of a conversation with its text, begin and end integers, conversation id and topic
 * id. Sentences are read per conversation but deleted per topic, so the stored topic id lets a
 * whole topic be cleared without first listing its conversations.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.object.Sentence;

public class SentenceTable {
    public static final String TABLE = "sentences";
    public static final String ID = "sen_id";
    public static final String BEGIN = "con_begin";
    public static final String END = "con_end";
    public static final String TEXT = "text";
    public static final String CON_ID = "con_id";
    public static final String TOPIC_ID = "topic_id";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserver_2";

    /**
     * Slots are filled by position: ID is the TEXT key, BEGIN and END are INTEGER, and text, both
     * ids and the reserve columns are TEXT.
     */
    public static String getCreateTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE %s (")
                .append(" %s TEXT PRIMARY KEY,")
                .append(" %s INTEGER, ")
                .append(" %s INTEGER,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT)");
        return String.format(sb.toString(), TABLE, ID, BEGIN, END, TEXT, CON_ID, TOPIC_ID, RESERVE_1, RESERVE_2);
    }

    public static String getDropTableQuery() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * Filters on the conversation id, not the topic. A null id becomes the text null and matches
     * no NULL row. The TEXT id ordering puts s10 before s2.
     */
    public static String getGetSentencesOfConversation(String conversationId) {
        // Escape quotes so the value stays inside the SQL string literal
        String safeConId = conversationId == null ? null : conversationId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s WHERE %s = '%s'")
                .append(" ORDER BY %s");
        return String.format(sb.toString(), TABLE, CON_ID, safeConId, ID);
    }

    /**
     * Deletes by topic id, so it removes sentences of every conversation in that topic. It relies
     * on each row's topic id being filled at insert.
     */
    public static String getDeleteSentencesOfTopic(String topicId) {
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM %s WHERE %s = '%s'");
        return String.format(sb.toString(), TABLE, TOPIC_ID, safeTopicId);
    }

    /**
     * Writes both the conversation and topic ids, which the two queries above filter on. The
     * reserve columns are left NULL.
     */
    public static ContentValues getContentValuesOf(@NonNull Sentence sentence) {
        ContentValues values = new ContentValues();
        values.put(ID, sentence.getId());
        values.put(TOPIC_ID, sentence.getTopicId());
        values.put(CON_ID, sentence.getConId());
        values.put(TEXT, sentence.getText());
        values.put(BEGIN, sentence.getBegin());
        values.put(END, sentence.getEnd());
        return values;
    }

    /**
     * Begin and end are read as ints. The cursor must be on a row holding all six mapped columns,
     * or getColumnIndex returns -1 and the read fails.
     */
    public static Sentence getSentenceOf(@NonNull Cursor cursor) {
        Sentence sentence = new Sentence();
        String id = cursor.getString(cursor.getColumnIndex(ID));
        String text = cursor.getString(cursor.getColumnIndex(TEXT));
        String conId = cursor.getString(cursor.getColumnIndex(CON_ID));
        String topicId = cursor.getString(cursor.getColumnIndex(TOPIC_ID));
        int begin = cursor.getInt(cursor.getColumnIndex(BEGIN));
        int end = cursor.getInt(cursor.getColumnIndex(END));
        sentence.setId(id);
        sentence.setText(text);
        sentence.setTopicId(topicId);
        sentence.setConId(conId);
        sentence.setBegin(begin);
        sentence.setEnd(end);
        return sentence;
    }
}
