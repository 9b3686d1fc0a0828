/*
 * Runs one practice session of a two-role conversation: it loads the conversation audio, gives
 * alternate sentences to the learner, plays the partner's sentences from the audio, and scores the
 * learner's spoken lines through speech recognition. mPosition is the shared cursor. The playback
 * timer and each recognition result increment it and call handleCurrentSentence, which reveals the
 * next sentence or, past the end, computes the conversation stars. setConversation and
 * setShowingList must be called before preparePractice, because the session starts from the audio
 * player's prepared callback and reads both lists.
 */
package com.garmetia.englishpronunciation.activity.practiceConversation;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.model.LocalData;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.model.speechToText.MySpeechRecognizer;
import com.garmetia.englishpronunciation.model.speechToText.SpeechToText;
import com.garmetia.englishpronunciation.object.AnalyzeResult;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.util.Analyzer;
import com.garmetia.englishpronunciation.util.Constant;

import java.util.List;

public class PracticeConversationPresenter {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private PracticeConversationContact.View mView;
    private Conversation mConversation;
    private List<Sentence> mSentences;
    /**
     * Subset of mSentences revealed so far, shared with the view. It grows by one per step, so its
     * last index equals mPosition.
     */
    private List<Sentence> mShowingSentences;
    /**
     * True when the learner speaks the even-indexed sentences (0, 2, 4...), false when the learner
     * speaks the odd ones.
     */
    private boolean mIsMeFirst;
    /**
     * Index into mSentences of the sentence being played or awaited.
     */
    private int mPosition;
    /**
     * Guards startRecord and stopRecord against repeated calls; it is cleared when the recognizer
     * returns results or an error.
     */
    private boolean mIsRecording;
    private Handler mDelayHandler;
    /**
     * Fires after a played sentence's duration to pause the audio and move to the next sentence.
     */
    private Runnable mWaitingFinishRunnable;

    private MediaPlayer mAudioPlayer;

    /**
     * Receives callbacks from the shared speech recognizer registered in the constructor, turning
     * them into status text and, on results, into scoring of the current sentence.
     */
    private MySpeechRecognizer.EventRecognizer eventRecognizer = new MySpeechRecognizer.EventRecognizer() {
        @Override
        public void onStartSpeech() {

        }

        @Override
        public void onError(int resultCode) {
            // On failure the position is not advanced, so the learner can record the same sentence
            // again.
            mIsRecording = false;
            mView.showStatus(R.string.error_speech_recognizer);
            mView.enableRecord();
        }

        @Override
        public void onResults(Bundle resultBundle) {
            mIsRecording = false;

            // Candidate transcriptions; a null or empty list is scored by recognizeResult as a
            // miss.
            List<String> sentences = resultBundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            recognizeResult(sentences);
        }

        @Override
        public void onEndSpeech() {
            mView.showStatus(R.string.label_html_recognizing);
        }

        @Override
        public void onReadyToSpeech() {
            mView.showStatus(R.string.label_html_recording);
        }
    };

    public PracticeConversationPresenter(Context context, PracticeConversationContact.View view) {
        mContext = context;
        mView = view;
        mIsMeFirst = false;
        mDelayHandler = new Handler();
        mWaitingFinishRunnable = new Runnable() {
            @Override
            public void run() {
                mPosition++;
                // Pauses only if the player is still playing, since the clip may already have
                // stopped.
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                }
                handleCurrentSentence();
            }
        };
        // Registers on the process-wide SpeechToText instance, so results for recordings started
        // here come back to this presenter.
        SpeechToText.getInstance(mContext).setEventRecognizer(eventRecognizer);

