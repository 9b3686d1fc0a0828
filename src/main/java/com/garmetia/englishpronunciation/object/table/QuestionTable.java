/*
 * Defines the SQLite questions table, where each row pairs a question with its answer and keeps a
 * separate star count for each, and converts Question objects to ContentValues and back. Static
 * builders give the DDL, a per-topic select ordered by id and a per-topic delete.
 */
package com.garmetia.englishpronunciation.object.table;

import android.content.ContentValues;
import android.database.Cursor;

import com.garmetia.englishpronunciation.object.Question;

public class QuestionTable {
    public static final String TABLE = "questions";
    public static final String ID = "question_id";
    public static final String QUESTION_REACH_STAR = "question_star";
    public static final String ANSWER_REACH_STAR = "answer_star";
    public static final String TOPIC_ID = "question_topic";
    public static final String QUESTION = "question_text";
    public static final String ANSWER = "answer_text";
    public static final String RESERVE_1 = "reserve_1";
    public static final String RESERVE_2 = "reserve_2";

    /**
     * Slots are filled by position: ID is the TEXT key, the question and answer star columns are
     * INTEGER, and topic, both texts and the two reserve columns are TEXT. Adding a column needs a
     * matching slot and argument.
     */
    public static String getCreateTableQuery() {
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE %s (")
                .append("  %s TEXT PRIMARY KEY,")
                .append(" %s INTEGER,")
                .append(" %s INTEGER,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT,")
                .append(" %s TEXT)");
        return String.format(sb.toString(), TABLE,
                ID, QUESTION_REACH_STAR, ANSWER_REACH_STAR, TOPIC_ID, QUESTION, ANSWER, RESERVE_1, RESERVE_2);
    }

    public static String getDropTableQuery() {
        return "DROP TABLE IF EXISTS " + TABLE;
    }

    /**
     * A null topicId becomes the text null and matches no NULL row. The TEXT id ordering sorts q10
     * before q2.
     */
    public static String getGetQuestionsOfTopicQuery(String topicId) {
        // Escape quotes so the value stays inside the SQL string literal
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("SELECT * FROM %s WHERE %s = '%s'")
                .append(" ORDER BY %s");
        return String.format(sb.toString(), TABLE, TOPIC_ID, safeTopicId, ID);
    }

    /**
     * Deletes all questions of one topic in a single statement, using the same escaping as the
     * select.
     */
    public static String getDeleteQuestionsOfTopicQuery(String topicId) {
        String safeTopicId = topicId == null ? null : topicId.replace("'", "''");
        StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM %s WHERE %s = '%s'");
        return String.format(sb.toString(), TABLE, TOPIC_ID, safeTopicId);
    }

    /**
     * The question and answer stars go to separate columns; the reserve columns are not set and
     * stay NULL.
     */
    public static ContentValues getContentValuesOf(Question question) {
        ContentValues values = new ContentValues();
        values.put(ID, question.getId());
        values.put(TOPIC_ID, question.getTopic());
        values.put(QUESTION, question.getQuestion());
        values.put(ANSWER, question.getAnswer());
        values.put(QUESTION_REACH_STAR, question.getQuestionReachStar());
        values.put(ANSWER_REACH_STAR, question.getAnswerReachStar());
        return values;
    }

    /**
     * Reads both star counts as ints from their own columns. The cursor must be on a row holding
     * all six mapped columns, or getColumnIndex returns -1 and the read fails.
     */
    public static Question getQuestionOf(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex(ID));
        String topic = cursor.getString(cursor.getColumnIndex(TOPIC_ID));
        String ques = cursor.getString(cursor.getColumnIndex(QUESTION));
        String answer = cursor.getString(cursor.getColumnIndex(ANSWER));
        int questionStar = cursor.getInt(cursor.getColumnIndex(QUESTION_REACH_STAR));
        int answerStar = cursor.getInt(cursor.getColumnIndex(ANSWER_REACH_STAR));

        Question question = new Question();
        question.setId(id);
        question.setTopic(topic);
        question.setQuestion(ques);
        question.setAnswer(answer);
        question.setQuestionReachStar(questionStar);
        question.setAnswerReachStar(answerStar);

        return question;
    }
}
