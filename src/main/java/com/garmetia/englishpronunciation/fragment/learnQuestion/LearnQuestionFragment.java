/*
 * Drives one question-and-answer practice card: it shows either the question text or its answer,
 * plays each side's recorded audio, scores the learner's speech against the side that matches the
 * current role, and records stars. Speech results arrive through onStopSpeechWithSuccess or
 * onStopSpeechWithError, are reduced to a best match, and are routed to detectCorrect or
 * detectIncorrect. Those two set stars on the Question, save them through LocalData, update the
 * status text and notify the event listener. The two MediaPlayers are static, so every instance
 * shares them; focus rebuilds them for the current question, and their completion callbacks drive
 * the next step. setQuestion must be called before the view is created, for the texts to be
 * filled, and before focus, which reads the question.
 */
package com.garmetia.englishpronunciation.fragment.learnQuestion;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.util.Log;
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
import com.garmetia.englishpronunciation.object.Question;
import com.garmetia.englishpronunciation.util.Analyzer;
import com.garmetia.englishpronunciation.util.Constant;

import java.util.List;

public class LearnQuestionFragment extends LearnItemFragment {
    /**
     * Role values for mRole: I_ASK scores the learner on the question text, and I_ANSWER scores
     * them on the answer text.
     */
    public static final int I_ASK = 0;
    public static final int I_ANSWER = 1;

    /**
     * The side of the card that is visible; the play and translate buttons act on this side.
     */
    private final int SECTION_QUESTION = 0;
    private final int SECTION_ANSWER = 1;

    /**
     * Milliseconds that detectCorrect waits in the asking role before it reveals the answer and
     * plays its audio.
     */
    private final int SHOW_ANSWER_DELAY = 1000;

    /**
     * These are static, so the players are shared by every instance of this fragment, and
     * initAudio or destroy on any instance replaces or releases them for all.
     */
    private static MediaPlayer mQuestionPlayer;
    private static MediaPlayer mAnswerPlayer;

    @BindView(R.id.tv_question)
    TextView mTvQuestion;

    @BindView(R.id.tv_question_status)
    TextView mTvQuestionStatus;

    @BindView(R.id.tv_answer)
    TextView mTvAnswer;

    @BindView(R.id.tv_answer_status)
    TextView mTvAnswerStatus;

    @BindView(R.id.tv_type)
    TextView mTvType;

    private final String TAG = getClass().getSimpleName();

    /**
     * Set by detectCorrect and cleared by the answer player's completion listener, which moves on
     * after a correct question reading.
     */
    private boolean mIsRecordCorrect = false;

    /**
     * Becomes true once the views are bound, so setRole touches views only after onCreateView.
     */
    private boolean mIsInit = false;

    private LocalData mLocalData;
    private Question mQuestion;

    private int mCurrentSection;
    private int mRole;

    /**
     * Counts incorrect attempts, and is compared with MIN_SKIP_COUNT to decide when skipping is
     * offered.
     */
    private int mReadTimes;

    /**
     * The starting role comes from the saved preference, and the card starts on the question side.
     */
    public LearnQuestionFragment() {
        mLocalData = LocalData.getInstance(getContext());
        mQuestion = null;
        mCurrentSection = SECTION_QUESTION;
        mRole = SharedData.getInstance(getContext()).getLearnQuestionRole();
        mReadTimes = 0;
    }

