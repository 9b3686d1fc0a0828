package com.garmetia.englishpronunciation.util;

import com.garmetia.englishpronunciation.object.AnalyzeResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Scores recognized speech against the expected text. Words are compared without case and
 * without the punctuation around them.
 */
public class Analyzer {

    /**
     * 1.0 for the same word, otherwise 1 - edit distance / length of the longer word, so "cat"
     * against "cap" gives 0.67.
     */
    public static double compareWord(String expected, String heard) {
        String a = normalize(expected);
        String b = normalize(heard);
        if (a.equals(b)) {
            return 1.0;
        }
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1),
                        diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return 1.0 - (double) row[b.length()] / Math.max(a.length(), b.length());
    }

    /**
     * Aligns the heard words with the expected ones (longest common subsequence). Matched
     * expected words are WORD_CORRECT; an unmatched expected word is WORD_INCORRECT when it was
     * said elsewhere, otherwise WORD_SKIP; other heard words are WORD_REDUNDANCY. The words keep
     * their written form, in speech order. similarRate is the number of correct words; the code is
     * SAME when the word lists are equal, SIMILAR when some words are correct, else DIFFERENT.
     */
    public static AnalyzeResult compareSentence(String expected, String heard) {
        List<String> expWords = split(expected);
        List<String> heardWords = split(heard);
        List<String> exp = new ArrayList<>();
        List<String> said = new ArrayList<>();
        for (String word : expWords) {
            exp.add(normalize(word));
        }
        for (String word : heardWords) {
            said.add(normalize(word));
        }
        int n = exp.size();
        int m = said.size();
        // lcs[i][j]: longest common subsequence of exp from i and said from j
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = exp.get(i).equals(said.get(j)) ? lcs[i + 1][j + 1] + 1
                        : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }

        // index holds i for expected word i and -1 - j for heard word j
        List<Integer> index = new ArrayList<>();
        List<Integer> status = new ArrayList<>();
        int i = 0;
        int j = 0;
        while (i < n || j < m) {
            if (i < n && j < m && exp.get(i).equals(said.get(j))) {
                index.add(i++);
                status.add(AnalyzeResult.WORD_CORRECT);
                j++;
            } else if (j == m || (i < n && lcs[i + 1][j] >= lcs[i][j + 1])) {
                index.add(i++);
                status.add(AnalyzeResult.WORD_SKIP);
            } else {
                index.add(-1 - j++);
                status.add(AnalyzeResult.WORD_REDUNDANCY);
            }
        }

        // A missed word said at another place is out of place, and that heard word is dropped.
        for (int k = 0; k < index.size(); k++) {
            if (status.get(k) != AnalyzeResult.WORD_SKIP) {
                continue;
            }
            for (int l = 0; l < index.size(); l++) {
                if (status.get(l) == AnalyzeResult.WORD_REDUNDANCY
                        && said.get(-1 - index.get(l)).equals(exp.get(index.get(k)))) {
                    status.set(k, AnalyzeResult.WORD_INCORRECT);
                    status.set(l, 0);
                    break;
                }
            }
        }

        List<String> words = new ArrayList<>();
        List<Integer> wordStatus = new ArrayList<>();
        int correct = 0;
        for (int k = 0; k < index.size(); k++) {
            if (status.get(k) == 0) {
                continue;
            }
            words.add(index.get(k) >= 0 ? expWords.get(index.get(k)) : heardWords.get(-1 - index.get(k)));
            wordStatus.add(status.get(k));
            if (status.get(k) == AnalyzeResult.WORD_CORRECT) {
                correct++;
            }
        }

        int code = (correct == n && m == n) ? AnalyzeResult.SAME
                : (correct > 0 ? AnalyzeResult.SIMILAR : AnalyzeResult.DIFFERENT);
        AnalyzeResult result = new AnalyzeResult(code, words, wordStatus);
        result.setSimilarRate(correct);
        return result;
    }

    /**
     * Splits on blanks and keeps only the pieces that hold a letter or digit.
     */
    private static List<String> split(String text) {
        List<String> words = new ArrayList<>();
        if (text != null) {
            for (String word : text.trim().split("\\s+")) {
                if (!normalize(word).isEmpty()) {
                    words.add(word);
                }
            }
        }
        return words;
    }

    private static String normalize(String word) {
        if (word == null) {
            return "";
        }
        return word.trim().toLowerCase(Locale.US).replace('\u2019', '\'')
                .replaceAll("^[^\\p{L}\\p{N}]+|[^\\p{L}\\p{N}]+$", "");
    }
}
