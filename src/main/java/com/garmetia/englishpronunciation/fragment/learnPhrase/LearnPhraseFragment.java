/*
 * Runs one phrase exercise: it shows the phrase, plays its reference audio and grades the user's
 * spoken attempt. Speech results are compared with the phrase word by word and end in
 * detectCorrect or detectIncorrect, which write the status text, store stars in LocalData and
 * notify the host's EventListener. setPhrase must be called before the view is created and before
 * focus, because most paths read the phrase.
 */
package com.garmetia.englishpronunciation.fragment.learnPhrase;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.fragment.LearnItemFragment;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.model.translator.Translator;
import com.garmetia.englishpronunciation.object.AnalyzeResult;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.util.Analyzer;
import com.garmetia.englishpronunciation.util.Constant;

import java.util.List;

public class LearnPhraseFragment extends LearnItemFragment {
  /**
   * Static, so every instance shares one player; creating a fragment or calling initAudio releases
   * whatever another instance left behind.
   */
  private static MediaPlayer mMediaPlayer = null;
  private final String TAG = this.getClass().getSimpleName();
  @BindView(R.id.tv_text)
  TextView mTvPhrase;
  @BindView(R.id.tv_status)
  TextView mTvStatus;
  private LocalData mLocalData = LocalData.getInstance(getContext());
  private Phrase mPhrase = null;
  /**
   * Failed attempts on this phrase, compared with MIN_SKIP_COUNT in detectIncorrect.
   */
  private int mReadTimes = 0;

