package com.garmetia.englishpronunciation.model.speechToText;

import android.content.Context;

/**
 * model of SpeechToText
 */

public class SpeechToText {
    /**
     * Created lazily by getInstance and cleared by destroy.
     */
    private static SpeechToText instance = null;
    private MySpeechRecognizer speech;

    // create speechRecognizer object
    private SpeechToText(Context context) {
        speech = new MySpeechRecognizer(context);
    }

    // create instance to use
    public static SpeechToText getInstance(Context context) {
        // The application context is stored so the singleton holds no Activity. After the first
        // call, the context passed in is ignored.
        if (instance == null)
            instance = new SpeechToText(context.getApplicationContext());
        return instance;
    }

    // destroy the instance and speechRecognizer
    public static void destroy(){
        // This is a no-op when nothing was created. The next getInstance after this builds a fresh
        // recognizer.
        if (instance != null){
            if (instance.getSpeech() != null){
                instance.getSpeech().destroy();
            }
            instance = null;
        }
    }

    public MySpeechRecognizer getSpeech() {
        return speech;
    }

    /**
     * set eventRecognizer to interact with SpeechRecognizer processing
     * @param eventRecognizer
     */
    public void setEventRecognizer(MySpeechRecognizer.EventRecognizer eventRecognizer) {
        speech.setEventRecognizer(eventRecognizer);
    }
}
