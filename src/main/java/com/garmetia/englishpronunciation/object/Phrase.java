/*
 * One practice phrase within a topic. Gson maps it from the server's _id, topic_id and phrase
 * keys, and the reachStar count is set through the constructor or setter. The id also names the
 * phrase's audio: getAudioUrl gives the remote mp3 location and getAudioPath the matching local
 * file.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmetia.englishpronunciation.model.Path;

public class Phrase {

    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("topic_id")
    private String topic;
    @Expose
    @SerializedName("phrase")
    private String phrase;
    private int reachStar;

    public Phrase() {
    }

    public Phrase(String id, String topic, String phrase, int reachStar) {
        this.id = id;
        this.topic = topic;
        this.phrase = phrase;
        this.reachStar = reachStar;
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

    public String getPhrase() {
        return phrase;
    }

    public void setPhrase(String phrase) {
        this.phrase = phrase;
    }

    public int getReachStar() {
        return reachStar;
    }

    public void setReachStar(int reachStar) {
        this.reachStar = reachStar;
    }

    /**
     * The URL is built from id alone, so an id of "abc" gives a URL ending in
     * /phrases/audios/abc.mp3, and a null id gives one ending in null.mp3.
     */
    public String getAudioUrl(){
        return "http://cdn.pronounce.example/resources/phrases/audios/"
                + id + ".mp3";
    }

    public String getAudioPath(){
        return Path.PHRASE_AUDIO_PATH + id + ".mp3";
    }
}
