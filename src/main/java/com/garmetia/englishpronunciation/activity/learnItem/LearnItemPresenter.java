/*
 * Runs a learning session over one topic: it builds a fragment for each word, phrase or question
 * that local data loads, keeps the index of the item in focus, and moves the view forward. A
 * fragment that succeeds advances after a short delay, and a skip advances at once. Speech
 * recognizer callbacks and fragment callbacks both feed into the fragment at the current index,
 * while two players built from bundled assets give correct and incorrect feedback sounds. setTopic
 * must run before getFragments, and getFragments must run before anything that indexes mFragments.
 * calculateResult ends the session: it cancels delayed work, stores the resume position, totals
 * the stars, and releases the players and the recognizer.
 */
package com.garmetia.englishpronunciation.activity.learnItem;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.fragment.LearnItemFragment;
import com.garmetia.englishpronunciation.fragment.learnPhrase.LearnPhraseFragment;
import com.garmetia.englishpronunciation.fragment.learnQuestion.LearnQuestionFragment;
import com.garmetia.englishpronunciation.fragment.learnWord.LearnWordFragment;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.model.speechToText.MySpeechRecognizer;
import com.garmetia.englishpronunciation.model.speechToText.SpeechToText;
import com.garmetia.englishpronunciation.object.Phrase;
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.object.Set;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.object.Word;

import java.util.ArrayList;
import java.util.List;

public class LearnItemPresenter {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Delay in milliseconds between a non-skip advance and the swipe, or the finish dialog, that
     * it triggers.
     */
    private final int MOVE_DELAY = 500;

    /**
     * Delay in milliseconds before one retry of auto-play when the focused fragment's audio is not
     * ready yet; the retry is not reposted if the audio is still not ready.
     */
    private final int REPLAY_DEFAULT_TIME = 300;
    /**
     * How long, in milliseconds, an error status stays visible before mAutoHideErrorRunnable hides
     * it.
     */
    private final int AUTO_HIDE_ERROR_TIME = 1300;

    private LearnItemContact.View mView;
    private Context mContext;
    private List<LearnItemFragment> mFragments;
    private LocalData mLocalData;
    private Handler mDelayHandler;
    private MediaPlayer mCorrectPlayer;
    private MediaPlayer mIncorrectPlayer;

    private Runnable mReplayAudioRunnable;
    private Runnable mAutoHideErrorRunnable;
    private boolean mAutoPlay;

    private Topic mTopic;
    private Runnable mMoveNextRunnable;

    /**
     * Prevents startRecord from starting a second listen; only the recognizer's onError or
     * onResults clear it, not stopRecord.
     */
    private boolean mIsRecording = false;

    /**
     * Index of the focused fragment. It can equal mFragments.size() after the last item, which is
     * why most readers bound-check it.
     */
    private int mCurrentPosition = 0;

