package com.garmetia.englishpronunciation.model.server;

import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Describe method using to connect to the Server
 */

public interface Service {

    /**
     * get all topic of set
     * @param set name of the set: word, phrase, question, conversation.
     * @return topic list
     */
    @GET ("/topics/{set}")
    Call<OResponse<List<Topic>>> getTopics(
            @Path("set") String set,
            @Query("version") int topicVersion);

    /**
     * get all word in topic
     * @param topic that has the word list
     * @return word list
     */
    @GET ("/words")
    Call<OResponse<List<Word>>> getWords(
            @Query("topic") String topic);

    /**
     * get all phrase in topic
     * @param topic that has the phrase list
     * @return phrase list
     */
    @GET("/phrases")
    Call<OResponse<List<Phrase>>> getPhrases(
            @Query("topic") String topic);

    /**
     * get all question that belong to topic
     * @param topic
     * @return question list
     */
    @GET("/questions")
    Call<OResponse<List<Question>>> getQuestions(@Query("topic") String topic);

    /**
     * Conversations are filtered by topic id through the topic query value.
     */
    @GET("/conversations")
    Call<OResponse<List<Conversation>>> getConversations(@Query("topic") String topic);

    /**
     * The query key is "con", not "conversation".
     */
    @GET("/conversations/sentences")
    Call<OResponse<List<Sentence>>> getSentences(@Query("con") String conversations);

    /**
     * The app version code is sent as version_code.
     */
    @GET("/check/get_config")
    Call<OResponse<Config>> getConfig(@Query("version_code") int versionCode);
}
