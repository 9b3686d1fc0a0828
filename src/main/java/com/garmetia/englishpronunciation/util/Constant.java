/*
 * Shared constants: string keys, two flags for who speaks first in a conversation, request codes,
 * and star counts. They live together so every user of a key or code reads the same value.
 */
package com.garmetia.englishpronunciation.util;

public class Constant {

    public static final String APP_ID = "com.garmetia.kadispeak";

    /**
     * These keys are string names under which the set, topic, conversation, finish flag, star
     * counts and topic id are stored or passed.
     */
    public final static String KEY_SET = "set_id";
    public final static String KEY_TOPIC = "topic";
    public final static String KEY_CONVERSATION = "conversation";
    public final static String KEY_FINISH = "is_finish";
    public final static String KEY_REACH_STAR = "reach_star";
    public final static String KEY_REMAIN_STAR = "remain_star";
    public final static String KEY_TOPIC_ID = "topic_id";

    public static final int I_SPEAK_FIRST = 0;
    public static final int THEY_SPEAK_FIRST = 1;

    public static final int TOPIC_REQUEST_CODE = 1;
    public static final int LEARN_ITEM_REQUEST_CODE = 2;

    public static final int NUMBER_STAR_PER_WORD = 5;
    public static final int NUMBER_STAR_PER_SENTENCE = 5;
    public static final int NUMBER_STAR_PER_CONVERSATION = 5;
    /**
     * A negative value, unlike the positive per-item star counts above.
     */
    public static final int STAR_FOR_HARD_ITEM = -1;

}
