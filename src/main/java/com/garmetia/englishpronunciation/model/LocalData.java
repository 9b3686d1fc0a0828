/*
 * Stores topics, words, phrases, questions, conversations, sentences and daily statistics in one
 * SQLite database through a single shared SQLiteOpenHelper. Each table's SQL text, ContentValues
 * and row-to-object mapping come from a matching Table helper. This class only opens the database,
 * runs those statements and walks the cursors. Each public method opens the database itself, and
 * most close it again before returning, so no handle is held between calls. Bulk saves group their
 * inserts into one transaction, and list loads return an empty list rather than null when nothing
 * matches.
 */
package com.garmetia.englishpronunciation.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.object.Statistic;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;
import com.garmetia.englishpronunciation.object.table.ConversationTable;
import com.garmetia.englishpronunciation.object.table.PhraseTable;
import com.garmetia.englishpronunciation.object.table.QuestionTable;
import com.garmetia.englishpronunciation.object.table.SentenceTable;
import com.garmetia.englishpronunciation.object.table.StatisticTable;
import com.garmetia.englishpronunciation.object.table.TopicTable;
import com.garmetia.englishpronunciation.object.table.WordTable;

import java.util.ArrayList;
import java.util.List;

public class LocalData extends SQLiteOpenHelper{

    private static LocalData instance;