    /**
     * An unchanged role does nothing. Once the views exist, a role change returns the card to the
     * question side. In the answer role, a ready question player is also replayed from the start
     * so the learner hears what to answer.
     */
    @Override
    public void setRole(int role) {
        if (mRole != role) {
            mRole = role;
            if(mIsInit) {
                showQuestion();
                mCurrentSection = SECTION_QUESTION;
            }

            if (mRole != I_ASK && mQuestionPlayer != null && mIsInit) {
                mQuestionPlayer.seekTo(0);
                mQuestionPlayer.start();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_learn_question,
                container, false);
        // Views must be bound before init sets their text, and mIsInit is raised only after both
        // steps.
        ButterKnife.bind(this, view);
        init();
        mIsInit = true;
        return view;
    }

    public void setQuestion(Question question) {
        this.mQuestion = question;
    }

    /**
     * Rebuilds both players for the current question each time the card gains focus; mQuestion
     * must not be null here.
     */
    @Override
    public void focus() {
        Log.i(TAG, "Focus " + mQuestion.getId());
        initAudio();
    }

    /**
     * Picks the best recognition candidate. The first candidate that matches the target exactly
     * wins at once; otherwise the highest similar rate wins, and a tie keeps the earlier
     * candidate. For example, rates 40, 70 and 70 keep the second. A null or empty list counts as
     * incorrect without scoring.
     */
    @Override
    public void onStopSpeechWithSuccess(List<String> resultsRecognition) {
        if (eventListener != null) {
            eventListener.showWaiting();
        }

        if (resultsRecognition == null || resultsRecognition.size() == 0) {
            detectIncorrect(null);
            return;
        }
        AnalyzeResult best = null;
        for (int i = 0; i < resultsRecognition.size(); i++) {
            AnalyzeResult result;
            // The target text follows the role: the question when asking, the answer when
            // answering.
            if (mRole == I_ASK) {
                result = Analyzer.compareSentence(mQuestion.getQuestion(),
                        resultsRecognition.get(i));
            } else {
                result = Analyzer.compareSentence(mQuestion.getAnswer(),
                        resultsRecognition.get(i));
            }

            // result code 1 means the sentence was read correctly
            if (result.getResultCode() == AnalyzeResult.SAME) {
                best = result;
                break;
            } else {
                if (best == null) {
                    best = result;
                } else {
                    if (best.getSimilarRate() < result.getSimilarRate()) {
                        best = result;
                    }
                }
            }
        }
        if (best == null || best.getResultCode() != AnalyzeResult.SAME) {
            detectIncorrect(best);
        } else {
            detectCorrect();
        }
    }

    /**
     * A no-match error counts as a wrong reading, with feedback and skip counting. Any other error
     * clears both stars and hides the waiting indicator, without saving anything.
     */
    @Override
    public void onStopSpeechWithError(int speechError) {
        if (speechError == SpeechRecognizer.ERROR_NO_MATCH) {
            detectIncorrect(null);
        } else {
            mQuestion.setQuestionReachStar(0);
            mQuestion.setAnswerReachStar(0);

            if(eventListener != null) {
                eventListener.hideWaiting();
            }
        }
    }

    /**
     * Stars are kept on one side only, so the question's count is used when it is positive, and
     * the answer's count otherwise.
     */
    @Override
    public int getReachStar() {
        return mQuestion.getQuestionReachStar() > 0 ? mQuestion
                .getQuestionReachStar() : mQuestion.getAnswerReachStar();
    }

    /**
     * Passed means either side reached the full star count; a card with no question is never
     * passed.
     */
    @Override
    public boolean isPassed() {
        return mQuestion != null
                && (Constant.NUMBER_STAR_PER_SENTENCE == mQuestion.getQuestionReachStar() || Constant.NUMBER_STAR_PER_SENTENCE == mQuestion
                .getAnswerReachStar());
    }

    @Override
    public int getRemainStar() {
        return mQuestion != null ? Constant.NUMBER_STAR_PER_SENTENCE - getReachStar() : 0;
    }

    /**
     * Clears the previous status on the side being scored before a new attempt.
     */
    @Override
    public void onStartSpeech() {
        if(mRole == I_ASK) {
            mTvQuestionStatus.setText("");
        } else {
            mTvAnswerStatus.setText("");
        }
    }

    /**
     * Releases the shared static players, which also affects other instances, and marks audio as
     * not ready so a later play request rebuilds them.
     */
    @Override
    public void destroy() {
        if (mQuestionPlayer != null) {
            mQuestionPlayer.release();
            mQuestionPlayer = null;
        }

        if (mAnswerPlayer != null) {
            mAnswerPlayer.release();
            mAnswerPlayer = null;
        }
        mIsAudioReady = false;
    }

    /**
     * Skipping saves zero stars for both sides.
     */
    @Override
    public void onSkip() {
        mLocalData.updateQuestionStar(mQuestion.getId(), 0, 0);
    }

    /**
     * Only the answer role plays here: the question audio starts from the beginning, and its
     * completion reveals the answer. When audio is not ready and a player is missing, the players
     * are rebuilt instead of played, so the call must be made again to hear anything.
     */
    @Override
    public void playAudio() {
        if (mIsAudioReady) {
            if (mRole == I_ANSWER) {
                mQuestionPlayer.seekTo(0);
                mQuestionPlayer.start();
                if (eventListener != null) {
                    eventListener.showWaiting();
                }
            }
        } else {
            if (mAnswerPlayer == null || mQuestionPlayer == null) {
                initAudio();
            }
        }
    }

    /**
     * Plays the recording of the visible side from the start; the completion listeners hide the
     * waiting indicator again.
     */
    @OnClick(R.id.ib_play_audio)
    public void playQuestionOrAnswerAudio() {
        if (mIsAudioReady) {
            if (mCurrentSection == SECTION_QUESTION) {
                mQuestionPlayer.seekTo(0);
                mQuestionPlayer.start();
            } else {
                mAnswerPlayer.seekTo(0);
                mAnswerPlayer.start();
            }

            if (eventListener != null) {
                eventListener.showWaiting();
            }
        } else {
            if (mAnswerPlayer == null || mQuestionPlayer == null) {
                initAudio();
            }
        }
    }

    /**
     * Translates the visible side into the saved language, which defaults to "en", and shows the
     * result as HTML in that side's status line. On error the waiting indicator is hidden and a
     * toast is shown.
     */
    @OnClick(R.id.ib_translate)
    public void translate() {
        if (eventListener != null) {
            eventListener.showWaiting();
        }

        String language = SharedData.getInstance(getContext()).getLanguage();
        if (language == null) {
            language = "en";
        }

        if (mCurrentSection == SECTION_QUESTION) {
            Translator.getInstance().translate(mQuestion.getQuestion(), language, new Translator.TranslateListener() {
                @Override
                public void onSuccess(String dest) {
                    setQuestionResult(dest);
                }

                @Override
                public void onError() {
                    if (eventListener != null) {
                        eventListener.hideWaiting();
                    }

                    Toast.makeText(getContext(), R.string.msg_translate_error, Toast.LENGTH_SHORT).show();
                }

            });
        } else {
            Translator.getInstance().translate(mQuestion.getAnswer(), language, new Translator.TranslateListener() {
                @Override
                public void onSuccess(String dest) {
                    setAnswerResult(dest);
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
    }

    /**
     * Releases any previous players, then creates and synchronously prepares two new ones for the
     * current question's audio paths. If any step throws, both players are released and nulled and
     * mIsAudioReady stays false, so later play requests call initAudio again.
     */
    private void initAudio() {
        if (mQuestionPlayer != null) {
            mQuestionPlayer.release();
        }
        if (mAnswerPlayer != null) {
            mAnswerPlayer.release();
        }

        mIsAudioReady = false;
        mQuestionPlayer = new MediaPlayer();
        mAnswerPlayer = new MediaPlayer();
        try {
            mQuestionPlayer.setDataSource(mQuestion.getQuestionAudioPath());
            mAnswerPlayer.setDataSource(mQuestion.getAnswerAudioPath());
            mQuestionPlayer.prepare();
            mAnswerPlayer.prepare();

            // In the asking role, after a correct reading, the end of the answer audio clears the
            // flag and moves the card on. The waiting indicator is hidden in every case.
            mAnswerPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (mIsRecordCorrect && mRole == I_ASK
                                    && eventListener != null) {
                                mIsRecordCorrect = false;
                                eventListener.moveNext();
                            }
                            if (eventListener != null) {
                                eventListener.hideWaiting();
                            }
                        }
                    });

            // In the answer role, the end of the question audio reveals the answer that the
            // learner must read.
            mQuestionPlayer
                    .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            if (mRole == I_ANSWER) {
                                showAnswer();
                            }
                            if (eventListener != null) {
                                eventListener.hideWaiting();
                            }
                        }
                    });

            // Reached only when both sources were set and both players prepared.
            mIsAudioReady = true;
        } catch (Exception e) {
            e.printStackTrace();

            if (mAnswerPlayer != null) {
                mAnswerPlayer.release();
                mAnswerPlayer = null;
            }

            if (mQuestionPlayer != null) {
                mQuestionPlayer.release();
                mQuestionPlayer = null;
            }

            mIsAudioReady = false;
        }
    }

    /**
     * Shows the result in the question status line and switches the card to the question side.
     * From Android N the legacy HTML mode flag is used; older versions use the one-argument
     * fromHtml.
     */
    private void setQuestionResult(String result) {
        if (eventListener != null) {
            eventListener.hideWaiting();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvQuestionStatus.setText(Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvQuestionStatus.setText(Html.fromHtml(result));
        }

        showQuestion();
        mCurrentSection = SECTION_QUESTION;
    }

    /**
     * Same as setQuestionResult, but for the answer status line and the answer side.
     */
    private void setAnswerResult(String result) {
        if (eventListener != null) {
            eventListener.hideWaiting();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvAnswerStatus.setText(Html.fromHtml(result, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvAnswerStatus.setText(Html.fromHtml(result));
        }

        showAnswer();
        mCurrentSection = SECTION_ANSWER;
    }

    /**
     * Fills both texts after binding; with no question set, the views keep the text from their
     * layout.
     */
    private void init() {
        if (mQuestion != null) {
            mTvQuestion.setText(mQuestion.getQuestion());
            mTvAnswer.setText(mQuestion.getAnswer());

            showType(getString(R.string.label_question_type));
        }
    }

    /**
     * Gives full stars to the side just read and zero to the other, saves both, and plays the
     * correct sound. In the answer role the card moves on at once. In the asking role, after
     * SHOW_ANSWER_DELAY the answer is shown and its audio played, and the end of that audio moves
     * on through mIsRecordCorrect.
     */
    private void detectCorrect() {
        String result = getString(R.string.label_correct);
        if (mRole == I_ASK) {
            mQuestion.setQuestionReachStar(Constant.NUMBER_STAR_PER_SENTENCE);
            mQuestion.setAnswerReachStar(0);

            setQuestionResult(result);
        } else {
            mQuestion.setAnswerReachStar(Constant.NUMBER_STAR_PER_SENTENCE);
            mQuestion.setQuestionReachStar(0);

            setAnswerResult(result);
        }

        mLocalData.updateQuestionStar(mQuestion.getId(),
                mQuestion.getQuestionReachStar(), mQuestion.getAnswerReachStar());

        if (eventListener != null) {
            eventListener.playCorrectSound();
        }
        mIsRecordCorrect = true;

        if (mRole == I_ANSWER) {
            if (eventListener != null) {
                eventListener.moveNext();
            }
        } else {
            // new Handler() uses the calling thread's looper, so the delayed step runs on the
            // thread that delivered the speech result.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswer();
                    // destroy() on another page may have released the shared players since.
                    if (mIsAudioReady && mAnswerPlayer != null) {
                        mAnswerPlayer.start();
                        if (eventListener != null) {
                            eventListener.showWaiting();
                        }
                    }
                }
            }, SHOW_ANSWER_DELAY);

        }
    }

    /**
     * Clears both stars, then builds per-word feedback from the analysis. When there is no word
     * data, it marks the whole target sentence as incorrect. Each formatted word label is followed
     * by a space.
     */
    private void detectIncorrect(AnalyzeResult result) {
        mQuestion.setAnswerReachStar(0);
        mQuestion.setQuestionReachStar(0);

        if (result != null && result.getWords() != null
                && result.getWordStatus() != null) {
            List<String> words = result.getWords();
            List<Integer> status = result.getWordStatus();

            StringBuilder resultBuilder = new StringBuilder();

            // word status: 100 incorrect, 101 correct, 103 redundant
            for (int i = 0; i < words.size(); i++) {
                // Statuses are read by the same index as words, so the status list must hold at
                // least as many entries; a status outside the three handled values adds nothing
                // for that word.
                switch (status.get(i)) {
                    case AnalyzeResult.WORD_INCORRECT:
                        resultBuilder.append(getString(R.string.label_word_incorrect,
                                words.get(i)) + " ");
                        break;

                    case AnalyzeResult.WORD_CORRECT:
                        resultBuilder.append(getString(R.string.label_word_correct,
                                words.get(i)) + " ");
                        break;

                    case AnalyzeResult.WORD_REDUNDANCY:
                        resultBuilder.append(getString(
                                R.string.label_word_redundancy, words.get(i))
                                + " ");
                }
            }

            if (mRole == I_ASK) {
                setQuestionResult(resultBuilder.toString());
            } else {
                setAnswerResult(resultBuilder.toString());
            }
        } else {
            if (mRole == I_ASK) {
                String resultString = getString(R.string.label_word_incorrect,
                        mQuestion.getQuestion());
                setQuestionResult(resultString);
            } else {
                String resultString = getString(R.string.label_word_incorrect,
                        mQuestion.getAnswer());
                setAnswerResult(resultString);
            }
        }

        if (eventListener != null) {
            eventListener.playIncorrectSound();
        }

        // The first MIN_SKIP_COUNT failures are only counted; each later failure also saves zero
        // stars and offers a skip. With a value of 2, the counter goes 0 to 1, then 1 to 2, and
        // the third failure shows the skip.
        if (mReadTimes < MIN_SKIP_COUNT) {
            mReadTimes++;
        } else {
            mReadTimes++;
            mLocalData.updateQuestionStar(mQuestion.getId(), 0, 0);
            if (eventListener != null) {
                eventListener.showSkip();
            }
        }
    }

    @OnClick({R.id.view_content, R.id.view_container})
    public void showOrHideQuestion() {
        flipQuestionAnswer();
    }

    /**
     * Toggles the visible side and returns true. While either player is playing, it reports
     * error_audio_playing and returns false, so the shown side stays in step with the audio.
     */
    public boolean flipQuestionAnswer() {
        if ((mQuestionPlayer != null && mQuestionPlayer.isPlaying())
                || (mAnswerPlayer != null && mAnswerPlayer.isPlaying())) {
            if (eventListener != null) {
                eventListener.onError(R.string.error_audio_playing);
            }

            return false;
        }

        if (mCurrentSection == SECTION_QUESTION) {
            mCurrentSection = SECTION_ANSWER;
            showAnswer();
        } else {
            mCurrentSection = SECTION_QUESTION;
            showQuestion();
        }

        return true;
    }

    /**
     * Only one side's text and status line are visible at a time, and the type label is switched
     * to match.
     */
    private void showQuestion() {
        mTvAnswer.setVisibility(View.GONE);
        mTvAnswerStatus.setVisibility(View.GONE);

        mTvQuestion.setVisibility(View.VISIBLE);
        mTvQuestionStatus.setVisibility(View.VISIBLE);

        showType(getString(R.string.label_question_type));
    }

    private void showAnswer() {
        mTvAnswer.setVisibility(View.VISIBLE);
        mTvAnswerStatus.setVisibility(View.VISIBLE);

        mTvQuestion.setVisibility(View.GONE);
        mTvQuestionStatus.setVisibility(View.GONE);

        showType(getString(R.string.label_answer_type));
    }

    /**
     * Type labels are parsed as HTML, using the legacy mode flag from Android N onward.
     */
    private void showType(String type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvType.setText(Html.fromHtml(type, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvType.setText(Html.fromHtml(type));
        }
    }
}
