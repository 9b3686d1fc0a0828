/*
 * Runs one conversation practice session. init reads a Conversation from the intent extra and
 * creates a presenter. The presenter and the adapter share the same initially empty sentence list,
 * and the presenter drives the screen through the PracticeConversationContact.View callbacks that
 * add sentences, show status text, toggle the record button and report the final rate. Touches on
 * the record button start and stop recording through the presenter. The options menu sets which
 * side reads first, and that choice is saved in SharedData. A banner ad is loaded 20 seconds after
 * creation, and onDestroy releases the presenter, the pending ad task and the ad view.
 */
package com.garmetia.englishpronunciation.activity.practiceConversation;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.heyzap.sdk.ads.BannerAdView;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.adapter.PracticeSentenceAdapter;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.dialog.PracticeConversationFinishDialog;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Sentence;
import com.garmetia.englishpronunciation.util.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the conversation, it contains a list of sentences, read each sentence by your voice.
 * You will receive a rate after you finished.
 *
 */

public class PracticeConversationActivity extends AppCompatActivity implements PracticeConversationContact.View {

    // The adapter used for list of sentences
    private PracticeSentenceAdapter mAdapter;
    // The layout manager
    private LinearLayoutManager mLayout;

    /**
     * These views are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @BindView(R.id.rv_conversation)
    RecyclerView mRvConversation;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.view_skip)
    View mViewSkip;
    @BindView(R.id.ib_record)
    View mViewRecord;
    @BindView(R.id.pb_waiting)
    View mViewWaiting;
    @BindView(R.id.view_input)
    View mViewInput;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFLAdContainer;

    // All items on menu
    MenuItem mItemIFirst = null;
    /**
     * Both menu items are assigned in onCreateOptionsMenu. onOptionsItemSelected relies on them
     * having been set there.
     */
    MenuItem mItemTheyFirst = null;

    /**
     * Stays null when the intent has no "conversation" extra, so onDestroy checks it before use.
     */
    private PracticeConversationPresenter mPresenter;
    // Used to arrange the show of Ads
    private Handler mDelayHandler;
    // The ad will be used to show at screen bottom
    BannerAdView mAdView;
    // The runnable for showing ad
    private Runnable mShowAdRunnable;
    // The instruction dialog
    private NotifyDialog mInfoDialog;

    /**
     * init may call finish() and leave mPresenter null. In that case, practice preparation and ad
     * scheduling are skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_conversation);

        ButterKnife.bind(this);

        init();
        // No conversation was given, the activity is finishing
        if (mPresenter == null)
            return;

        // 20000L ms is 20 seconds. The runnable and handler exist only when init found the extra.
        mPresenter.preparePractice();
        // Show Banner after 20s from Activity was created
        mDelayHandler.postDelayed(mShowAdRunnable, 20000L);
    }

    /**
     * The saved read order is requested with I_SPEAK_FIRST as the argument. Any value other than
     * I_SPEAK_FIRST checks the "they first" item.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SharedData data = SharedData.getInstance(this);
        int readOrder = data.getReadOrder(Constant.I_SPEAK_FIRST);

        getMenuInflater().inflate(R.menu.practice_conversation_activity, menu);

        mItemIFirst = menu.findItem(R.id.action_i_first);
        mItemTheyFirst = menu.findItem(R.id.action_they_first);

        if (readOrder == Constant.I_SPEAK_FIRST) {
            mItemIFirst.setChecked(true);
            mItemTheyFirst.setChecked(false);
        } else {
            mItemIFirst.setChecked(false);
            mItemTheyFirst.setChecked(true);
        }

        return true;
    }

    /**
     * Each role choice updates the check marks, tells the presenter and saves the order, so the
     * next onCreateOptionsMenu restores it. The superclass result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        SharedData data = SharedData.getInstance(this);

        switch (item.getItemId()) {
            case R.id.action_i_first:
                mItemIFirst.setChecked(true);
                mItemTheyFirst.setChecked(false);
                mPresenter.setRole(Constant.I_SPEAK_FIRST);
                data.saveReadOrder(Constant.I_SPEAK_FIRST);
                break;
            case R.id.action_they_first:
                mItemIFirst.setChecked(false);
                mItemTheyFirst.setChecked(true);
                mPresenter.setRole(Constant.THEY_SPEAK_FIRST);
                data.saveReadOrder(Constant.THEY_SPEAK_FIRST);
                break;
            default:
               // Every other item, including the home/up arrow enabled in init, behaves like the
               // back button.
               onBackPressed();
               break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The string resource is treated as HTML. API 24 and later need the mode flag, and older
     * versions use the one-argument fromHtml.
     */
    @Override
    public void showStatus(int messageId) {

        String message = getString(messageId);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvStatus.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvStatus.setText(Html.fromHtml(message));
        }

        mTvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStatus() {
        mTvStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Redraws the whole list. The presenter calls it after changing the shared sentence list in
     * bulk.
     */
    @Override
    public void updateSentences() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void insertSentence(int position) {
        // position must already exist in the shared list. Scrolling keeps the newest sentence
        // visible.
        mAdapter.notifyItemInserted(position);
        mLayout.scrollToPosition(position);
    }

    /**
     * Replaces the record button with the waiting indicator. enableRecord does the reverse.
     */
    @Override
    public void disableRecord() {
        mViewRecord.setVisibility(View.GONE);
        mViewWaiting.setVisibility(View.VISIBLE);
    }

    @Override
    public void enableRecord() {
        mViewRecord.setVisibility(View.VISIBLE);
        mViewWaiting.setVisibility(View.GONE);
    }

    /**
     * OK closes the dialog and ends the activity. Review switches the adapter to result mode and
     * hides the input area, so the user can look back over the scored sentences, and hideReview
     * undoes this.
     */
    @Override
    public void showResult(String name, float rate) {

        final PracticeConversationFinishDialog dialog = new PracticeConversationFinishDialog();
        dialog.setName(name);
        dialog.setRate(rate);
        dialog.setOnOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setOnReviewClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mAdapter.setShowResult(true);
                mAdapter.notifyDataSetChanged();

                mViewInput.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void hideReview() {

        mAdapter.setShowResult(false);
        mAdapter.notifyDataSetChanged();

        mViewInput.setVisibility(View.VISIBLE);
    }

    /**
     * Each field is null-checked because init may have ended early. Removing the callback stops a
     * queued ad load from running after destroy, and mAdView exists only if that load already ran.
     */
    @Override
    protected void onDestroy() {

        if (mPresenter != null)
            mPresenter.destroy();

        if (mDelayHandler != null && mShowAdRunnable != null)
            mDelayHandler.removeCallbacks(mShowAdRunnable);

        if (mAdView != null)
            mAdView.destroy();

        super.onDestroy();
    }

    /**
     * Returning true consumes the whole gesture, so the UP or CANCEL event that stops recording
     * still reaches this method after DOWN.
     */
    @OnTouch(R.id.ib_record)
    public boolean recordAudio(View view, MotionEvent event) {

        // DOWN starts recording and UP (or CANCEL, when the system takes the gesture) stops it,
        // with the button background marking the recording state.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                view.setBackgroundResource(R.drawable.bg_circle_secondary);
                mPresenter.startRecord();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                view.setBackgroundResource(R.drawable.bg_circle_white);
                mPresenter.stopRecord();
                break;
        }

        return true;
    }

    /**
     * mInfoDialog is built only in init when the extra is present.
     */
    @OnClick(R.id.ib_info)
    public void showInfo() {
        mInfoDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Get the data from {@link android.content.Intent} and then initialize components
     */

    private void init() {

        // The extra must be stored under the key "conversation" as a Conversation, or the cast
        // throws ClassCastException.
        if (getIntent().hasExtra("conversation")) {
            Conversation conversation = (Conversation) getIntent().getSerializableExtra("conversation");

            getSupportActionBar().setTitle(conversation.getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // This single list instance goes to both the presenter and the adapter. The
            // presenter's changes show on screen through the notify callbacks.
            List<Sentence> sentences = new ArrayList<>();

            mPresenter = new PracticeConversationPresenter(this, this);
            mPresenter.setConversation(conversation);
            mPresenter.setShowingList(sentences);

            mAdapter = new PracticeSentenceAdapter(this, new PracticeSentenceAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {

                }

                @Override
                public void onLongClick(int position) {

                }
            });
            mAdapter.setSentences(sentences);
            mAdapter.setShowResult(false);
            mRvConversation.setAdapter(mAdapter);

            mLayout = new LinearLayoutManager(this);
            mRvConversation.setLayoutManager(mLayout);

            // Init the dialog
            mInfoDialog = new NotifyDialog();
            mInfoDialog.setTitle(R.string.title_help);
            mInfoDialog.setHtmlMessage(getString(R.string.msg_conversation_help));
            mInfoDialog.setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
                @Override
                public void onClick() {
                    mInfoDialog.dismiss();
                }
            });

            // The skip control is always hidden on this screen.
            mViewSkip.setVisibility(View.GONE);

            // Show Ad banner
            mShowAdRunnable = new Runnable() {
                @Override
                public void run() {
                    showBottomAd();
                }
            };
            // Created on the main thread, so the ad runnable runs on the UI thread and can touch
            // views.
            mDelayHandler = new Handler();

        // No necessary data was sent
        } else {
            Toast.makeText(this, R.string.error_general, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Clears the container first so a repeated call does not stack banners.
     */
    private void showBottomAd() {

        mFLAdContainer.removeAllViews();
        mAdView = new BannerAdView(this);
        mFLAdContainer.addView(mAdView);
        mAdView.load();
    }
}
