package com.garmetia.englishpronunciation.object;

import java.util.List;

/**
 * Result of comparing recognized speech against the expected text.
 */
public class AnalyzeResult {
    /**
     * Whole-result codes use 0 to 2, while per-word statuses use 100 to 103, so the two ranges
     * never overlap.
     */
    public static final int SIMILAR = 0;        //compare recognize speech with text is similar
    public static final int SAME = 1;           //compare recognize speech with text is same
    public static final int DIFFERENT = 2;      //compare recognize speech with text is different

    public static final int WORD_INCORRECT = 100;   // word is recognized but in incorrect position on speech
    public static final int WORD_CORRECT = 101;     // word is recognized and correct position on speech
    public static final int WORD_SKIP = 102;        // word is not recognized --> user skip this word on speech
    public static final int WORD_REDUNDANCY = 103;  // this word is redundancy because user speeches more word than the origin speech.

    private int resultCode;             //compare result code
    private int similarRate;            //compare similar success rate
    private List<String> words;         //store word list
    /**
     * Meant to hold one entry per word, using the WORD_* values.
     */
    private List<Integer> wordStatus;   //store status of every word

    /**
     * Code-only result: words and wordStatus stay null and similarRate stays 0, so readers must
     * check for null.
     */
    public AnalyzeResult(int code){
        resultCode = code;
        words = null;
        wordStatus = null;
        similarRate = 0;
    }

    /**
     * The lists are stored by reference, not copied.
     */
    public AnalyzeResult(int resultCode, List<String> words, List<Integer> wordStatus) {
        this.resultCode = resultCode;
        this.wordStatus = wordStatus;
        this.words = words;
        this.similarRate = 0;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getSimilarRate() {
        return similarRate;
    }

    public void setSimilarRate(int similarRate) {
        this.similarRate = similarRate;
    }

    public List<String> getWords() {
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public List<Integer> getWordStatus() {
        return wordStatus;
    }

    public void setWordStatus(List<Integer> wordStatus) {
        this.wordStatus = wordStatus;
    }
}
