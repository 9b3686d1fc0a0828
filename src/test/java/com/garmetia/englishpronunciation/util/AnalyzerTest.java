/*
 * Checks Analyzer's scoring. compareWord gives a similarity that is 1.0 for the same word
 * regardless of case, surrounding spaces and punctuation. compareSentence lines up expected words
 * with heard ones and returns a result code, a rate and a status per word.
 */
package com.garmetia.englishpronunciation.util;

import com.garmetia.englishpronunciation.object.AnalyzeResult;

import org.junit.Test;

import java.util.Arrays;

import static com.garmetia.englishpronunciation.object.AnalyzeResult.WORD_CORRECT;
import static com.garmetia.englishpronunciation.object.AnalyzeResult.WORD_INCORRECT;
import static com.garmetia.englishpronunciation.object.AnalyzeResult.WORD_REDUNDANCY;
import static com.garmetia.englishpronunciation.object.AnalyzeResult.WORD_SKIP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnalyzerTest {
    @Test
    public void compareWord() {
        assertEquals(1.0, Analyzer.compareWord("Hello", " hello! "), 0);
        // One letter missing out of five gives 0.8, that is 1 - 1/5.
        assertEquals(0.8, Analyzer.compareWord("hello", "helo"), 1e-9);
        assertTrue(Analyzer.compareWord("friend", "frend") > Analyzer.compareWord("friend", "trend"));
        assertEquals(0.0, Analyzer.compareWord("cat", "dog"), 0);
    }

    @Test
    public void compareSentence() {
        // In every case here the rate equals the number of WORD_CORRECT statuses: 3, 3, 2 and 0.
        check("How are you?", "how are you", AnalyzeResult.SAME, 3, "How are you?", WORD_CORRECT, WORD_CORRECT, WORD_CORRECT);
        // skipped and redundant words
        check("Nice to meet you.", "nice meet you please", AnalyzeResult.SIMILAR, 3,
                "Nice to meet you. please", WORD_CORRECT, WORD_SKIP, WORD_CORRECT, WORD_CORRECT, WORD_REDUNDANCY);
        // a word said at another place
        check("see you later", "you see later", AnalyzeResult.SIMILAR, 2,
                "see you later", WORD_INCORRECT, WORD_CORRECT, WORD_CORRECT);
        // With no word in common the code is DIFFERENT, every expected word is skipped, and both
        // heard words are added as redundant.
        check("see you later", "good morning", AnalyzeResult.DIFFERENT, 0,
                "see you later good morning", WORD_SKIP, WORD_SKIP, WORD_SKIP, WORD_REDUNDANCY, WORD_REDUNDANCY);
    }

    /**
     * The words list holds the expected words first, then any redundant heard ones; statuses line
     * up with it by index.
     */
    private static void check(String expected, String heard, int code, int rate, String words, Integer... status) {
        AnalyzeResult result = Analyzer.compareSentence(expected, heard);
        assertEquals(code, result.getResultCode());
        assertEquals(rate, result.getSimilarRate());
        assertEquals(words, String.join(" ", result.getWords()));
        assertEquals(Arrays.asList(status), result.getWordStatus());
    }
}
