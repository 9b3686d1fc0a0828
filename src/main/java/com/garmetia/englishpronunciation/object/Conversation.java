/*
 * Holds one conversation as read from the server, its id, name, topic id and amount, together with
 * values kept only on the device: download status, reached stars and the loaded sentences. The
 * audio URL and the local audio path are both built from the id, and the total star count is a
 * shared constant.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmetia.englishpronunciation.model.Host;
import com.garmetia.englishpronunciation.model.Path;
import com.garmetia.englishpronunciation.util.Constant;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so a Conversation travels with its sentences as an Intent extra.
 */
public class Conversation implements Serializable {
    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("topic_id")
    private String topic;
    @Expose
    @SerializedName("amount")
    private int amount;
    /**
     * Kept on the device: status 0 not downloaded, 1 downloaded, 3 downloading.
     */
    private int status;
    private float reachStar;
    /**
     * Serializing the conversation serializes this list too, which works only if the list and each
     * Sentence are serializable.
     */
    private List<Sentence> sentences;

    /**
     * The no-argument constructor lets an empty object be created and filled through the setters.
     */
    public Conversation() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getReachStar() {
        return reachStar;
    }

    public void setReachStar(float reachStar) {
        this.reachStar = reachStar;
    }

    public List<Sentence> getSentences() {
        return sentences;
    }

    public void setSentences(List<Sentence> sentences) {
        this.sentences = sentences;
    }

    public int getTotalStar() {
        // Same for every conversation, whatever its amount.
        return Constant.NUMBER_STAR_PER_CONVERSATION;
    }

    public String getAudioUrl() {
        // Example: id "abc" gives CONVERSATION_AUDIO_SERVER + "abc.mp3"; a null id gives
        // "null.mp3".
        return Host.CONVERSATION_AUDIO_SERVER + id + ".mp3";
    }

    public String getAudioPath() {
        // Uses the same id-based file name as getAudioUrl, so a file saved from that URL to this
        // path keeps its name.
        return Path.CONVERSATION_AUDIO_PATH + id + ".mp3";
    }
}