    public LearnItemPresenter(Context context, LearnItemContact.View view) {
        mView = view;
        mContext = context;
        mFragments = null;
        mLocalData = LocalData.getInstance(context);

        // Registers this presenter with the recognizer singleton so that recognition events reach
        // eventRecognizer; calculateResult destroys that singleton.
        SpeechToText.getInstance(context).setEventRecognizer(eventRecognizer);
        initMediaPlayer();
        mDelayHandler = new Handler();
        // Reads mCurrentPosition when it runs, not when it is posted, so it always swipes to the
        // latest index.
        mMoveNextRunnable = new Runnable() {
            @Override
            public void run() {
                swipeTo(mCurrentPosition);
            }
        };

        mReplayAudioRunnable = new Runnable() {
            @Override
            public void run() {
                // The index may have moved past the end before this delayed retry fires, hence the
                // size check.
                if ((mCurrentPosition < mFragments.size()) && mFragments.get(mCurrentPosition).isAudioReady()) {
                    mFragments.get(mCurrentPosition).playAudio();
                }
            }
        };

        mAutoHideErrorRunnable = new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideStatus();
                }
            }
        };

        // The auto-play setting is read once here, so a change made during the session does not
        // affect it.
        mAutoPlay = SharedData.getInstance(context).getAutoPlay();
    }

    /**
     * Prepares each player asynchronously from an asset. If anything fails, that player is
     * released and left null, and each later use checks for null, so the sound is simply not
     * played.
     */
    private void initMediaPlayer() {
        try {
            mCorrectPlayer = new MediaPlayer();
            AssetFileDescriptor afd = mContext.getAssets().openFd("correct.mp3");
            mCorrectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mCorrectPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mCorrectPlayer != null) {
                mCorrectPlayer.release();
                mCorrectPlayer = null;
            }
        }

        try {
            mIncorrectPlayer = new MediaPlayer();
            AssetFileDescriptor afd = mContext.getAssets().openFd("incorrect.mp3");
            mIncorrectPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mIncorrectPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (mIncorrectPlayer != null) {
                mIncorrectPlayer.release();
                mIncorrectPlayer = null;
            }
        }
    }

    public void setTopic(Topic topic) {
        mTopic = topic;
        // Resume index that calculateResult stored on the topic when the last session ended.
        mCurrentPosition = mTopic.getPreviousPosition();
        Log.i(TAG, "Start from + " + mCurrentPosition);
    }

    /**
     * Builds a new list on every call, replacing mFragments. Items before the resume index keep
     * their stored stars, and the rest are reset to zero. For example, resuming at 3 with 10 words
     * resets indices 3 to 9.
     */
    public List<LearnItemFragment> getFragments() {
        mFragments = new ArrayList<>();
        switch (mTopic.getSet()) {
            case Set.SET_WORD: {
                List<Word> words = mLocalData.loadWords(mTopic.getId());
                for (int i = 0; i < words.size(); i++) {
                    if (i >= mCurrentPosition) {
                        words.get(i).setReachStar(0);
                    }
                    LearnWordFragment fragment = new LearnWordFragment();
                    fragment.setWord(words.get(i));
                    fragment.setEventListener(fragmentEventListener);
                    mFragments.add(fragment);
                }
                break;
            }

            case Set.SET_PHRASE: {
                List<Phrase> phrases = mLocalData.loadPhrases(mTopic.getId());
                for (int i = 0; i < phrases.size(); i++) {
                    if (i >= mCurrentPosition) {
                        phrases.get(i).setReachStar(0);
                    }
                    LearnPhraseFragment fragment = new LearnPhraseFragment();
                    fragment.setPhrase(phrases.get(i));
                    fragment.setEventListener(fragmentEventListener);
                    mFragments.add(fragment);
                }
                break;
            }

            case Set.SET_QUESTION: {
                List<Question> questions = mLocalData.loadQuestions(mTopic.getId());
                for (int i = 0; i < questions.size(); i++) {
                    if (i >= mCurrentPosition) {
                        questions.get(i).setAnswerReachStar(0);
                        questions.get(i).setQuestionReachStar(0);
                    }
                    LearnQuestionFragment fragment = new LearnQuestionFragment();
                    fragment.setEventListener(fragmentEventListener);
                    fragment.setQuestion(questions.get(i));
                    mFragments.add(fragment);
                }
                break;
            }

        }

        return mFragments;
    }

    /**
     * Totals reached and remaining stars over every fragment, not only the ones already passed.
     */
    public void updateStar() {
        int reachStar = 0;
        int remainStar = 0;
        for (int i = 0; i < mFragments.size(); i++) {
            reachStar += mFragments.get(i).getReachStar();
            remainStar += mFragments.get(i).getRemainStar();
        }
        mView.updateStar(reachStar, remainStar);
    }

    /**
     * Calls onSkip only when skipping and the index is in range, then always advances. A skip
     * swipes or finishes at once, while a success waits MOVE_DELAY. Example: with 5 fragments at
     * index 4, nextItem(false) sets the index to 5, updates the stars, and shows the result after
     * 500 ms.
     */
    public void nextItem(boolean isSkip) {
        if (mCurrentPosition < mFragments.size()) {
            if (isSkip) {
                mFragments.get(mCurrentPosition).onSkip();
            }
        }
        mCurrentPosition += 1;
        if (mCurrentPosition < mFragments.size()) {
            updateStar();
            mView.hideSkip();
            if (!isSkip) {
                mDelayHandler.postDelayed(mMoveNextRunnable, MOVE_DELAY);
            } else {
                swipeTo(mCurrentPosition);
            }
        } else {
            updateStar();
            if (isSkip) {
                calculateResult(true);
            } else {
                mDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calculateResult(true);
                    }
                }, MOVE_DELAY);
            }


        }
    }

    /**
     * Ignores out-of-range positions. When auto-play is on, ready audio plays at once and cancels
     * any pending retry; otherwise one retry is scheduled.
     */
    private void swipeTo(int position) {
        if ((position < mFragments.size()) && (position >= 0)) {
            mFragments.get(position).focus();
            if (mAutoPlay) {
                if (mFragments.get(position).isAudioReady()) {
                    mFragments.get(position).playAudio();
                    mDelayHandler.removeCallbacks(mReplayAudioRunnable);
                } else {
                    mDelayHandler.postDelayed(mReplayAudioRunnable, REPLAY_DEFAULT_TIME);
                }
            }
            mView.swipeTo(position);

        }
    }

    public void calculateResult(boolean isFinish) {
        // A move or finish still pending must not run after learning has stopped.
        mDelayHandler.removeCallbacksAndMessages(null);
        // A finished topic stores 0, so the next session starts from the first item; an unfinished
        // one stores the current index to resume from.
        if (mCurrentPosition < mFragments.size()) {
            mTopic.setPreviousPosition(mCurrentPosition);
        } else {
            mTopic.setPreviousPosition(0);
        }

        int reachStar = 0;
        int passed = 0;

        for (int i = 0; i < mFragments.size(); i++) {
            reachStar += mFragments.get(i).getReachStar();
            if (mFragments.get(i).isPassed()) {
                passed++;
            }
        }

        if (mFragments.size() > 0) {
            mFragments.get(0).destroy();
        }

        if (mIncorrectPlayer != null) {
            mIncorrectPlayer.release();
        }
        if (mCorrectPlayer != null) {
            mCorrectPlayer.release();
        }

        SpeechToText.destroy();
        // Stopping early passes the topic on without totals, and finishing stores the reached
        // stars and the passed count on it before the dialog shows.
        if (!isFinish) {
            mView.stopLearning(mTopic, false);
        } else {
            mTopic.setReachStar(reachStar);
            mTopic.setLearnItem(passed);

            mView.showDialogFinish(mTopic);
        }
    }

    /**
     * Shows only the preparing status here; the recognizer callbacks then switch it to recording
     * on onReadyToSpeech and to recognizing on onEndSpeech.
     */
    public void startRecord() {
        if (!mIsRecording) {
            mView.showStatus(R.string.label_html_preparing);
            mIsRecording = true;
            SpeechToText.getInstance(mContext).getSpeech().startListening();
        }
    }

    /**
     * Shows waiting but leaves mIsRecording set until the recognizer reports a result or an error.
     */
    public void stopRecord() {
        if (mIsRecording) {
            mView.showWaiting();
            SpeechToText.getInstance(mContext).getSpeech().stopListening();
        }
    }

    public void recoverOldPosition() {
        swipeTo(mCurrentPosition);
    }

    private void showError(int messageId) {
        if (mView != null) {
            mView.showStatus(messageId);
            // Schedules the status to hide after AUTO_HIDE_ERROR_TIME.
            mDelayHandler.postDelayed(mAutoHideErrorRunnable, AUTO_HIDE_ERROR_TIME);
        }

    }

    /**
     * The role is saved for later sessions and applied only from the current index onward, so
     * items already done keep their role.
     */
    public void setRole(int role) {
        SharedData.getInstance(mContext).saveLearnQuestionRole(role);
        for (int i = mCurrentPosition; i < mFragments.size(); i++) {
            mFragments.get(i).setRole(role);
        }
    }

    /**
     * Question topics use the phrase help text, and an unmatched set returns an empty string.
     */
    public String getInfo() {
        String info = "";
        switch (mTopic.getSet()) {
            case Set.SET_WORD: {
                info = mContext.getString(R.string.msg_word_help);
                break;
            }

            case Set.SET_PHRASE: {
                info = mContext.getString(R.string.msg_phrase_help);
                break;
            }

            case Set.SET_QUESTION: {
                info = mContext.getString(R.string.msg_phrase_help);
                break;
            }
        }

        return info;
    }

    /**
     * Recognizer callbacks. Each one acts on the fragment at mCurrentPosition and clears
     * mIsRecording on results or error.
     */
    private MySpeechRecognizer.EventRecognizer eventRecognizer = new MySpeechRecognizer.EventRecognizer() {
        @Override
        public void onError(int errorCode) {
            Log.i(TAG, "speech error " + errorCode);
            mIsRecording = false;
            // A no-match error goes to the current fragment so that it can react itself. Any other
            // error, or one arriving past the end, hides waiting and shows the generic recognizer
            // error.
            if (mCurrentPosition < mFragments.size() && (errorCode == SpeechRecognizer.ERROR_NO_MATCH)) {
                mFragments.get(mCurrentPosition).onStopSpeechWithError(errorCode);

            } else {
                if (mView != null) {
                    mView.hideWaiting();
                }
                showError(R.string.error_speech_recognizer);
            }


        }

        @Override
        public void onResults(Bundle results) {
            mIsRecording = false;
            mView.hideStatus();
            // Results go to the current fragment, which reports back through fragmentEventListener
            // with sounds or moveNext; a null list is passed on unchanged. A null bundle or an
            // index past the end only hides waiting.
            if (results != null) {
                List<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (mCurrentPosition < mFragments.size()) {
                    int size = 0;
                    if (list != null) {
                        size = list.size();

                    }

                    for (int i = 0; i < size; i++) {
                        Log.i(TAG, "Result " + i + ": " + list.get(i));
                    }
                    mFragments.get(mCurrentPosition).onStopSpeechWithSuccess(list);
                    return;
                }
            }
            if (mView != null) {
                mView.hideWaiting();
            }
        }

        @Override
        public void onReadyToSpeech() {
            mView.showStatus(R.string.label_html_recording);
            if (mCurrentPosition < mFragments.size()) {
                mFragments.get(mCurrentPosition).onStartSpeech();
            }
        }

        @Override
        public void onStartSpeech() {

        }

        @Override
        public void onEndSpeech() {
            mView.showStatus(R.string.label_html_recognizing);

        }
    };

    /**
     * Callbacks that fragments use to reach the view and the presenter; moveNext is the non-skip
     * path into nextItem, so a success advances after MOVE_DELAY.
     */
    private LearnItemFragment.EventListener fragmentEventListener = new LearnItemFragment.EventListener() {
        @Override
        public void showSkip() {
            mView.showSkip();
        }

        @Override
        public void moveNext() {
            nextItem(false);
        }

        @Override
        public void playCorrectSound() {
            mView.hideStatus();
            if (mCorrectPlayer != null) {
                // Rewinding lets repeated feedback play from the start each time.
                mCorrectPlayer.seekTo(0);
                mCorrectPlayer.start();
            }

        }

        @Override
        public void playIncorrectSound() {
            mView.hideStatus();
            if (mIncorrectPlayer != null) {
                mIncorrectPlayer.seekTo(0);
                mIncorrectPlayer.start();
            }

        }

        @Override
        public void showWaiting() {
            mView.showWaiting();
        }

        @Override
        public void hideWaiting() {
            mView.hideWaiting();
        }

        @Override
        public void onError(int messageId) {
            showError(messageId);
        }
    };
}