  public LearnPhraseFragment() {
    // The shared player is released and reset whenever a new fragment is created
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
    }
    mMediaPlayer = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_learn_phrase, container, false);
    ButterKnife.bind(this, view);
    init();
    return view;
  }

  public void setPhrase(Phrase phrase) {
    mPhrase = phrase;
  }

  @Override
  public void focus() {
    // Audio is prepared only when the item gains focus, so playback must wait for the preparation
    // started here.
    initAudio();
  }

  @Override
  public void onStopSpeechWithSuccess(List<String> results) {
    if (eventListener != null) {
      eventListener.showWaiting();
    }
    // No candidates is graded as a miss, with no word breakdown.
    if (results == null || results.size() == 0) {
      detectIncorrect(null);
      return;
    }

    AnalyzeResult result = null;
    // Keeps the first candidate that matches exactly; otherwise it keeps the highest similarity
    // rate, and ties go to the earlier candidate because the comparison is strict, e.g. rates 0.4,
    // 0.7, 0.7 select the second.
    for (int i = 0; i < results.size(); i++) {
      AnalyzeResult tempResult = Analyzer.compareSentence(mPhrase.getPhrase(), results.get(i));
      if (tempResult.getResultCode() == AnalyzeResult.SAME) {
        result = tempResult;
        break;
      }
      if (result == null || result.getSimilarRate() < tempResult.getSimilarRate()) {
        result = tempResult;
      }
    }

    if (result != null && result.getResultCode() == AnalyzeResult.SAME) {
      detectCorrect();
    } else {
      detectIncorrect(result);
    }
  }

  @Override
  public void onStopSpeechWithError(int errorCode) {
    // Only a no-match error counts as a wrong attempt; any other recognizer error resets the stars
    // and clears the waiting state without counting an attempt.
    if (errorCode == SpeechRecognizer.ERROR_NO_MATCH) {
      detectIncorrect(null);
    } else {
      mPhrase.setReachStar(0);
      if (eventListener != null) {
        eventListener.hideWaiting();
      }
    }
  }

  @Override
  public int getReachStar() {
    return mPhrase != null ? mPhrase.getReachStar() : 0;
  }

  @Override
  public boolean isPassed() {
    return mPhrase != null && Constant.NUMBER_STAR_PER_SENTENCE == mPhrase.getReachStar();
  }

  @Override
  public int getRemainStar() {
    return mPhrase != null ? Constant.NUMBER_STAR_PER_SENTENCE - mPhrase.getReachStar() : 0;
  }

  @Override
  public void onStartSpeech() {
    mTvStatus.setText("");
  }

  @Override
  public void destroy() {
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
    }
  }

  @Override
  public void onSkip() {
    // Persists the phrase's in-memory star count, which detectIncorrect leaves at 0.
    mLocalData.updatePhraseStar(mPhrase.getId(), mPhrase.getReachStar());
  }

  /**
   * Audio
   */
  @Override
  @OnClick(R.id.ib_play_audio)
  public void playAudio() {
    // Ready means preparation has finished, so the clip restarts from the beginning. A player that
    // is still preparing ignores the click, and a missing player, e.g. after a failed setup, is
    // created again.
    if (mIsAudioReady) {
      mMediaPlayer.seekTo(0);
      mMediaPlayer.start();
    } else if (mMediaPlayer == null) {
      initAudio();
    }
  }

  @OnClick(R.id.ib_translate)
  public void translate() {
    if (eventListener != null) {
      eventListener.showWaiting();
    }
    String lan = SharedData.getInstance(getContext()).getLanguage();
    if (lan == null) {
      lan = "en";
    }
    // Both callbacks clear the waiting indicator shown above; on success the translation is
    // rendered in the status line.
    Translator.getInstance().translate(mPhrase.getPhrase(), lan, new Translator.TranslateListener() {
      @Override
      public void onSuccess(String dest) {
        setResult(dest);
      }

      @Override
      public void onError() {
        if (eventListener != null) {
          eventListener.hideWaiting();
        }
        Toast.makeText(getContext(), R.string.msg_translate_error, Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void initAudio() {
    // Releasing first keeps at most one native player alive; the ready flag stays false until
    // onPrepared fires.
    if (mMediaPlayer != null) {
      mMediaPlayer.release();
    }
    mIsAudioReady = false;
    mMediaPlayer = new MediaPlayer();
    try {
      mMediaPlayer.setDataSource(mPhrase.getAudioPath());
      mMediaPlayer.prepareAsync();
      mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
          mIsAudioReady = true;
        }
      });
    } catch (Exception ex) {
      ex.printStackTrace();
      if (mMediaPlayer != null) {
        mMediaPlayer.release();
      }
      mMediaPlayer = null;
      mIsAudioReady = false;
    }
  }

  private void setResult(String message) {
    if (eventListener != null) {
      eventListener.hideWaiting();
    }
    // API 24 added the flags argument; older devices use the single-argument form.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      mTvStatus.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
    } else {
      mTvStatus.setText(Html.fromHtml(message));
    }
  }

  private void init() {
    // The phrase text appears only if setPhrase ran before the view was created.
    if (mPhrase != null) {
      mTvPhrase.setText(mPhrase.getPhrase());
    }
  }

  private void detectCorrect() {
    String message = getString(R.string.label_correct);
    setResult(message);
    // A correct reading always earns the full star count, stored on the phrase and in LocalData
    // before the host moves on.
    int reachStar = Constant.NUMBER_STAR_PER_SENTENCE;
    mPhrase.setReachStar(reachStar);
    mLocalData.updatePhraseStar(mPhrase.getId(), reachStar);
    if (eventListener != null) {
      eventListener.playCorrectSound();
      eventListener.moveNext();
    }
  }

  private void detectIncorrect(AnalyzeResult result) {
    mPhrase.setReachStar(0);
    String message;
    // Without a word breakdown, the whole phrase is shown in the incorrect style.
    if (result == null || result.getWords() == null || result.getWordStatus() == null) {
      message = getString(R.string.label_word_incorrect, mPhrase.getPhrase());
      setResult(message);
    } else {
      List<String> words = result.getWords();
      List<Integer> status = result.getWordStatus();
      StringBuilder builder = new StringBuilder();
      // Each word is wrapped in the string resource for its status; a status outside the three
      // cases drops that word from the message.
      for (int i = 0; i < words.size(); i++) {
        switch (status.get(i)) {
          case AnalyzeResult.WORD_CORRECT:
            builder.append(getString(R.string.label_word_correct, words.get(i)) + " ");
            break;
          case AnalyzeResult.WORD_INCORRECT:
            builder.append(getString(R.string.label_word_incorrect, words.get(i)) + " ");
            break;
          case AnalyzeResult.WORD_REDUNDANCY:
            builder.append(getString(R.string.label_word_redundancy, words.get(i)) + " ");
            break;
          default:
            break;
        }
      }
      setResult(builder.toString());
    }

    if (eventListener != null) {
      eventListener.playIncorrectSound();
    }
    // The first two failures only increment the count. From the third on, e.g. with mReadTimes
    // already 2, the item is saved with the hard-item star value and the host is asked to show
    // Skip.
    if (mReadTimes < MIN_SKIP_COUNT) {
      mReadTimes ++;
    } else {
      mReadTimes ++;
      mLocalData.updatePhraseStar(mPhrase.getId(), Constant.STAR_FOR_HARD_ITEM);
      if (eventListener != null) {
        eventListener.showSkip();
      }
    }
  }
}
