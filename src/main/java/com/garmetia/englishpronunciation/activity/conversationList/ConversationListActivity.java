/*
 * Lists the conversations of the Topic passed in the "topic" extra and acts as the view for
 * ConversationListPresenter. init builds the presenter and the adapter around one shared list. The
 * presenter fills that list and calls back through ConversationListContact.View to refresh, show
 * dialogs or open ListenConversationActivity. onCreate starts loading, schedules a banner ad after
 * five seconds and prefetches a rewarded ad. onResume lets the presenter refresh the conversation
 * the user just left. finish has the presenter total the stars and returns the topic as the
 * result.
 */
package com.garmetia.englishpronunciation.activity.conversationList;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.listenConversation.ListenConversationActivity;
import com.garmetia.englishpronunciation.adapter.ConversationAdapter;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.object.Conversation;
import com.garmetia.englishpronunciation.object.Topic;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends AppCompatActivity implements ConversationListContact.View {

    private final String TAG = getClass().getSimpleName();
    @BindView(R.id.view_progress_loading) View mViewProgress;
    @BindView(R.id.view_conversation_layout) View mViewConversationContainer;
    @BindView(R.id.rv_conversation) RecyclerView mRvConversations;
    @BindView(R.id.fl_ad_container) FrameLayout mFLAdContainer;


    private ConversationAdapter mAdapter;
    private ConversationListPresenter mPresenter;
    private Topic mTopic;
    /**
     * Stays null until the delayed runnable calls showBottomAd, which is why onDestroy checks it.
     */
    BannerAdView mAdView;

    /**
     * Handler and runnable that delay the banner; both stay null when init exits early.
     */
    private Handler mDelayHandler;
    private Runnable mShowAdRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        ButterKnife.bind(this);
        init();
        // init() finishes the activity without a presenter when no topic was passed
        if (mPresenter == null)
            return;
        mPresenter.loadConversation();

        // The banner appears 5000 ms after creation. onDestroy removes the callback so it cannot
        // fire after the activity is gone.
        mDelayHandler.postDelayed(mShowAdRunnable, 5000);
        // Prefetches a rewarded ad so that isAvailable may already be true when showFullScreenAds
        // runs.
        IncentivizedAd.fetch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume no conversation has been started, so learnFinish does nothing. After
        // returning from ListenConversationActivity it reloads that conversation's stars.
        mPresenter.learnFinish();
    }

    @Override
    public void finish() {
        // The presenter is null when init quit for lack of a topic.
        if (mPresenter != null)
            mPresenter.topicFinish();
        // topicFinish runs first, so the topic placed in the result already carries the rounded
        // star total. The "is_finish" flag is always true.
        if (mTopic != null) {
            Intent intent = new Intent();
            intent.putExtra("topic", mTopic);
            intent.putExtra("is_finish", true);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Both are null when init returned early.
        if (mShowAdRunnable != null && mDelayHandler != null)
            mDelayHandler.removeCallbacks(mShowAdRunnable);
        if (mAdView != null)
            mAdView.destroy();
        super.onDestroy();
    }

    @Override
    public void showFullScreenAds() {
        // A rewarded ad is preferred, and another is fetched right after display. The interstitial
        // is only a fallback. If neither is available, nothing is shown.
        if (IncentivizedAd.isAvailable()) {
            IncentivizedAd.display(this);
            IncentivizedAd.fetch();
        } else if (InterstitialAd.isAvailable()) {
            InterstitialAd.display(this);
        }
    }

    @Override
    public void showMessage(int messageId) {
        final NotifyDialog dialog = new NotifyDialog();
        dialog.setMessage(messageId);
        dialog.setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void hideLayoutProgress() {
        // Swaps the loading indicator for the list once the first load is done.
        mViewProgress.setVisibility(View.GONE);
        mViewConversationContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateConversations() {
        // The adapter holds the list the presenter edits, so a full refresh shows the presenter's
        // changes.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void startListenConversation(Conversation conversation) {
        Intent intent = new Intent(this, ListenConversationActivity.class);
        intent.putExtra("conversation", conversation);
        startActivity(intent);
    }

    @Override
    public void quit() {
        finish();
    }

    private void init(){
        // The result is null when the extra is absent, which takes the error path below.
        mTopic = (Topic)getIntent().getSerializableExtra("topic");
        if (mTopic == null){
            mTopic = null;
            // Because mTopic and mPresenter are null here, finish skips both topicFinish and the
            // result.
            showMessage(R.string.error_general);
            finish();
            return;
        }
        // One list instance goes to both presenter and adapter; it stays empty until
        // loadConversation appends to it.
        List<Conversation> conversations = new ArrayList<>();
        mPresenter = new ConversationListPresenter(this, this);
        mPresenter.setConversations(conversations);
        mPresenter.setTopic(mTopic);
        mAdapter = new ConversationAdapter(this, new ConversationAdapter.OnClickItem() {
            @Override
            public void onClick(int position) {
                mPresenter.chooseConversation(position);
            }
        });
        mAdapter.setConversations(conversations);
        mRvConversations.setAdapter(mAdapter);
        mRvConversations.setLayoutManager(new LinearLayoutManager(this));

        getSupportActionBar().setTitle(mTopic.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mShowAdRunnable = new Runnable() {
            @Override
            public void run() {
                showBottomAd();
            }
        };
        mDelayHandler = new Handler();
    }

    private void showBottomAd(){
        // Clears any earlier banner before adding the new one.
        mFLAdContainer.removeAllViews();
        mAdView = new BannerAdView(this);
        mFLAdContainer.addView(mAdView);
        mAdView.load();
    }

}