    private LocalData(Context context){
        super(context, LocalContact.DATABASE_NAME, null, LocalContact.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLite) {
        sqLite.execSQL(TopicTable.getCreateTableQuery());
        sqLite.execSQL(WordTable.getCreateTableQuery());
        sqLite.execSQL(PhraseTable.getCreateTableQuery());
        sqLite.execSQL(QuestionTable.getCreateTableQuery());
        sqLite.execSQL(ConversationTable.getCreateTableQuery());
        sqLite.execSQL(SentenceTable.getCreateTableQuery());
        sqLite.execSQL(StatisticTable.getCreateTableQuery());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLite, int oldVersion, int nextVersion) {
        // Runs when DATABASE_VERSION is higher than the stored version. Every table is dropped and
        // rebuilt whatever oldVersion was, so all saved content and progress, statistics included,
        // is lost.
        sqLite.execSQL(TopicTable.getDropTableQuery());
        sqLite.execSQL(WordTable.getDropTableQuery());
        sqLite.execSQL(PhraseTable.getDropTableQuery());
        sqLite.execSQL(QuestionTable.getDropTableQuery());
        sqLite.execSQL(ConversationTable.getDropTableQuery());
        sqLite.execSQL(SentenceTable.getDropTableQuery());
        sqLite.execSQL(StatisticTable.getDropTableQuery());
        // Recreates the now-empty schema by the same path as a fresh install.
        onCreate(sqLite);
    }

    public static LocalData getInstance(Context context){
        if (instance == null){
            // The application context outlives any Activity, so this long-lived helper does not
            // keep the caller's screen from being freed.
            instance = new LocalData(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Inserts all topics in one transaction. An item whose mapping or insert throws is logged and
     * skipped, and the others still commit. SQLiteDatabase.insert reports a constraint failure by
     * returning -1 instead of throwing, so the catch here does not see such a row.
     */
    public void saveTopics(@NonNull List<Topic> topics){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < topics.size(); i++){
            try{
                ContentValues values = TopicTable.getContentValuesOf(topics.get(i));
                db.insert("topics", null, values);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // Marking success before endTransaction is what commits. Without it, endTransaction rolls
        // back every insert above.
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes one topic with a single statement and no transaction.
     */
    public void removeTopic(Topic topic){
        SQLiteDatabase db = getWritableDatabase();
        String sql = TopicTable.getDeleteTopicQuery(topic.getId());
        db.execSQL(sql);
        db.close();
    }

    /**
     * Deletes each listed topic in one transaction, so the deletes are committed together. A
     * statement that throws is logged, and the remaining ones still run.
     */
    public void removeTopics(List<Topic> topics){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < topics.size(); i++){
            try{
                String sql = TopicTable.getDeleteTopicQuery(topics.get(i).getId());
                db.execSQL(sql);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Reads the topics of one set. moveToFirst is false on an empty result, so the list comes back
     * empty, never null.
     */
    public List<Topic> loadTopics(int set){
        String sql = TopicTable.getGetTopicsOfSetQuery(set);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<Topic> topics = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()){
            do{
                Topic topic = TopicTable.getTopicOf(cursor);
                topics.add(topic);
            }while(cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        db.close();

        return topics;
    }

    /**
     * Sets reach_star on the row whose topic_id equals id. The id is passed as a bound argument
     * rather than joined into the SQL. An unknown id matches no row, and nothing changes.
     */
    public void updateReachStarOfTopic(String id, int reachStar){
        ContentValues values = new ContentValues();
        values.put("reach_star", reachStar);
        SQLiteDatabase db = getWritableDatabase();
        String where = "topic_id = ?";
        db.update("topics", values, where, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Changes only previous_position, matched by topic_id, and leaves the star count as it is.
     */
    public void updatePrePositionOfTopic(String id, int position){
        ContentValues values = new ContentValues();
        values.put("previous_position", position);
        SQLiteDatabase db = getWritableDatabase();
        String where = "topic_id = ?";
        db.update("topics", values, where, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Writes both columns in one update. For example, position 3 and reachedStar 2 set
     * previous_position to 3 and reach_star to 2 together.
     */
    public void updateTopic(String id, int position, int reachedStar){
        ContentValues values = new ContentValues();
        values.put("reach_star", reachedStar);
        values.put("previous_position", position);
        SQLiteDatabase db = getWritableDatabase();
        String where = "topic_id = ?";
        db.update("topics", values, where, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Changes only topic_status of the matching topic.
     */
    public void updateStatusOfTopic(String id, int status){
        ContentValues values = new ContentValues();
        values.put("topic_status", status);
        SQLiteDatabase db = getWritableDatabase();
        String where = "topic_id = ?";
        db.update("topics", values, where, new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Follows the saveTopics transaction pattern, except a failing item is skipped without a log.
     */
    public void saveWords(List<Word> words){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < words.size(); i++){
            try{
                ContentValues values = WordTable.getContentValuesOf(words.get(i));
                db.insert("words", null, values);
            }catch (Exception ex){

            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every word of the topic with a single statement.
     */
    public void removeWords(String topicId){
        SQLiteDatabase db = getWritableDatabase();
        String sql = WordTable.getDeleteWordsOfTopicQuery(topicId);
        db.execSQL(sql);
        db.close();
    }

    /**
     * Loads the words of one topic. The list is empty when the topic has none.
     */
    public List<Word> loadWords(String topicId){
        String sql = WordTable.getGetWordsOfTopicQuery(topicId);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<Word> words = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()){
            do{
                Word word = WordTable.getWordOf(cursor);
                words.add(word);
            }while(cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        db.close();

        return words;
    }

    /**
     * Changes only word_reach_star of the word matched by word_id.
     */
    public void updateWordReachStar(String wordId, int reachStar){
        ContentValues values = new ContentValues();
        values.put("word_reach_star", reachStar);
        SQLiteDatabase db = getWritableDatabase();
        String where = "word_id = ?";
        db.update("words", values, where, new String[]{String.valueOf(wordId)});
        db.close();
    }

    /**
     * Inserts in one transaction. A failing phrase is skipped without a log, and the others
     * commit.
     */
    public void savePhrases(List<Phrase> phrases){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < phrases.size(); i++){
            try{
                ContentValues values = PhraseTable.getContentValuesOf(phrases.get(i));
                db.insert("phrases", null, values);
            }catch (Exception ex){

            }
        }

        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every phrase of the topic with a single statement.
     */
    public void removePhrases(String topicId){
        String sql = PhraseTable.getDeletePhrasesOfTopicQuery(topicId);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Loads the phrases of one topic. The list is empty when nothing matches.
     */
    public List<Phrase> loadPhrases(String topicId){
        String sql = PhraseTable.getGetPhrasesOfTopicQuery(topicId);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<Phrase> phrases = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()){
            do {
                Phrase phrase = PhraseTable.getPhraseOf(cursor);
                phrases.add(phrase);
            }while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        db.close();

        return phrases;
    }

    /**
     * Sets reach_star of the phrase matched by phrase_id.
     */
    public void updatePhraseStar(String phrasesId, int reachStar){
        ContentValues values = new ContentValues();
        values.put("reach_star", reachStar);

        SQLiteDatabase db = getWritableDatabase();
        String where = "phrase_id = ?";
        db.update("phrases", values, where, new String[]{String.valueOf(phrasesId)});
    }

    /**
     * Inserts in one transaction with no catch around each item. An exception from the mapping or
     * the insert leaves the method before setTransactionSuccessful, and it reaches the caller.
     */
    public void saveQuestions(List<Question> questions){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < questions.size(); i++){
            ContentValues values = QuestionTable.getContentValuesOf(questions.get(i));
            db.insert("questions", null, values);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every question of the topic with a single statement.
     */
    public void removeQuestions(String topicId){
        String sql = QuestionTable.getDeleteQuestionsOfTopicQuery(topicId);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Loads the questions of one topic. The list is empty when nothing matches.
     */
    public List<Question> loadQuestions(String topicId){
        String sql = QuestionTable.getGetQuestionsOfTopicQuery(topicId);
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, null);
        List<Question> questions = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()){
            do {
                Question question = QuestionTable.getQuestionOf(cursor);
                questions.add(question);
            }while(cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        db.close();

        return questions;
    }

    /**
     * Writes question_star and answer_star together in one update, matched by question_id.
     */
    public void updateQuestionStar(String questionId, int questionStar, int answerStar){
        ContentValues values = new ContentValues();
        values.put("question_star", questionStar);
        values.put("answer_star", answerStar);
        String where = "question_id = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.update("questions", values, where, new String[]{String.valueOf(questionId)});
        db.close();
    }

    /**
     * Inserts in one transaction. A failing conversation is logged and skipped, and the others
     * commit.
     */
    public void saveConversations(List<Conversation> conversations){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < conversations.size(); i++){
            try{
                ContentValues values = ConversationTable.getContentValuesOf(conversations.get(i));
                db.insert("conversations", null, values);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every conversation of the topic with a single statement.
     */
    public void removeConversations(String topicId){
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(ConversationTable.getDeleteConversationOfTopicQuery(topicId));
        db.close();
    }

    /**
     * Loads the conversations of one topic. The list is empty when nothing matches.
     */
    public List<Conversation> loadConversations(String topicId){
        SQLiteDatabase db = getReadableDatabase();
        String query = ConversationTable.getGetConversationOfTopicQuery(topicId);
        Cursor cursor = db.rawQuery(query, null);
        List<Conversation> conversations = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()){
            do {
                Conversation conversation = ConversationTable.getConversationOf(cursor);
                conversations.add(conversation);
            }while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        db.close();
        return conversations;
    }

    /**
     * Maps only the first row the query returns. It returns null when there is no row, so callers
     * must check for null.
     */
    public Conversation loadConversation(String conversationId){
        SQLiteDatabase db = getReadableDatabase();
        String query = ConversationTable.getGetConversationQuery(conversationId);
        Cursor cursor = db.rawQuery(query, null);
        Conversation conversation = null;
        if (cursor != null && cursor.moveToFirst()){
            conversation = ConversationTable.getConversationOf(cursor);
        }

        if (cursor != null)
            cursor.close();

        db.close();
        return conversation;
    }

    /**
     * Unlike the other star updates, this takes a float and stores it in reach_star through
     * ContentValues.put(String, Float).
     */
    public void updateConversationStar(String conversationId, float star){
        ContentValues values = new ContentValues();
        values.put("reach_star", star);
        String where = "con_id = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.update("conversations", values, where, new String[]{String.valueOf(conversationId)});
        db.close();
    }

    /**
     * Changes only con_status of the conversation matched by con_id.
     */
    public void updateConversationStatus(String conversationId, int status){
        ContentValues values = new ContentValues();
        values.put("con_status", status);
        String where = "con_id = ?";
        SQLiteDatabase db = getWritableDatabase();
        db.update("conversations", values, where, new String[]{String.valueOf(conversationId)});
        db.close();
    }

    /**
     * Inserts in one transaction. A failing sentence is logged and skipped, and the others commit.
     */
    public void saveSentences(List<Sentence> sentences){
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        for (int i = 0; i < sentences.size(); i++){
            try{
                ContentValues values = SentenceTable.getContentValuesOf(sentences.get(i));
                db.insert("sentences", null, values);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }

    /**
     * Deletes sentences by topic, whereas loadSentences reads them by conversation.
     */
    public void deleteSentencesOfTopic(String topicId){
        String sql = SentenceTable.getDeleteSentencesOfTopic(topicId);
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL(sql);
        db.close();
    }

    /**
     * Loads the sentences of one conversation. The list is empty when it has none.
     */
    public List<Sentence> loadSentences(String conversationId){
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(SentenceTable.getGetSentencesOfConversation(conversationId), null);
        List<Sentence> sentences = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()){
            do {
                Sentence sen = SentenceTable.getSentenceOf(cursor);
                sentences.add(sen);
            }while (cursor.moveToNext());
        }

        if (cursor != null)
            cursor.close();

        db.close();
        return sentences;
    }

    /**
     * Inserts one statistic row with no transaction. To change a day that is already stored, use
     * updateStatistic.
     */
    public void saveStatistic(Statistic statistic) {
        ContentValues values = StatisticTable.getContentValuesOf(statistic);
        SQLiteDatabase db = getWritableDatabase();
        db.insert("statistic_date", null, values);
        db.close();
    }

    /**
     * Builds the full row, then drops the day column so the key the WHERE clause matches on is
     * never rewritten. Only the row for statistic.getDay() changes. If no row has that day,
     * nothing is written.
     */
    public void updateStatistic(Statistic statistic) {
        ContentValues values = StatisticTable.getContentValuesOf(statistic);
        values.remove("day");

        SQLiteDatabase db = getWritableDatabase();
        String where = "day = ?";
        db.update("statistic_date", values, where, new String[]{String.valueOf(statistic.getDay())});
        db.close();
    }

    /**
     * Returns every statistic row in the order the query gives. The mapper named for today is
     * applied to each row alike.
     */
    public List<Statistic> loadStatistics() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery(StatisticTable.getGetAllStatisticQuery(), null);
        List<Statistic> statistics = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Statistic s = StatisticTable.getStatisticTodayOf(cursor);
                statistics.add(s);
            }while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return statistics;
    }
}
