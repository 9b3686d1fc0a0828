/*
 * Per-day tally of the stars earned in each of the four content types, with the day kept as a
 * string whose format the caller decides. It has no JSON mapping; every count starts at 0 and
 * changes only through its setter.
 */
package com.garmetia.englishpronunciation.object;

public class Statistic {
    private int conversationStar;
    private int questionStar;
    private int phraseStar;
    private int wordStar;
    private String day;

    public Statistic() {
    }

    public Statistic(String day) {
        this.day = day;
    }

    public int getConversationStar() {
        return conversationStar;
    }

    public void setConversationStar(int conversationStar) {
        this.conversationStar = conversationStar;
    }

    public int getQuestionStar() {
        return questionStar;
    }

    public void setQuestionStar(int questionStar) {
        this.questionStar = questionStar;
    }

    public int getPhraseStar() {
        return phraseStar;
    }

    public void setPhraseStar(int phraseStar) {
        this.phraseStar = phraseStar;
    }

    public int getWordStar() {
        return wordStar;
    }

    public void setWordStar(int wordStar) {
        this.wordStar = wordStar;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
