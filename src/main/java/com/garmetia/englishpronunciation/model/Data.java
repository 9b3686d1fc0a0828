/*
 * Holds the app's shared in-memory state as one lazily created object: the total item count of
 * each of the four categories, the stars reached in each category overall, for the day and for the
 * last week, the last week's statistic rows, a VIP flag and a config object. Fields are read and
 * written only through plain getters and setters. Any caller that uses getInstance sees the values
 * any other caller set. Nothing here loads or saves, so the values last only as long as the
 * process.
 */
package com.garmetia.englishpronunciation.model;

import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.object.Statistic;

import java.util.ArrayList;
import java.util.List;

public class Data {
    /**
     * Created on the first getInstance call and kept afterwards, so every caller shares the same
     * counters.
     */
    private static Data instance = null;
    /**
     * The constructor is private, so this is the only way to get the object; it is built lazily on
     * first use.
     */
    public static Data getInstance(){
        if (instance == null)
            instance = new Data();
        return instance;
    }

    private Data(){

    }

    /**
     * Defaults for the four category totals. They hold until a setter replaces them: getWordCount
     * returns 600 unless setWordCount was called.
     */
    private int wordCount = 600;
    private int phraseCount = 936;
    private int questionCount = 630;
    private int conversationCount = 110;

    /**
     * Null until setDay is called; the string is stored as given, with no format check.
     */
    private String day;
    /**
     * All-time stars reached per category; every star counter starts at zero.
     */
    private int totalReachWordStar;
    private int totalReachPhraseStar;
    private int totalReachQuestionStar;
    private int totalReachConversationStar;
    /**
     * Stars reached on the current day, per category, kept apart from the all-time totals above.
     */
    private int dayReachWordStar;
    private int dayReachPhraseStar;
    private int dayReachQuestionStar;
    private int dayReachConversationStar;
    /**
     * Stars reached over the last week, per category.
     */
    private int lastWeekReachWordStar;
    private int lastWeekReachPhraseStar;
    private int lastWeekReachQuestionStar;
    private int lastWeekReachConversationStar;
    /**
     * Starts as an empty list, so the getter returns null only if setLastWeekStatistic was given
     * null.
     */
    private List<Statistic> lastWeekStatistic = new ArrayList<>();
    /**
     * False until setVip(true) is called.
     */
    private boolean isVip;
    /**
     * Null until setConfig is called, so readers must allow for a missing config.
     */
    private Config config;

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getPhraseCount() {
        return phraseCount;
    }

    public void setPhraseCount(int phraseCount) {
        this.phraseCount = phraseCount;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getConversationCount() {
        return conversationCount;
    }

    public void setConversationCount(int conversationCount) {
        this.conversationCount = conversationCount;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getTotalReachWordStar() {
        return totalReachWordStar;
    }

    public void setTotalReachWordStar(int totalReachWordStar) {
        this.totalReachWordStar = totalReachWordStar;
    }

    public int getTotalReachPhraseStar() {
        return totalReachPhraseStar;
    }

    public void setTotalReachPhraseStar(int totalReachPhraseStar) {
        this.totalReachPhraseStar = totalReachPhraseStar;
    }

    public int getTotalReachQuestionStar() {
        return totalReachQuestionStar;
    }

    public void setTotalReachQuestionStar(int totalReachQuestionStar) {
        this.totalReachQuestionStar = totalReachQuestionStar;
    }

    public int getTotalReachConversationStar() {
        return totalReachConversationStar;
    }

    public void setTotalReachConversationStar(int totalReachConversationStar) {
        this.totalReachConversationStar = totalReachConversationStar;
    }

    public int getDayReachWordStar() {
        return dayReachWordStar;
    }

    public void setDayReachWordStar(int dayReachWordStar) {
        this.dayReachWordStar = dayReachWordStar;
    }

    public int getDayReachPhraseStar() {
        return dayReachPhraseStar;
    }

    public void setDayReachPhraseStar(int dayReachPhraseStar) {
        this.dayReachPhraseStar = dayReachPhraseStar;
    }

    public int getDayReachQuestionStar() {
        return dayReachQuestionStar;
    }

    public void setDayReachQuestionStar(int dayReachQuestionStar) {
        this.dayReachQuestionStar = dayReachQuestionStar;
    }

    public int getDayReachConversationStar() {
        return dayReachConversationStar;
    }

    public void setDayReachConversationStar(int dayReachConversationStar) {
        this.dayReachConversationStar = dayReachConversationStar;
    }

    public int getLastWeekReachConversationStar() {
        return lastWeekReachConversationStar;
    }

    public void setLastWeekReachConversationStar(int lastWeekReachConversationStar) {
        this.lastWeekReachConversationStar = lastWeekReachConversationStar;
    }

    public int getLastWeekReachQuestionStar() {
        return lastWeekReachQuestionStar;
    }

    public void setLastWeekReachQuestionStar(int lastWeekReachQuestionStar) {
        this.lastWeekReachQuestionStar = lastWeekReachQuestionStar;
    }

    public int getLastWeekReachPhraseStar() {
        return lastWeekReachPhraseStar;
    }

    public void setLastWeekReachPhraseStar(int lastWeekReachPhraseStar) {
        this.lastWeekReachPhraseStar = lastWeekReachPhraseStar;
    }

    public int getLastWeekReachWordStar() {
        return lastWeekReachWordStar;
    }

    public void setLastWeekReachWordStar(int lastWeekReachWordStar) {
        this.lastWeekReachWordStar = lastWeekReachWordStar;
    }

    /**
     * Returns the stored list itself, so additions or removals by one caller are seen by every
     * other caller.
     */
    public List<Statistic> getLastWeekStatistic() {
        return lastWeekStatistic;
    }

    /**
     * Stores the given reference without copying it, so later changes to the caller's list also
     * show here.
     */
    public void setLastWeekStatistic(List<Statistic> lastWeekStatistic) {
        this.lastWeekStatistic = lastWeekStatistic;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }
}
