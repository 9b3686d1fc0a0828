/*
 * Holds one vocabulary entry read from JSON: the word, its pronunciation, up to two meanings each
 * tagged with a part-of-speech code, and up to two related family forms with their own category
 * and pronunciation. Besides plain accessors, it derives display data from the stored strings. It
 * maps category codes to drawable ids, builds remote audio URLs and local audio paths from the id,
 * and checks which meaning and family blocks are filled. It also counts the stars still to earn.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.model.Path;
import com.garmetia.englishpronunciation.util.Constant;

public class Word {
    /**
     * getCategoryIcon matches a category against these codes with equals, so a category gets an
     * icon only when it is exactly one of them, case included.
     */
    public static final String ADJ = "adj";
    public static final String VERB = "v";
    public static final String NOUN = "n";
    public static final String ADV = "adv";

    @Expose
    @SerializedName("_id")
    private String id;
    @Expose
    @SerializedName("word")
    private String word;
    @Expose
    @SerializedName("pron")
    private String pronunciation;
    @Expose
    @SerializedName("topic_id")
    private String topic;
    private int reachStar;

    @Expose
    @SerializedName("category")
    private String category1;
    @Expose
    @SerializedName("category_2")
    private String category2;
    @Expose
    @SerializedName("meaning")
    private String meaning1;
    @Expose
    @SerializedName("meaning_2")
    private String meaning2;
    @Expose
    @SerializedName("f1")
    private String family1;
    @Expose
    @SerializedName("f2")
    private String family2;
    @Expose
    @SerializedName("f1_category")
    private String f1Category;
    @Expose
    @SerializedName("f2_category")
    private String f2Category;
    @Expose
    @SerializedName("f1_pron")
    private String f1Pronunciation;
    @Expose
    @SerializedName("f2_pron")
    private String f2Pronunciation;

    public Word() {

    }

    /**
     * Parameters group each meaning after its category, and each family word before its category
     * and pronunciation, unlike the field order; positional callers must follow this order.
     */
    public Word(String id, String word, String pronunciation, String topic,
                String category1, String meaning1, String category2, String meaning2,
                String family1, String f1Category, String f1Pronunciation,
                String family2, String f2Category, String f2Pronunciation, int reachStar) {
        this.id = id;
        this.word = word;
        this.pronunciation = pronunciation;
        this.topic = topic;
        this.reachStar = reachStar;

        this.category1 = category1;
        this.category2 = category2;
        this.meaning1 = meaning1;
        this.meaning2 = meaning2;
        this.family1 = family1;
        this.family2 = family2;
        this.f1Category = f1Category;
        this.f2Category = f2Category;
        this.f1Pronunciation = f1Pronunciation;
        this.f2Pronunciation = f2Pronunciation;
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

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getCategory1() {
        return category1;
    }

    public void setCategory1(String category1) {
        this.category1 = category1;
    }

    public int getCategory1Icon() {
        return getCategoryIcon(category1);
    }

    public int getCategory2Icon() {
        return getCategoryIcon(category2);
    }

    public String getCategory2() {
        return category2;
    }

    public void setCategory2(String category2) {
        this.category2 = category2;
    }

    public int getReachStar() {
        return reachStar;
    }

    public void setReachStar(int reachStar) {
        this.reachStar = reachStar;
    }

    /**
     * The result is not clamped: it is the per-word total minus reachStar, so 0 once all stars are
     * reached and negative if reachStar exceeds the total. With a total of 3 and reachStar 1, it
     * returns 2.
     */
    public int getRemainStar() {
        return Constant.NUMBER_STAR_PER_WORD - reachStar;
    }

    public String getF2Category() {
        return f2Category;
    }

    public void setF2Category(String f2Category) {
        this.f2Category = f2Category;
    }

    public String getF2Pronunciation() {
        return f2Pronunciation;
    }

    public void setF2Pronunciation(String f2Pronunciation) {
        this.f2Pronunciation = f2Pronunciation;
    }

    public String getFamily2() {
        return family2;
    }

    public void setFamily2(String family2) {
        this.family2 = family2;
    }

    public String getF1Category() {
        return f1Category;
    }

    public void setF1Category(String f1Category) {
        this.f1Category = f1Category;
    }

    public String getF1Pronunciation() {
        return f1Pronunciation;
    }

    public void setF1Pronunciation(String f1Pronunciation) {
        this.f1Pronunciation = f1Pronunciation;
    }

    public String getFamily1() {
        return family1;
    }

    public void setFamily1(String family1) {
        this.family1 = family1;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getMeaning2() {
        return meaning2;
    }

    public void setMeaning2(String meaning2) {
        this.meaning2 = meaning2;
    }

    public String getMeaning1() {
        return meaning1;
    }

    public void setMeaning1(String meaning1) {
        this.meaning1 = meaning1;
    }

    /**
     * The URL is a fixed base, then words/audios/, then the id and .mp3, e.g. id w12 ends in
     * words/audios/w12.mp3. The id is not checked, so a null id gives null.mp3.
     */
    public String getAudioUrl() {
        StringBuilder result = new StringBuilder();
        result.append("http://audio-host.example/resources/");
        result.append("words/audios/");
        result.append(id);
        result.append(".mp3");
        return result.toString();
    }

    /**
     * Returns null when family1 is null or blank, so callers can skip playback. Only the word is
     * tested, not its category or pronunciation as in hasFamily1. Otherwise the name is the id
     * plus -f1, e.g. w12-f1.mp3.
     */
    public String getFamily1AudioUrl() {
        if (family1 == null || family1.trim().equals("")) return null;

        StringBuilder result = new StringBuilder();
        result.append("http://audio-host.example/resources/");
        result.append("words/audios/");
        result.append(id);
        result.append("-f1");
        result.append(".mp3");
        return result.toString();
    }

    /**
     * Follows the f1 rule, keyed on family2 with the -f2 suffix, e.g. w12-f2.mp3.
     */
    public String getFamily2AudioUrl() {
        if (family2 == null || family2.trim().equals("")) return null;

        StringBuilder result = new StringBuilder();
        result.append("http://audio-host.example/resources/");
        result.append("words/audios/");
        result.append(id);
        result.append("-f2");
        result.append(".mp3");
        return result.toString();
    }

    /**
     * This is the local counterpart of getAudioUrl, with the same file name appended straight to
     * Path.WORD_AUDIO_PATH. No separator is added, so the prefix must end in one.
     */
    public String getAudioPath() {
        StringBuilder result = new StringBuilder();
        result.append(Path.WORD_AUDIO_PATH);
        result.append(id);
        result.append(".mp3");
        return result.toString();
    }

    /**
     * Returns null under the same blank-family1 rule as getFamily1AudioUrl, so the local and
     * remote lookups agree on whether a family file exists.
     */
    public String getFamily1AudioPath() {
        if (family1 == null || family1.trim().equals("")) return null;

        StringBuilder result = new StringBuilder();
        result.append(Path.WORD_AUDIO_PATH);
        result.append(id);
        result.append("-f1");
        result.append(".mp3");
        return result.toString();
    }

    public String getFamily2AudioPath() {
        if (family2 == null || family2.trim().equals("")) return null;

        StringBuilder result = new StringBuilder();
        result.append(Path.WORD_AUDIO_PATH);
        result.append(id);
        result.append("-f2");
        result.append(".mp3");
        return result.toString();
    }

    /**
     * Returns 0 for a null category or any code other than the four constants. Android never
     * assigns 0 as a resource id, so callers can test for it and hide the icon.
     */
    private int getCategoryIcon(String category) {
        int resId = 0;

        if (category == null) return resId;

        if (category.equals(Word.NOUN)) {
            resId = R.drawable.ic_noun;
        } else if (category.equals(Word.VERB)) {
            resId = R.drawable.ic_verb;
        } else if (category.equals(Word.ADJ)) {
            resId = R.drawable.ic_adj;
        } else if (category.equals(Word.ADV)) {
            resId = R.drawable.ic_adv;
        }

        return resId;
    }

    /**
     * A meaning counts only when both its text and its category are set. The text is trimmed
     * before the empty check but the category is not, so a category of spaces passes.
     */
    public boolean hasMeaning1() {
        return meaning1 != null && !meaning1.trim().equals("")
                && category1 != null && !category1.equals("");
    }

    public boolean hasMeaning2() {
        return meaning2 != null && !meaning2.trim().equals("")
                && category2 != null && !category2.equals("");
    }

    /**
     * All three of word, category and pronunciation must be non-blank after trimming. The audio
     * getters test only the word, so a family can have an audio path while this returns false.
     */
    public boolean hasFamily1() {
        return family1 != null && !family1.trim().equals("")
                && f1Category != null && !f1Category.trim().equals("")
                && f1Pronunciation != null && !f1Pronunciation.trim().equals("");
    }

    public boolean hasFamily2() {
        return family2 != null && !family2.trim().equals("")
                && f2Category != null && !f2Category.trim().equals("")
                && f2Pronunciation != null && !f2Pronunciation.trim().equals("");
    }

    /**
     * Family categories go through the same mapping as meaning categories, giving 0 for any
     * unknown code.
     */
    public int getF1CategoryIcon() {
        return getCategoryIcon(f1Category);
    }

    public int getF2CategoryIcon() {
        return getCategoryIcon(f2Category);
    }
}
