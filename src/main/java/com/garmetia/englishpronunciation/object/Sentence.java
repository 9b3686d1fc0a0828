/*
 * Carries one conversation line between server JSON and the device, with Gson annotations mapping
 * the server's keys onto fields. Serializable lets it be stored as a serializable extra or bundle
 * value. The last three fields have no Expose annotation, so a Gson built to require Expose
 * neither reads nor writes them.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One line of a conversation; begin and end are milliseconds into the conversation's audio.
 */
public class Sentence implements Serializable {
    /**
     * The server's key names differ from the field names, so each field names its JSON key (for
     * example "_id" becomes id).
     */
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("con_id")
    private String conId;
    @Expose
    @SerializedName("topic_id")
    private String topicId;
    @Expose
    @SerializedName("text")
    private String text;
    /**
     * Both bounds are whole milliseconds; a line spanning begin 1200 and end 3500 plays for 2300
     * ms of the conversation's audio.
     */
    @Expose
    @SerializedName("begin")
    private int begin;
    @Expose
    @SerializedName("end")
    private int end;
    /**
     * Kept on the device: whose line it is, and the practice result (HTML) with its stars.
     */
    private boolean mySentence;
    private String result;
    /**
     * A float, so a sentence can hold fractional stars such as 3.5.
     */
    private float reachStar;

    /**
     * Gson and other reflective creators use this constructor; every field starts at its default
     * of null, 0 or false.
     */
    public Sentence() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConId() {
        return conId;
    }

    public void setConId(String conId) {
        this.conId = conId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBegin() {
        return begin;
    }

    public void setBegin(int begin) {
        this.begin = begin;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public boolean isMySentence() {
        return mySentence;
    }

    public void setMySentence(boolean mySentence) {
        this.mySentence = mySentence;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public float getReachStar() {
        return reachStar;
    }

    public void setReachStar(float reachStar) {
        this.reachStar = reachStar;
    }
}
