/*
 * Builds the folder paths under external storage where downloaded audio and topic images are kept,
 * and creates a folder on demand. The root comes from Environment once, when the class is first
 * loaded, and every other path is joined onto it.
 */
package com.garmetia.englishpronunciation.model;

import android.os.Environment;

import java.io.File;

public class Path {
    public static final String APP_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.kadi-speak";
    public static final String WORD_AUDIO_PATH = APP_PATH + "/word-audios/";
    public static final String PHRASE_AUDIO_PATH = APP_PATH +"/phrase-audios/";
    public static final String QUESTION_AUDIO_PATH = APP_PATH +"/question-audios/";
    public static final String CONVERSATION_AUDIO_PATH = APP_PATH + "/conversation-audios/";
    public static final String TOPIC_IMAGE_PATH = APP_PATH + "/topic-images/";

    /**
     * Rejects a null or blank path with IllegalArgumentException. File.mkdir creates only the last
     * folder of a path, so the app root is made first, and each path one level below it can then
     * be created. Folders that already exist are left alone.
     */
    public static void createDir(String path) throws Exception{
        if (path == null || path.trim().equals(""))
            throw new IllegalArgumentException("Path is empty or null");

        File file = new File(APP_PATH);
        if (!file.exists())
            file.mkdir();

        file = new File(path);
        if (!file.exists()){
            file.mkdir();
        }
    }
}
