/*
 * Shows a conversation's sentences one at a time as its audio plays, with a seek bar, a duration
 * label and a play/pause button. Audio and sentence timing are left to
 * ListenConversationPresenter, and the presenter reports back through the
 * ListenConversationContact.View callbacks. init builds the presenter and the adapter around one
 * shared list, so the presenter fills that list and this class only notifies the adapter. Three
 * flags track the playback state: readiness, whether the audio has finished, and play versus
 * pause. Together they decide what a tap on the play button does.
 */
package com.garmetia.englishpronunciation.activity.listenConversation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.practiceConversation.PracticeConversationActivity;
import com.garmetia.englishpronunciation.adapter.ListenSentenceAdapter;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Sentence;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A conversation activity.
 * Show sentences and audio play bar
 */
public class ListenConversationActivity extends AppCompatActivity implements ListenConversationContact.View {

    @BindView(R.id.rv_sentences)
    RecyclerView mRvSentences;
    @BindView(R.id.sb_length)
    SeekBar mSbLength;
    @BindView(R.id.iv_play_audio)
    ImageView ivPlayAudio;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;

    private final String TAG = getClass().getSimpleName();
    private ListenSentenceAdapter mAdapter;
    private ListenConversationPresenter mPresenter;
    private Conversation mConversation;
    private LinearLayoutManager mLayoutManager;

    /**
     * Starts true because the presenter starts playback by itself once the audio is prepared, so
     * the first tap pauses.
     */
    private boolean mIsPlaying = true;
    /**
     * Stays false until updateDuration runs, so taps on the play button before the audio is
     * prepared do nothing.
     */
    private boolean mIsReady = false;
    /**
     * Set by finishAudio, so the next tap restarts from the beginning instead of toggling pause.
     */
    private boolean mIsFinishAudio = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listen_conversation);
        ButterKnife.bind(this);

        // init must run first, because it creates mPresenter and the shared list that the two load
        // calls work on.
        init();

        mPresenter.loadAudio();
        mPresenter.loadSentences();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item acts as back; the only one set up here is the up arrow enabled in init.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's periodic update and releases the player before the activity goes
        // away.
        mPresenter.destroy();
        super.onDestroy();
    }

    // implements
    @Override
    public void updateDuration(int time) {
        // time is the audio duration in milliseconds, so the seek bar's progress is also in
        // milliseconds.
        mSbLength.setMax(time);
        mIsReady = true;
        int second = time / 1000;
        // Example: 125000 ms gives 125 s, which formats as "02:05".
        String duration = String.format(Locale.US, "%02d:%02d", second / 60 ,second % 60);
        mTvDuration.setText(duration);
    }

    @Override
    public void updateSeekBar(int progress) {
        mSbLength.setProgress(progress);
    }

    @Override
    public void updateSentence(int position) {
        // The presenter has already appended the sentence to the shared list at this index, so an
        // insert notification is enough; scrolling keeps the newest sentence in view.
        mAdapter.notifyItemInserted(position);
        mLayoutManager.scrollToPosition(position);
    }

    @Override
    public void updateSentences() {
        // Used after the presenter clears or rebuilds the shared list; it scrolls to the last
        // shown sentence.
        mAdapter.notifyDataSetChanged();
        mLayoutManager.scrollToPosition(mAdapter.getItemCount() - 1);
    }

    @Override
    public void finishAudio() {
        // Called by the presenter when playback completes or when a seek goes past the end.
        mIsPlaying = false;
        ivPlayAudio.setImageResource(R.drawable.ic_play);
        mIsFinishAudio = true;
    }

    @OnClick(R.id.iv_play_audio)
    public void onClickPlayPauseAudio(View view) {
        if (mIsReady) {
            if (mIsFinishAudio) {
                // restartAudio clears the shown sentences and plays from zero; startAudio then
                // resets the flags and the icon to match.
                mPresenter.restartAudio();
                startAudio();
            } else {
                mIsPlaying = !mIsPlaying;
                if (mIsPlaying) {
                    ivPlayAudio.setImageResource(R.drawable.ic_pause);
                    mPresenter.resumeAudio();
                } else {
                    ivPlayAudio.setImageResource(R.drawable.ic_play);
                    mPresenter.pauseAudio();
                }
            }
        }
    }

    @OnClick(R.id.btn_practice)
    public void practice() {
        // Releases the player before the practice screen opens. finish keeps this screen off the
        // back stack.
        mPresenter.destroy();
        Intent intent = new Intent(this, PracticeConversationActivity.class);
        intent.putExtra("conversation", mConversation);
        startActivity(intent);
        finish();
    }

    /**
     * Mark that the audio file does not end
     * Update button icon
     */
    private void startAudio() {
        mIsFinishAudio = false;
        mIsPlaying = true;
        ivPlayAudio.setImageResource(R.drawable.ic_pause);
    }

    private void init() {
        if (getIntent().hasExtra("conversation")) {
            mConversation = (Conversation) getIntent().getSerializableExtra("conversation");
            getSupportActionBar().setTitle(mConversation.getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // The presenter adds to and clears this list, and the adapter displays it, so both
            // must hold the same instance.
            List<Sentence> list = new ArrayList<>();
            mPresenter = new ListenConversationPresenter(this, this);
            mPresenter.setShowingSentences(list);
            mPresenter.setConversation(mConversation);
            mAdapter = new ListenSentenceAdapter(this);
            mAdapter.setSentences(list);
            mAdapter.setOnItemClickListener(new ListenSentenceAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // The presenter plays on from the sentence, so the flags and icon say playing.
                    mPresenter.clickSentence(position);
                    startAudio();
                }
            });
            mRvSentences.setAdapter(mAdapter);
            mRvSentences.setHasFixedSize(true);
            mLayoutManager = new LinearLayoutManager(this);
            mRvSentences.setLayoutManager(mLayoutManager);

            mSbLength.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Pauses while the user drags, so playback does not fight the thumb;
                    // onStopTrackingTouch resumes it.
                    mPresenter.pauseAudio();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Progress is in milliseconds, because the maximum was set to the audio
                    // duration. The seek comes last: at the end of the bar it pauses and marks the
                    // audio finished.
                    mPresenter.resumeAudio();
                    startAudio();
                    mPresenter.seekTo(seekBar.getProgress());
                }
            });
        } else {
            // Without a conversation extra there is nothing to load or play.
            finish();
        }
    }
}
