/*
 * A topic of one content type. Gson fills the id, name, item amount, icon, set type, version,
 * download status and VIP flag from the server, while reachStar, previousPosition and learnItem
 * have no JSON key and are set through setters. getTotalStar turns amount and set into the maximum
 * number of stars, and equality and hashing depend on id alone. It implements Serializable, so the
 * unmapped fields travel with it whenever it is serialized.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmetia.englishpronunciation.util.Constant;

import java.io.Serializable;

public class Topic implements Serializable{
    // status of topic
    public static final int STATUS_NO_DOWNLOAD = 0;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_NORMAL = 3;
    public static final int STATUS_LEARNED = 4;

    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("amount")
    private int amount;
    @Expose
    @SerializedName("icon")
    private String icon;
    @Expose
    @SerializedName("set")
    private int set;
    @Expose
    @SerializedName("version")
    private int version;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("vip_only")
    private boolean vipOnly;

    private int reachStar;
    private int previousPosition;
    private int learnItem;

    public Topic() {}

    public Topic(String id, String name) {
        this.id = id;
        this.name = name;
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

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPreviousPosition() {
        return previousPosition;
    }

    public void setPreviousPosition(int previousPosition) {
        this.previousPosition = previousPosition;
    }

    public int getReachStar() {
        return reachStar;
    }

    /**
     * Gives the maximum stars for the topic: amount times the per-item constant for its set, with
     * phrase and question topics both using the per-sentence constant. For a word topic with
     * amount 20 the result is 20 × NUMBER_STAR_PER_WORD, and an unrecognized set gives 0.
     */
    public int getTotalStar(){
        int total = 0;
        switch (set){
            case Set.SET_WORD:
                total = amount * Constant.NUMBER_STAR_PER_WORD;
                break;
            case Set.SET_PHRASE:
                total = amount * Constant.NUMBER_STAR_PER_SENTENCE;
                break;
            case Set.SET_QUESTION:
                total = amount * Constant.NUMBER_STAR_PER_SENTENCE;
                break;
            case Set.SET_CONVERSATION:
                total = amount * Constant.NUMBER_STAR_PER_CONVERSATION;
                break;
        }

        return total;
    }

    public void setReachStar(int reachStar) {
        this.reachStar = reachStar;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl(){
        // Returns null instead of a URL when icon is null or empty; otherwise icon is appended to
        // the resource base URL as a relative path.
        return (icon != null && !icon.equals(""))? "http://cdn.pronounce.example/resources/" + icon : null;
    }

    public String getIconPath(){
        return null;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getSet() {
        return set;
    }

    public void setSet(int set) {
        this.set = set;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        // Only ids are compared. The cast and the id lookup run inside try, so a non-Topic
        // argument, a null argument or a null id on this topic all give false, which means a topic
        // with a null id is not equal even to itself.
        try {
            Topic topic = (Topic) obj;
            result = id.equals(topic.id);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Follows equals, so equal topics share a hash code.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    public int getLearnItem() {
        return learnItem;
    }

    public void setLearnItem(int learnItem) {
        this.learnItem = learnItem;
    }

    public boolean isVipOnly() {
        return vipOnly;
    }

    public void setVipOnly(boolean vipOnly) {
        this.vipOnly = vipOnly;
    }
}
