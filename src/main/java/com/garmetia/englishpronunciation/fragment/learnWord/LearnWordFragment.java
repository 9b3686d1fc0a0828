/*
 * Drives one pronunciation-practice screen for a single Word: it fills the layout with the word,
 * its pronunciation, up to two meanings and up to two related family words, plays their audio,
 * requests a translation and grades speech-recognition results. setWord must run before
 * onCreateView and focus, because initView and the audio setup both read mWord. The three
 * MediaPlayers are static, so every instance shares them: focusing one fragment releases whatever
 * players another prepared, and destroy frees them. A graded attempt updates the word's stars in
 * memory and, on success or after repeated failure, writes them through LocalData before notifying
 * eventListener.
 */
package com.garmetia.englishpronunciation.fragment.learnWord;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garmetia.englishpronunciation.object.Word;
import com.garmetia.englishpronunciation.util.Analyzer;
import com.garmetia.englishpronunciation.util.Constant;

import java.util.List;

public class LearnWordFragment extends LearnItemFragment {
    @BindView(R.id.view_more_detail) View mViewMoreDetail;
    @BindView(R.id.view_recognize_word) View mViewRecognizeWord;

    @BindView(R.id.view_family) View mViewFamily;
    @BindView(R.id.view_family1) View mViewFamily1;
    @BindView(R.id.view_family2) View mViewFamily2;
    @BindView(R.id.view_meaning2) View mViewMeaning2;
    @BindView(R.id.view_meaning1) View mViewMeaning1;
    @BindView(R.id.tv_word) TextView mTvWord;
    @BindView(R.id.tv_word_small) TextView mTvWordSmall;
    @BindView(R.id.tv_pron) TextView mTvPron;
    @BindView(R.id.iv_category_1) ImageView mIvCategory1;
    @BindView(R.id.tv_meaning_1) TextView mTvMeaning1;
    @BindView(R.id.iv_category_2) ImageView mIvCategory2;
    @BindView(R.id.tv_meaning_2) TextView mTvMeaning2;
    @BindView(R.id.tv_family1) TextView mTvFamily1;
    @BindView(R.id.iv_family1_category) ImageView mIvFamily1Category;
    @BindView(R.id.tv_family2) TextView mTvFamily2;
    @BindView(R.id.iv_family2_category) ImageView mIvFamily2Category;
    @BindView(R.id.tv_family1_pron) TextView mTvFamily1Pron;
    @BindView(R.id.tv_family2_pron) TextView mTvFamily2Pron;
    @BindView(R.id.tv_status) TextView mTvStatus;
    private Word mWord;
    /**
     * Number of wrong answers graded so far. It grows by one per miss up to MIN_SKIP_COUNT and
     * loosens the similarity threshold in onStopSpeechWithSuccess.
     */
    private int mNumberRecord = 0;
    private LocalData mData = LocalData.getInstance(getContext());
    /**
     * Readiness of this player is tracked by the inherited mIsAudioReady flag, which the prepared
     * callback sets.
     */
    private static MediaPlayer mAudioPlayer = null;
    private static MediaPlayer mF1Player = null;
    private static MediaPlayer mF2Player = null;

    public void setWord(Word word) {
        mWord = word;
    }

    @Override
    public void focus() {
        // Rebuilds all three players for this fragment's word, replacing the ones left by
        // whichever fragment was focused before.
        initAudio();
        initF1Audio();
        initF2Audio();
    }

