package com.garmetia.englishpronunciation.activity.listenConversation;

public interface ListenConversationContact {
  /**
   * Implemented methods in ListenConversationActivity
   */
  interface View {
    /**
     * time is the audio duration in milliseconds.
     */
    void updateDuration(int time);

    /**
     * position is the index of the sentence just appended.
     */
    void updateSentence(int position);

    void updateSeekBar(int progress);

    void updateSentences();

    /**
     * Call when audio file is finished.
     * Presenter call this method
     */
    void finishAudio();
  }
}
