/*
 * Plays a conversation's audio with MediaPlayer and reveals its sentences in step with playback.
 * Once the audio is prepared, a Handler reruns runnableUpdateView every 50 ms. While playing, that
 * runnable sends the position to the view and appends the next sentence whose begin time has
 * passed. The showing list is supplied by the activity and shared with its adapter; this class
 * changes it and tells the view what changed. setShowingSentences and setConversation must come
 * before loadAudio and loadSentences, and seekTo and clickSentence rebuild the list from the
 * sentences' begin times.
 */
package com.garmetia.englishpronunciation.activity.listenConversation;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Sentence;

import java.util.List;

/**
 * Manage interaction:
 *  - Load data (conversation, sentences)
 *  - Handle audio (play, resume, pause)
 *  - Handling sentence view
 */
public class ListenConversationPresenter {
  private final int FAST_FORWARD_TIME = 5000;

  private Context mContext;
  private Handler mHandler;
  private Runnable runnableUpdateView = new Runnable() {
    @Override
    public void run() {
      if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
        mView.updateSeekBar(mMediaPlayer.getCurrentPosition());
        // mCurrentSentence is the index of the next sentence not yet shown; this bounds check
        // stops adding after the last one.
        if (mCurrentSentence >= 0 && mCurrentSentence < mSentences.size()) {
          // At most one sentence is added per tick; if two begin times have passed, the second
          // appears on the next tick, 50 ms later.
          if (mMediaPlayer.getCurrentPosition() > mSentences.get(mCurrentSentence).getBegin()) {
            mShowingSentences.add(mSentences.get(mCurrentSentence));
            mCurrentSentence++;
            mView.updateSentence(mCurrentSentence - 1);
          }
        }
      }
      // Reposts on every run, even while paused, so the loop keeps going until destroy removes it.
      mHandler.postDelayed(this, 50);
    }
  };

  private MediaPlayer mMediaPlayer;
  private List<Sentence> mSentences;
  private List<Sentence> mShowingSentences;
  private LocalData mLocalData;

  private int mCurrentSentence;
  private ListenConversationContact.View mView;
  private Conversation mConversation;

  public ListenConversationPresenter(Context context, ListenConversationContact.View view) {
    this.mView = view;
    this.mContext = context;
    this.mHandler = new Handler();
    this.mLocalData = LocalData.getInstance(context);
  }

  public void setConversation(Conversation conversation) {
    this.mConversation = conversation;
  }

  public void setShowingSentences(List<Sentence> showingSentences) {
    this.mShowingSentences = showingSentences;
  }

  /**
   * Load sentences from local data
   * Alternate sentences between the two speakers
   */
  public void loadSentences() {
    mSentences = mLocalData.loadSentences(mConversation.getId());
    for (int i = 0; i < mSentences.size(); i++) {
      // Even indexes belong to the other speaker and odd ones to the user: index 0 is false, 1
      // true, 2 false.
      if (i % 2 == 0) {
        mSentences.get(i).setMySentence(false);
      } else {
        mSentences.get(i).setMySentence(true);
      }
    }
    // The sentences are stored on the conversation object that the activity later passes to the
    // practice screen.
    mConversation.setSentences(mSentences);
  }

  public void loadAudio() {
    mMediaPlayer = new MediaPlayer();
    try {
      mMediaPlayer.setDataSource(mConversation.getAudioPath());
      // Preparation runs in the background; the prepared callback starts the update loop and
      // playback.
      mMediaPlayer.prepareAsync();
      mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
          mHandler.post(runnableUpdateView);
          playAudio();
        }
      });
      mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
          if (mHandler != null && runnableUpdateView != null) {
            // On natural completion, resets the bar and lets the view switch to the play icon and
            // restart on the next tap.
            mView.updateSeekBar(0);
            mView.finishAudio();
          }
        }
      });
    } catch (Exception e) {
      // A failure here is only logged; the view then never receives a duration, so its play button
      // stays inactive.
      e.printStackTrace();
    }
  }

  private void playAudio() {
    if (mMediaPlayer != null) {
      // Rewinds so that restartAudio also plays from the start. The first sentence is shown at
      // once instead of waiting for its begin time.
      mMediaPlayer.seekTo(0);
      mView.updateDuration(mMediaPlayer.getDuration());
      mCurrentSentence = 0;
      if (mCurrentSentence < mSentences.size()) {
        mShowingSentences.add(mSentences.get(mCurrentSentence));
        mCurrentSentence++;
        mView.updateSentence(mCurrentSentence - 1);
      }
      mMediaPlayer.start();
    }
  }

  public void pauseAudio() {
    if (mMediaPlayer != null)
      mMediaPlayer.pause();
  }

  public void resumeAudio() {
    if (mMediaPlayer != null)
      mMediaPlayer.start();
  }

  public void destroy() {
    if (mMediaPlayer != null) {
      // The update loop is stopped before release because the loop calls into the player.
      mHandler.removeCallbacks(runnableUpdateView);
      mMediaPlayer.release();
    }
  }

  public void restartAudio() {
    // Clears and notifies first; playAudio then adds the first sentence again.
    mShowingSentences.clear();
    mView.updateSentences();
    playAudio();
  }

  /**
   * Seek audio to input milliseconds
   * Update sentences view
   * @param position milliseconds
   */
  public void seekTo(int position) {
    // Dragging the bar to its maximum gives position equal to the duration, which fails this check
    // and takes the finish branch.
    if (position >= 0 && position < mMediaPlayer.getDuration()) {
      mMediaPlayer.seekTo(position);
      if (!mMediaPlayer.isPlaying())
        mMediaPlayer.start();

      mShowingSentences.clear();
      mCurrentSentence = 0;

      // Shows every sentence whose begin time is at or before position. Example: begins at 0, 3000
      // and 7000 with position 5000 show two sentences and leave mCurrentSentence at 2; the third
      // appears on the first tick after 7000.
      while (mCurrentSentence < mSentences.size()
          && mSentences.get(mCurrentSentence).getBegin() <= position) {
        mShowingSentences.add(mSentences.get(mCurrentSentence));
        mCurrentSentence++;
      }
      mView.updateSentences();
    } else {
      // Out of range: stop and mark the audio as finished
      mMediaPlayer.pause();
      mView.updateSeekBar(0);
      mView.finishAudio();
    }
  }

  /**
   * Continue play audio at sentence
   * @param position index of the clicked sentence among the showing sentences
   */
  public void clickSentence(int position) {
    if (position >= 0 && position < mShowingSentences.size()) {
      // The showing list always holds a prefix of mSentences in order, so this index picks the
      // clicked sentence's own begin time.
      seekTo(mShowingSentences.get(position).getBegin());
    }
  }
}
