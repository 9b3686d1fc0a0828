/*
 * Base addresses for the remote audio, flag, data, API and translation services, held as
 * constants. Every one ends with a slash, so a file name or endpoint can be appended directly.
 */
package com.garmetia.englishpronunciation.model;

public class Host {
    public static final String WORD_AUDIO_SERVER = "http://media.example/resources/words/audios/";
    public static final String PHRASE_AUDIO_SERVER = "http://media.example/resources/phrases/audios/";
    public static final String QUESTION_AUDIO_SERVER = "http://media.example/resources/questions/";
    public static final String CONVERSATION_AUDIO_SERVER = "http://media.example/resources/conversations/audios/";
    public static final String FLAG_SERVER = "http://media.example/resources/flags/";
    public static final String DATA_SERVER = "http://media.example/resources/";
    public static final String SERVER = "http://api.example:3123/";
    public static final String TRANSLATE_SERVER = "http://translate.pronounce.example/";
}
