/*
 * A question and its answer within a topic. Gson maps both text fields along with _id and
 * topic_id, and each half has its own star count, set only through the constructor and setters.
 * The id is the key for four audio locations: remote question and answer files in separate server
 * folders, and local files in one shared folder.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmetia.englishpronunciation.model.Path;

public class Question {
    @Expose
    @SerializedName("question")
    private String question;
    @Expose
    @SerializedName("answer")
    private String answer;
    private int questionReachStar;
    private int answerReachStar;
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("topic_id")
    private String topic;

    public Question() {

    }

    /**
     * Parameters come in the order id, topic, question, answer, then the question and answer star
     * counts, which differs from the field order above.
     */
    public Question(String id,String topic, String question, String answer, int questionReachStar, int answerReachStar) {
        this.question = question;
        this.answer = answer;
        this.answerReachStar = answerReachStar;
        this.questionReachStar = questionReachStar;
        this.id = id;
        this.topic = topic;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getQuestionReachStar() {
        return questionReachStar;
    }

    public void setQuestionReachStar(int questionReachStar) {
        this.questionReachStar = questionReachStar;
    }

    public int getAnswerReachStar() {
        return answerReachStar;
    }

    public void setAnswerReachStar(int answerReachStar) {
        this.answerReachStar = answerReachStar;
    }

    public String getQuestionAudioUrl(){
        return "http://cdn.pronounce.example/resources/questions/questions/"
                + id + ".mp3";
    }

    /**
     * Question and answer audio share QUESTION_AUDIO_PATH, so the -question and -answer suffixes
     * keep the two files apart; an id of "q1" gives q1-question.mp3.
     */
    public String getQuestionAudioPath(){
        return Path.QUESTION_AUDIO_PATH + id + "-question.mp3";
    }

    /**
     * The remote name has no suffix because answers sit in their own answers folder, while the
     * local copy needs -answer to avoid clashing with the question file.
     */
    public String getAnswerAudioUrl(){
        return "http://cdn.pronounce.example/resources/questions/answers/"
                + id + ".mp3";
    }
    public String getAnswerAudioPath(){
        return Path.QUESTION_AUDIO_PATH + id + "-answer.mp3";
    }
}