        SharedData data = SharedData.getInstance(context);
        // Passes I_SPEAK_FIRST as the fallback value for the stored read order.
        int role = data.getReadOrder(Constant.I_SPEAK_FIRST);
        mIsMeFirst = role == Constant.I_SPEAK_FIRST;
    }

    public void setConversation(Conversation conversation) {
        mConversation = conversation;
        mSentences = mConversation.getSentences();
    }

    public void setShowingList(List<Sentence> showingList) {
        mShowingSentences = showingList;
    }

    public void preparePractice() {
        loadAudio();
    }

    /**
     * Prepares the audio asynchronously, so practice starts only from onPrepared. If setting the
     * source throws, the stack trace is printed and no session starts.
     */
    private void loadAudio() {
        mAudioPlayer = new MediaPlayer();
        try {
            mAudioPlayer.setDataSource(mConversation.getAudioPath());
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    startPractice();
                }
            });
            mAudioPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void startPractice() {
        // Cancels a pending playback step so that a restart, as from setRole, does not advance the
        // new session.
        mDelayHandler.removeCallbacks(mWaitingFinishRunnable);
        for (int i = 0; i < mSentences.size(); i++) {
            // Clears earlier scores so a restarted session is scored from scratch.
            mSentences.get(i).setResult(null);
            mSentences.get(i).setReachStar(0);
            // Alternates roles: with mIsMeFirst true, sentences 0, 2, 4 are the learner's;
            // otherwise sentences 1, 3, 5 are.
            mSentences.get(i).setMySentence((mIsMeFirst && (i % 2 == 0)) || (!mIsMeFirst && (i % 2 != 0)));
        }
        mShowingSentences.clear();
        mPosition = 0;
        mView.updateSentences();
        mView.hideReview();
        if (mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
        // Rewinds the audio; each partner sentence later seeks to its own begin anyway.
        mAudioPlayer.seekTo(0);
        mIsRecording = false;

        handleCurrentSentence();
    }

    private void handleCurrentSentence() {
        // Refreshes existing rows first so the score set on the previous sentence becomes visible.
        mView.updateSentences();
        if (mPosition < mSentences.size()) {
            Sentence sen = mSentences.get(mPosition);
            // Appending here keeps mShowingSentences in step with mPosition, which is why
            // insertSentence can use mPosition as the row index.
            mShowingSentences.add(sen);
            mView.insertSentence(mPosition);
            mView.hideStatus();

            // For the learner's sentence the flow waits for startRecord and the recognizer
            // callback. Otherwise the partner's clip plays for end minus begin: for example, begin
            // 4000 and end 6500 post the next step 2500 ms later.
            if (sen.isMySentence()) {
                mView.enableRecord();
            } else {
                mView.disableRecord();
                mAudioPlayer.seekTo(sen.getBegin());
                mAudioPlayer.start();
                mDelayHandler.postDelayed(mWaitingFinishRunnable, sen.getEnd() - sen.getBegin());
            }
        } else {
            calculateResult();
        }
    }

    private void calculateResult() {
        mView.hideStatus();
        mView.enableRecord();
        float total = 0;
        float reach = 0;
        // Only the learner's sentences count: total is the per-sentence maximum summed over them,
        // and reach is the stars they earned.
        for (int i = 0; i < mSentences.size(); i++) {
            if (mSentences.get(i).isMySentence()) {
                total += Constant.NUMBER_STAR_PER_SENTENCE;
                reach += mSentences.get(i).getReachStar();
            }
        }
        float rate = reach / total * Constant.NUMBER_STAR_PER_CONVERSATION;
        // Rounds up to the nearest half star. For example, a ratio of 0.7 with a conversation
        // maximum of 3 gives 2.1; ceil(4.2) is 5, so the result is 2.5.
        rate = (float) Math.ceil(rate * 2) / 2;
        // Persists the rounded rate under this conversation's id before showing it.
        LocalData.getInstance(mContext).updateConversationStar(mConversation.getId(), rate);
        mView.showResult(mConversation.getName(), rate);
    }

    private void recognizeResult(List<String> results) {
        mView.disableRecord();

        // Scores the sentence at mPosition, the one recording was enabled for.
        Sentence sen = mSentences.get(mPosition);

        //If can not recognize speech
        if (results == null || results.size() == 0) {
            sen.setResult(mContext.getString(R.string.label_word_incorrect, sen.getText()));
            sen.setReachStar(0);
            mPosition++;
            handleCurrentSentence();
            return;
        }

        AnalyzeResult bestResult = null;
        //try to get the result which has most similarity with answers.
        for (int i = 0; i < results.size(); i++) {
            Log.i(TAG, "Result: " + results.get(i));
            // The first candidate that Analyzer reports as SAME wins at once. Otherwise the
            // highest similar rate is kept, and on a tie the earlier candidate stays because the
            // comparison is strict.
            AnalyzeResult result = Analyzer.compareSentence(sen.getText(), results.get(i));
            if (result.getResultCode() == AnalyzeResult.SAME) {
                bestResult = result;
                break;
            } else {
                if (bestResult == null || bestResult.getSimilarRate() < result.getSimilarRate()) {
                    bestResult = result;
                }
            }
        }

        // A best result that is not SAME goes to detectIncorrect, which also advances to the next
        // sentence.
        if (bestResult == null || bestResult.getResultCode() != AnalyzeResult.SAME) {
            //if answer is not correct
            detectIncorrect(bestResult);
            return;
        }

        // An exact match earns the full per-sentence stars.
        sen.setReachStar(Constant.NUMBER_STAR_PER_SENTENCE);
        sen.setResult(mContext.getString(R.string.label_correct));

        //Do the next one
        mPosition++;
        handleCurrentSentence();
    }

    /**
     * Detect incorrect then give a result note for this sentence
     */
    private void detectIncorrect(AnalyzeResult result) {
        Sentence sen = mSentences.get(mPosition);
        //can not get any result
        if (result == null || result.getWords() == null || result.getWordStatus() == null) {
            String message = mContext.getString(R.string.label_word_incorrect, sen.getText());
            sen.setReachStar(0);
            sen.setResult(message);

            //Do the next one
            mPosition++;
            handleCurrentSentence();
            return;
        }

        // Builds a note with one formatted label per word according to its status. status is read
        // at the same index as words, and codes other than the three handled add nothing.
        List<String> words = result.getWords();
        List<Integer> status = result.getWordStatus();
        StringBuilder builder = new StringBuilder();
        String separator = " ";
        for (int i = 0; i < words.size(); i++) {
            switch (status.get(i)) {
                case AnalyzeResult.WORD_INCORRECT:
                    builder.append(mContext.getString(R.string.label_word_incorrect, words.get(i)) + separator);
                    break;
                case AnalyzeResult.WORD_REDUNDANCY:
                    builder.append(mContext.getString(R.string.label_word_redundancy, words.get(i)) + separator);
                    break;
                case AnalyzeResult.WORD_CORRECT:
                    builder.append(mContext.getString(R.string.label_word_correct, words.get(i)) + separator);
                    break;
            }
        }
        sen.setResult(builder.toString());
        // Stars are the similar rate per word, scaled to the per-sentence maximum and rounded up
        // to a half star. For example, a rate of 3 over 4 words with a maximum of 3 gives 2.25;
        // ceil(4.5) is 5, so the result is 2.5.
        float rate = (float) result.getSimilarRate() / (float) words.size() * Constant.NUMBER_STAR_PER_SENTENCE;
        rate = (float) Math.ceil(rate * 2) / 2;
        sen.setReachStar(rate);

        //Do the next one
        mPosition++;
        handleCurrentSentence();
    }

    public void startRecord() {
        // Ignored while a recording is already running; the status text changes again when the
        // recognizer reports readiness.
        if (!mIsRecording) {
            mView.showStatus(R.string.label_html_preparing);
            mIsRecording = true;
            SpeechToText.getInstance(mContext).getSpeech().startListening();
        }
    }

    public void stopRecord() {
        if (mIsRecording) {
            mIsRecording = false;
            // Recording stays disabled until the recognizer's result or error callback decides the
            // next step.
            mView.disableRecord();
            SpeechToText.getInstance(mContext).getSpeech().stopListening();
        }
    }

    /**
     * Restarts the session from the first sentence with the new alternation; it uses the audio
     * player created by preparePractice.
     */
    public void setRole(int role) {
        mIsMeFirst = role == Constant.I_SPEAK_FIRST;
        startPractice();
    }

    /**
     * Releases the player, tears down the shared recognizer, and drops any pending playback step
     * so it cannot run against the released player.
     */
    public void destroy() {
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        SpeechToText.destroy();
        mDelayHandler.removeCallbacks(mWaitingFinishRunnable);
    }
}
