/*
 * Maps Topic objects to and from the SQLite table "topics". It builds CREATE, DROP, SELECT and
 * DELETE statements as strings for callers to execute. getContentValuesOf turns a Topic into
 * values for an insert or update, and getTopicOf reads a Topic from the row at a cursor's current
 * position. The schema, the queries and both mappers share the public column-name constants and
 * stay in step only as long as all of them use those constants.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.object.Topic;

public class TopicTable {
    public static final String TABLE = "topics";
    public static final String ID = "topic_id";
    public static final String STATUS = "topic_status";
    public static final String VERSION = "topic_version";
    public static final String PREVIOUS_POSITION = "previous_position";
    public static final String REACH_STAR = "reach_star";
    public static final String SET = "topic_set";
    public static final String AMOUNT = "topic_amount";
    public static final String LEARN_ITEM = "learn_item";
    public static final String IS_VIP = "is_vip_topic";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserve_2";
    public static final String ICON = "topic_icon";
    public static final String NAME = "topic_name";
    /**
     * The throwing private constructor means the class is used only through its static members,
     * even if it is reached by reflection.
     */
    private TopicTable() { throw new IllegalStateException("No instances please"); }

    @NonNull
    public static String getCreateTableQuery(){
        // Builds 13 columns: topic_id as a TEXT primary key, eight INTEGER columns, then icon,
        // name and two reserve columns as TEXT. The argument order must match the placeholder
        // order, or a column gets the wrong type.
        return String.format("CREATE TABLE %s ( %s TEXT PRIMARY KEY, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s TEXT, %s TEXT, %s TEXT)",
                TABLE, ID, STATUS, VERSION, PREVIOUS_POSITION, REACH_STAR, SET, AMOUNT, LEARN_ITEM, IS_VIP, ICON, NAME,RESERVE_1, RESERVE_2);
    }

    @NonNull
    public static String getDropTableQuery(){
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    public static String getGetTopicsOfSetQuery(int set) {
        // The set number goes in unquoted as a numeric literal. Ordering by the TEXT id is
        // lexical, so an id "10" sorts before "2".
        return String.format("SELECT * FROM %s WHERE %s = %s ORDER BY %s", TABLE, SET, String.valueOf(set), ID);
    }

    @NonNull
    public static String getGetTopicQuery(String id) {
        // The id is quoted after escaping. A null id is formatted by String.format as the text
        // null, which gives topic_id = 'null'.
        return String.format("SELECT * FROM %s WHERE %s = '%s'", TABLE, ID, escape(id));
    }

    @NonNull
    public static String getDeleteTopicQuery(String id) {
        return String.format("DELETE FROM %s WHERE %s = '%s'", TABLE, ID, escape(id));
    }

    // Doubles single quotes so the value can't break out of the SQL string literal
    private static String escape(String value) {
        // For example, O'Neil becomes O''Neil, which SQLite reads back as O'Neil.
        return value == null ? null : value.replace("'", "''");
    }

    @NonNull
    public static ContentValues getContentValuesOf(@NonNull Topic topic){
        ContentValues values = new ContentValues();

        // Null id, name and icon are left out rather than stored as null, so an update keeps the
        // existing column value. The reserve columns are never written here.
        if(topic.getId() != null) values.put(ID, topic.getId());
        if(topic.getName() != null) values.put(NAME, topic.getName());
        if(topic.getIcon() != null) values.put(ICON, topic.getIcon());
        values.put(AMOUNT, topic.getAmount());
        values.put(STATUS, topic.getStatus());
        values.put(SET, topic.getSet());
        values.put(REACH_STAR, topic.getReachStar());
        values.put(PREVIOUS_POSITION, topic.getPreviousPosition());
        values.put(LEARN_ITEM, topic.getLearnItem());
        values.put(VERSION, topic.getVersion());
        // Stored as 1 or 0. getTopicOf treats only the value 1 as VIP.
        values.put(IS_VIP, topic.isVipOnly() ? 1: 0);
        return values;
    }

    @NonNull
    public static Topic getTopicOf(@NonNull Cursor cursor){
        // Reads only the current row, so the cursor must already be positioned, for example by
        // moveToNext. Columns are looked up by name, so the column order of SELECT * does not
        // matter.
        String name = cursor.getString(cursor.getColumnIndex(NAME));
        String id = cursor.getString(cursor.getColumnIndex(ID));
        String icon = cursor.getString(cursor.getColumnIndex(ICON));
        int amount = cursor.getInt(cursor.getColumnIndex(AMOUNT));
        int set = cursor.getInt(cursor.getColumnIndex(SET));
        int learnItem = cursor.getInt(cursor.getColumnIndex(LEARN_ITEM));
        int status = cursor.getInt(cursor.getColumnIndex(STATUS));
        int version = cursor.getInt(cursor.getColumnIndex(VERSION));
        int position = cursor.getInt(cursor.getColumnIndex(PREVIOUS_POSITION));
        int reachStar = cursor.getInt(cursor.getColumnIndex(REACH_STAR));
        int isVip = cursor.getInt(cursor.getColumnIndex(IS_VIP));

        Topic topic = new Topic();
        topic.setId(id);
        topic.setName(name);
        topic.setIcon(icon);
        topic.setAmount(amount);
        topic.setSet(set);
        topic.setLearnItem(learnItem);
        topic.setPreviousPosition(position);
        topic.setStatus(status);
        topic.setVersion(version);
        topic.setReachStar(reachStar);
        topic.setVipOnly(isVip == 1);
        return topic;
    }
}
