/*
 * Turns the platform's speech recognition into a few callbacks: the constructor creates a
 * SpeechRecognizer, registers one listener and builds a single recognition Intent that every
 * startListening() reuses. The listener passes ready, begin, end, error and final-result events on
 * to the EventRecognizer if one is set, and drops RMS, buffer, partial-result and other events.
 * destroy() releases the recognizer, and the object is not to be used after it.
 */
package com.garmetia.englishpronunciation.model.speechToText;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

/**
 * Wraps android's SpeechRecognizer for free-form English and forwards its events to one
 * EventRecognizer.
 */
public class MySpeechRecognizer {
    private SpeechRecognizer mSpeech;
    private Intent mIntent;
    private EventRecognizer mEventRecognizer;

    /**
     * Each callback checks mEventRecognizer, so events that arrive before setEventRecognizer, or
     * after it is set to null, are dropped.
     */
    private RecognitionListener mListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
            if (mEventRecognizer != null) {
                mEventRecognizer.onReadyToSpeech();
            }
        }

        @Override
        public void onBeginningOfSpeech() {
            if (mEventRecognizer != null) {
                mEventRecognizer.onStartSpeech();
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (mEventRecognizer != null) {
                mEventRecognizer.onEndSpeech();
            }
        }

        @Override
        public void onError(int error) {
            if (mEventRecognizer != null) {
                mEventRecognizer.onError(error);
            }
        }

        @Override
        public void onResults(Bundle results) {
            if (mEventRecognizer != null) {
                mEventRecognizer.onResults(results);
            }
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    public MySpeechRecognizer(Context context) {
        // SpeechRecognizer must be created and driven on the main thread, so this constructor and
        // the start, stop and destroy calls belong there.
        mSpeech = SpeechRecognizer.createSpeechRecognizer(context);
        mSpeech.setRecognitionListener(mListener);
        // Several results are asked for, so the callers can pick the closest one.
        mIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form model in US English; EXTRA_MAX_RESULTS of 5 lets the results Bundle carry up
        // to five alternatives.
        mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        mIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        mIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
    }

    public void setEventRecognizer(EventRecognizer eventRecognizer) {
        mEventRecognizer = eventRecognizer;
    }

    public void startListening() {
        mSpeech.startListening(mIntent);
    }

    public void stopListening() {
        // Stops capturing audio; results for what was already heard can still arrive through
        // onResults.
        mSpeech.stopListening();
    }

    public void destroy() {
        mSpeech.destroy();
    }

    public interface EventRecognizer {
        void onReadyToSpeech();
        void onStartSpeech();
        void onEndSpeech();
        /**
         * Receives SpeechRecognizer's ERROR_ code unchanged.
         */
        void onError(int errorCode);
        /**
         * The Bundle holds the recognized alternatives under SpeechRecognizer.RESULTS_RECOGNITION.
         */
        void onResults(Bundle results);
    }
}
