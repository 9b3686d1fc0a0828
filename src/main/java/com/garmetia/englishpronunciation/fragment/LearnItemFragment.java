/*
 * Base fragment for one learning item. Every method is a no-op or returns zero or false for
 * subclasses to override. The host drives it through focus, the speech callbacks and onSkip, and
 * gets results back through EventListener.
 */
package com.garmetia.englishpronunciation.fragment;

import android.support.v4.app.Fragment;

import java.util.List;

public class LearnItemFragment extends Fragment {
  /**
   * Number of failures a subclass allows before offering a skip; with 2, the third failure
   * triggers it.
   */
  protected static final int MIN_SKIP_COUNT = 2;
  protected boolean mIsAudioReady = false;
  protected EventListener eventListener = null;

  public LearnItemFragment() {

  }

  public boolean isAudioReady() {
    return mIsAudioReady;
  }

  public void destroy() {
  }

  public void playAudio() {
  }

  public void focus() {
  }

  public void setEventListener(EventListener eventListener) {
    this.eventListener = eventListener;
  }

  public void onStopSpeechWithSuccess(List<String> results) {
  }

  public void onStopSpeechWithError(int errorCode) {
  }

  public void onStartSpeech() {

  }

  public int getReachStar() {
    return 0;
  }

  public boolean isPassed() {
    return false;
  }

  public int getRemainStar() {
    return 0;
  }

  public void onSkip() {
  }

  public void setRole(int role){

  }

  public interface EventListener {
    void playCorrectSound();

    void playIncorrectSound();

    void moveNext();

    void onError(int code);

    void showWaiting();

    void hideWaiting();

    void showSkip();
  }
}