    private void initAudio(){
        // The previous player is released first because the static field is about to be
        // overwritten and its native resources would otherwise stay held.
        if(mAudioPlayer != null){
            mAudioPlayer.release();
        }
        // Cleared before preparation starts, so playAudio ignores taps until onPrepared fires.
        mIsAudioReady = false;
        mAudioPlayer = new MediaPlayer();
        try {
            mAudioPlayer.setDataSource(mWord.getAudioPath());
            mAudioPlayer.prepareAsync();
            mAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mIsAudioReady = true;
                }
            });
        } catch (Exception e) {
            // If setting the data source or preparing fails, the player is unusable, so it is
            // released and nulled and playAudio then does nothing.
            if(mAudioPlayer != null){
                mAudioPlayer.release();
                mAudioPlayer = null;
            }
            mIsAudioReady = false;
        }
    }


    private void initF1Audio(){
        if(mF1Player != null){
            mF1Player.release();
        }
        try {
            // A word without a first family entry gets no player, so playF1Audio becomes a no-op.
            if(mWord.hasFamily1()){
                mF1Player = new MediaPlayer();
                mF1Player.setDataSource(mWord.getFamily1AudioPath());
                mF1Player.prepareAsync();
            }else{
                mF1Player = null;
            }
        } catch (Exception ignored) {
            if(mF1Player != null){
                mF1Player.release();
                mF1Player = null;
            }
        }
    }

    private void initF2Audio(){
        if(mF2Player != null){
            mF2Player.release();
        }
        try {
            if(mWord.hasFamily2()){
                mF2Player = new MediaPlayer();
                mF2Player.setDataSource(mWord.getFamily2AudioPath());
                mF2Player.prepareAsync();
            }else{
                mF2Player = null;
            }
        } catch (Exception ignored) {
            if(mF2Player != null){
                mF2Player.release();
                mF2Player = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_word, container, false);
        // Binding must come before initView, which writes into the bound views.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @OnClick(R.id.ib_translate)
    public void translate(){
        if(eventListener != null){
            eventListener.showWaiting();
        }
        // Falls back to English when no target language has been saved.
        String lan = SharedData.getInstance(getContext()).getLanguage();
        if(lan == null){
            lan = "en";
        }
        // On success the translated text is shown in the status line through setResult, which also
        // hides the waiting indicator. On failure the indicator is hidden and a toast is shown.
        Translator.getInstance().translate(mWord.getWord(), lan,  new Translator.TranslateListener() {
            @Override
            public void onSuccess(String dest) {
                setResult(dest);
            }

            @Override
            public void onError() {
                if(eventListener != null){
                    eventListener.hideWaiting();
                }
                Toast.makeText(getContext(), R.string.msg_translate_error, Toast.LENGTH_LONG)
                        .show();
            }
        });
    }

    @OnClick(R.id.ib_play_audio)
    @Override
    public void playAudio(){
        // Both checks matter. The flag stays false until asynchronous preparation ends, and the
        // player is null after a failed setup.
        if(mIsAudioReady && mAudioPlayer != null){
            // Rewinding makes each tap replay from the start instead of resuming.
            mAudioPlayer.seekTo(0);
            mAudioPlayer.start();
        }
    }

    @OnClick(R.id.ib_play_f1_audio)
    public void playF1Audio(){
        if(mF1Player != null){
            mF1Player.seekTo(0);
            mF1Player.start();
        }
    }

    @OnClick(R.id.ib_play_f2_audio)
    public void playF2Audio(){
        if(mF2Player != null){
            mF2Player.seekTo(0);
            mF2Player.start();
        }
    }

    @Override
    public void onStopSpeechWithSuccess(List<String> results) {
        // Keeps the best score among all recognition candidates. A null or empty list leaves it at
        // 0.0, which fails every threshold.
        double maxSimilar = 0.0;
        if(results != null && results.size() > 0){
            for(int i = 0; i < results.size(); i++){
                double similar = Analyzer.compareWord(mWord.getWord(), results.get(i));
                if(similar > maxSimilar){
                    maxSimilar = similar;
                }
            }
        }
        if(mViewRecognizeWord.getVisibility() != View.VISIBLE){
            mViewRecognizeWord.setVisibility(View.VISIBLE);
            mViewMoreDetail.setVisibility(View.GONE);
        }
        // Tolerance grows by 0.1 per earlier miss, capped at two misses: with mNumberRecord 0 the
        // threshold is 1.0, with 1 it is 0.9, and with 2 or more it is 0.8.
        int des = mNumberRecord > 2 ? 2 : mNumberRecord;
        if (maxSimilar >= 1 - des * 0.1) {
            detectCorrect();
        } else {
            detectIncorrect();
        }
    }

    @Override
    public void destroy(){
        // Each player is null-checked because setup may have skipped it or failed. All three are
        // nulled before the parent tears down.
        if(mAudioPlayer != null){
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if(mF1Player != null){
            mF1Player.release();
            mF1Player = null;
        }
        if(mF2Player != null){
            mF2Player.release();
            mF2Player = null;
        }
        super.destroy();
    }

    @Override
    public boolean isAudioReady(){
        return super.isAudioReady();
    }

    /**
     * Full stars are saved right away, then listeners play the success sound and advance to the
     * next item.
     */
    private void detectCorrect() {
        String status = getString(R.string.label_correct);
        setResult(status);
        mWord.setReachStar(Constant.NUMBER_STAR_PER_WORD);
        mData.updateWordReachStar(mWord.getId(), mWord.getReachStar());
        if(eventListener != null){
            eventListener.playCorrectSound();
            eventListener.moveNext();
        }
        hideDetail();
    }

    /**
     * A miss zeroes the stars in memory without saving them. The hard-item stars are persisted and
     * skip is offered only once mNumberRecord has reached MIN_SKIP_COUNT.
     */
    private void detectIncorrect() {
        mWord.setReachStar(0);
        String status = getString(R.string.label_word_incorrect, mWord.getWord());
        setResult(status);
        if(eventListener != null){
            eventListener.playIncorrectSound();
        }
        // mNumberRecord stops at MIN_SKIP_COUNT, so every later miss takes the else branch again,
        // rewriting the same value and showing skip again.
        if (mNumberRecord < MIN_SKIP_COUNT) {
            mNumberRecord++;
        } else {
            mData.updateWordReachStar(mWord.getId(), Constant.STAR_FOR_HARD_ITEM);
            if(eventListener != null){
                eventListener.showSkip();
            }
        }
        hideDetail();
    }

    /**
     * Status strings may contain HTML markup, so they are parsed rather than set as plain text.
     * API 24 and later use the overload that takes a flag; older releases only have the
     * one-argument form.
     */
    private void setResult(String status){
        if(eventListener != null){
            eventListener.hideWaiting();
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            mTvStatus.setText(Html.fromHtml(status, Html.FROM_HTML_MODE_LEGACY));
        }else{
            mTvStatus.setText(Html.fromHtml(status));
        }
    }

    @Override
    public void onStopSpeechWithError(int errorCode) {
        // A no-match result counts as a wrong pronunciation, including toward the skip count. Any
        // other recognizer error resets the stars and reports a general error without counting as
        // a miss.
        if(errorCode == SpeechRecognizer.ERROR_NO_MATCH){
            detectIncorrect();
        }else{
            mWord.setReachStar(0);
            if(eventListener != null){
                eventListener.hideWaiting();
                eventListener.onError(R.string.error_speech_recognizer);
            }
            hideDetail();
        }
    }

    @Override
    public int getReachStar(){
        return mWord.getReachStar();
    }

    @Override
    public int getRemainStar() {
        return mWord.getRemainStar();
    }

    @Override
    public void onStartSpeech() {
        // Clears the previous verdict while a new attempt is being recorded.
        mTvStatus.setText("");
    }

    @Override
    public boolean isPassed() {
        // Within this class, only detectCorrect assigns the full star count.
        return mWord.getReachStar() == Constant.NUMBER_STAR_PER_WORD;
    }

    @Override
    public void onSkip() {
        // Persists the stars as they stand in memory, which is 0 after any graded miss or
        // recognizer error in this session.
        mData.updateWordReachStar(mWord.getId(), mWord.getReachStar());
    }

    /**
     * Each optional section is shown only when the word has content for it. A category icon of 0
     * leaves the layout's own image in place.
     */
    private void initView(){
        mTvWord.setText(mWord.getWord());
        mTvWordSmall.setText(mWord.getWord());
        mTvPron.setText(mWord.getPronunciation());
        if(mWord.hasMeaning1()){
            mViewMeaning1.setVisibility(View.VISIBLE);
            mTvMeaning1.setText(mWord.getMeaning1());
            int cate = mWord.getCategory1Icon();
            if(cate != 0){
                mIvCategory1.setImageResource(cate);
            }
        }else{
            mViewMeaning1.setVisibility(View.GONE);
        }

        if(mWord.hasMeaning2()){
            mViewMeaning2.setVisibility(View.VISIBLE);
            mTvMeaning2.setText(mWord.getMeaning2());
            int cate = mWord.getCategory2Icon();
            if(cate != 0){
                mIvCategory2.setImageResource(cate);
            }
        }else{
            mViewMeaning2.setVisibility(View.GONE);
        }

        // The family container is hidden only when both entries are absent; otherwise each row is
        // toggled on its own.
        if((!mWord.hasFamily1()) && (!mWord.hasFamily2())){
            mViewFamily.setVisibility(View.GONE);
        }else{
            mViewFamily.setVisibility(View.VISIBLE);
            if(mWord.hasFamily1()){
                mViewFamily1.setVisibility(View.VISIBLE);
                mTvFamily1.setText(mWord.getFamily1());
                mTvFamily1Pron.setText(mWord.getF1Pronunciation());
                int cate = mWord.getF1CategoryIcon();
                if(cate != 0){
                    mIvFamily1Category.setImageResource(cate);
                }
            }else{
                mViewFamily1.setVisibility(View.GONE);
            }

            if(mWord.hasFamily2()){
                mViewFamily2.setVisibility(View.VISIBLE);
                mTvFamily2.setText(mWord.getFamily2());
                mTvFamily2Pron.setText(mWord.getF2Pronunciation());
                int cate = mWord.getF2CategoryIcon();
                if(cate != 0){
                    mIvFamily2Category.setImageResource(cate);
                }
            }else{
                mViewFamily2.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Tapping any of the five surrounding views flips between the detail panel and the recognition
     * panel, so exactly one of the two is visible after each call.
     */
    @OnClick({R.id.view_container, R.id.sv_detail, R.id.view_detail, R.id.view_content, R.id.sv_word})
    public void showOrHideDetail(){
        if(mViewMoreDetail.getVisibility() == View.GONE){
            mViewMoreDetail.setVisibility(View.VISIBLE);
            mViewRecognizeWord.setVisibility(View.GONE);
        }else{
            mViewMoreDetail.setVisibility(View.GONE);
            mViewRecognizeWord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called after every graded attempt so the verdict in the recognition panel can be seen. It
     * does nothing if the details are already hidden.
     */
    private void hideDetail(){
        if(mViewMoreDetail.getVisibility() != View.GONE){
            mViewMoreDetail.setVisibility(View.GONE);
            mViewRecognizeWord.setVisibility(View.VISIBLE);
        }
    }
}
