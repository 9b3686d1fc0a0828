/*
 * Describes the SQLite conversations table and converts between Conversation objects and its rows.
 * Static methods emit the DDL, SELECT and DELETE statements by topic or id, and map an object to
 * ContentValues for inserts or a cursor row back to an object. The column constants are shared by
 * both directions, so renaming one changes the schema and the mapping together.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.object.Conversation;

public class ConversationTable {
    public static final String TABLE_NAME = "conversations";
    public static final String ID = "con_id";
    public static final String AMOUNT = "con_amount";
    public static final String STATUS = "con_status";
    public static final String REACH_STAR = "reach_star";
    public static final String NAME = "con_name";
    public static final String TOPIC_ID = "topic_id";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserve_2";

    /**
     * The %s slots are filled in argument order, so the types line up as ID TEXT key, AMOUNT and
     * STATUS INTEGER, REACH_STAR REAL, then four TEXT columns. A new column needs a slot line and
     * an argument in matching position.
     */
    public static String getCreateTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE %s (")
                .append(" %s TEXT PRIMARY KEY,")
                .append(" %s INTEGER,")
                .append(" %s INTEGER,")
                .append(" %s REAL,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT)");
        return String.format(sb.toString(), TABLE_NAME,
                ID, AMOUNT, STATUS, REACH_STAR,
                NAME, TOPIC_ID, RESERVE_1, RESERVE_2);
    }

    /**
     * IF EXISTS keeps this from failing when the table was never created.
     */
    public static String getDropTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ")
                .append(TABLE_NAME);
        return sb.toString();
    }

    /**
     * A null topicId is formatted as the text null and matches no SQL NULL row. Quote doubling
     * turns O'Neil into 'O''Neil'. Rows sort by the TEXT id, so c10 comes before c2.
     */
    public static String getGetConversationOfTopicQuery(String topicId) {
        // Escape quotes so the value stays inside the SQL string literal
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s WHERE %s = '%s'")
                .append(" ORDER BY %s");
        return String.format(sb.toString(), TABLE_NAME, TOPIC_ID, safeTopicId, ID);
    }

    /**
     * Matches at most one row because ID is the primary key; null handling and quote doubling
     * follow the per-topic query.
     */
    public static String getGetConversationQuery(String conversationId) {
        String safeConId = conversationId == null ? null : conversationId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s WHERE %s = '%s'");
        return String.format(sb.toString(), TABLE_NAME, ID, safeConId);
    }

    /**
     * Removes every conversation of the topic in one statement, escaping the id like the select.
     */
    public static String getDeleteConversationOfTopicQuery(String topicId) {
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM %s WHERE %s = '%s'");
        return String.format(sb.toString(), TABLE_NAME, TOPIC_ID, safeTopicId);
    }

    /**
     * The two reserve columns are not put, so inserted rows leave them NULL.
     */
    public static ContentValues getContentValuesOf(@NonNull Conversation conversation) {
        ContentValues values = new ContentValues();
        values.put(ID, conversation.getId());
        values.put(NAME, conversation.getName());
        values.put(TOPIC_ID, conversation.getTopic());
        values.put(AMOUNT, conversation.getAmount());
        values.put(REACH_STAR, conversation.getReachStar());
        values.put(STATUS, conversation.getStatus());
        return values;
    }

    /**
     * The cursor must sit on a row holding all six mapped columns, as the SELECT * queries here
     * return. getColumnIndex gives -1 for a missing column, and the getter then fails. Reach star
     * is read as float to suit the REAL column.
     */
    public static Conversation getConversationOf(@NonNull Cursor cursor) {
        Conversation con = new Conversation();

        String conId = cursor.getString(cursor.getColumnIndex(ID));
        String conName = cursor.getString(cursor.getColumnIndex(NAME));
        String topicId = cursor.getString(cursor.getColumnIndex(TOPIC_ID));
        int conAmount = cursor.getInt(cursor.getColumnIndex(AMOUNT));
        int conStatus = cursor.getInt(cursor.getColumnIndex(STATUS));
        float reachStar = cursor.getFloat(cursor.getColumnIndex(REACH_STAR));

        con.setId(conId);
        con.setName(conName);
        con.setTopic(topicId);
        con.setAmount(conAmount);
        con.setStatus(conStatus);
        con.setReachStar(reachStar);

        return con;
    }
}
