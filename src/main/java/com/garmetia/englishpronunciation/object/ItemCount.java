/*
 * Holds per-set content totals parsed from the item_count object of a Config reply, with one int
 * for each of conversations, questions, phrases and words. Each field is bound to its snake_case
 * JSON key. A key missing from the reply leaves its count at 0, so a 0 cannot tell an empty set
 * from an absent value.
 */
package com.garmetia.englishpronunciation.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ItemCount {
    @Expose
    @SerializedName("conversation_count")
    private int conversationCount;
    @Expose
    @SerializedName("question_count")
    private int questionCount;
    @Expose
    @SerializedName("phrase_count")
    private int phraseCount;
    @Expose
    @SerializedName("word_count")
    private int wordCount;

    public int getConversationCount() {
        return conversationCount;
    }

    public void setConversationCount(int conversationCount) {
        this.conversationCount = conversationCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getPhraseCount() {
        return phraseCount;
    }

    public void setPhraseCount(int phraseCount) {
        this.phraseCount = phraseCount;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
