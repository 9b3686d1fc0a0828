/*
 * Screen that lists the topics of one set, chosen by the "set_id" intent extra, and acts as the
 * view for TopicPresenter. The presenter fills a topic list shared with the adapter and calls back
 * through TopicContact.View to refresh rows, show stars and messages, offer VIP, or open a topic.
 * learnItem opens LearnItemActivity and learnConversation opens ConversationListActivity, both for
 * a result. On return the presenter is told about the topic, and a rewarded or interstitial ad may
 * be shown. A banner loads five seconds after creation, and each rewarded-ad attempt schedules a
 * new incentivized fetch ten seconds later.
 */
package com.garmetia.englishpronunciation.activity.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.conversationList.ConversationListActivity;
import com.garmetia.englishpronunciation.activity.learnItem.LearnItemActivity;
import com.garmetia.englishpronunciation.adapter.TopicAdapter;
import com.garmetia.englishpronunciation.dialog.BuyVipDialog;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.object.Set;
import com.garmetia.englishpronunciation.object.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends AppCompatActivity implements TopicContact.View {
    /**
     * Used for both child screens, so onActivityResult treats their results alike.
     */
    private final int LEARN_ITEM_REQUEST_CODE = 1;
    private final String TAG = getClass().getName();
    @BindView(R.id.tv_reach_star)
    TextView mTvReachStar;
    @BindView(R.id.tv_remain_star)
    TextView mTvRemainStar;
    @BindView(R.id.rv_topics)
    RecyclerView mRvTopics;
    @BindView(R.id.view_container)
    View mContainer;
    @BindView(R.id.view_loading)
    View mLoading;
    @BindView(R.id.fl_ad_container)
    FrameLayout mFLAdContainer;

    private TopicAdapter mAdapter;
    private TopicPresenter mPresenter;

    private BuyVipDialog mBuyVipDialog;
    private NotifyDialog mUpgradeVipDialog;
    private Handler mDelayHandler;
    private Runnable mShowAdRunnable;
    private Runnable mLoadAdRunnable;

    /**
     * Created only when the delayed banner runnable runs, so it stays null if the screen closes
     * within the first five seconds.
     */
    BannerAdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);

        init();

        mPresenter.loadTopics();
        // The banner is deferred by 5 seconds; onDestroy removes this runnable if the screen
        // closes first.
        mDelayHandler.postDelayed(mShowAdRunnable, 5 * 1000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the up arrow enabled in setToolBar, closes the screen.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        mPresenter.destroyView();
        // Pending ad runnables are removed so they cannot run against this destroyed screen's
        // views.
        if (mDelayHandler != null) {
            if (mLoadAdRunnable != null) {
                mDelayHandler.removeCallbacks(mLoadAdRunnable);
            }
            if (mShowAdRunnable != null) {
                mDelayHandler.removeCallbacks(mShowAdRunnable);
            }
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored; only the request code and whether data came back matter.
        if (requestCode == LEARN_ITEM_REQUEST_CODE) {
            if (data != null) {
                Topic topic = (Topic) data.getSerializableExtra("topic");
                boolean isFinish = data.getBooleanExtra("is_finish", false);
                mPresenter.updateTopic(topic, isFinish);
                // Conversation topics skip the ad, while a return without data always triggers it.
                if (topic.getSet() != Set.SET_CONVERSATION) {
                    showRewardedAd();
                }
            } else {
                showRewardedAd();
            }
        }
    }

    @Override
    public void learnItem(Topic topic) {
        Intent intent = new Intent(this, LearnItemActivity.class);
        intent.putExtra("topic", topic);
        startActivityForResult(intent, LEARN_ITEM_REQUEST_CODE);
    }

    @Override
    public void updateTopics() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void hideLoadingDialog() {
        mLoading.setVisibility(View.GONE);
        mContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateStar(int reachStar, int totalStar) {
        mTvReachStar.setText(String.valueOf(reachStar));
        // Shows earned and remaining stars; for example, 12 of 30 shows 12 and 18.
        mTvRemainStar.setText(String.valueOf(totalStar - reachStar));
    }

    @Override
    public void showToastMessage(int messageId) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(int messageId, final boolean quitAfterConfirm) {
        final NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.setMessage(messageId);
        notifyDialog.setTitle(R.string.title_error);
        // Confirm and cancel behave the same: both dismiss the dialog, then finish the screen if
        // quitAfterConfirm is set.
        notifyDialog.setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
            @Override
            public void onClick() {
                notifyDialog.dismiss();
                if (quitAfterConfirm) {
                    finish();
                }
            }
        });
        notifyDialog.setCancelListener(new NotifyDialog.OnItemClickListener() {
            @Override
            public void onClick() {
                notifyDialog.dismiss();
                if (quitAfterConfirm) {
                    finish();
                }
            }
        });
        notifyDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void learnConversation(Topic topic) {
        Intent intent = new Intent(this, ConversationListActivity.class);
        intent.putExtra("topic", topic);
        startActivityForResult(intent, LEARN_ITEM_REQUEST_CODE);
    }

    @Override
    public void showUpgradeVipDialog() {
        mUpgradeVipDialog.show(getSupportFragmentManager(), "");
    }

    private void init() {
        //Get set identity
        int setId = getIntent().getIntExtra("set_id", -1);
        if (setId == -1) {
            finish();
        }
        setToolBar(setId);
        // The same list instance goes to the presenter and the adapter, so topics the presenter
        // adds appear once updateTopics calls notifyDataSetChanged.
        List<Topic> list = new ArrayList<>();
        mPresenter = new TopicPresenter(this, this);
        mPresenter.setSet(setId);
        mPresenter.setTopics(list);
        mAdapter = new TopicAdapter(this);
        mAdapter.setTopics(list);
        mAdapter.setOnTopicClickListener(new TopicAdapter.OnTopicClickListener() {
            @Override
            public void onClick(int position) {
                // Row clicks pass only the position; the presenter decides what to open.
                mPresenter.selectTopic(position);
            }
        });
        // VIP status is read once, when the screen is set up.
        mAdapter.setVipUser(Data.getInstance().isVip());
        mRvTopics.setAdapter(mAdapter);
        mRvTopics.setLayoutManager(new LinearLayoutManager(this));

        mUpgradeVipDialog = new NotifyDialog();
        // The positive action opens the purchase dialog, which is assigned below before any click
        // can happen, and then dismisses this dialog.
        mUpgradeVipDialog.setTitle(R.string.title_upgrade_vip).setMessage(R.string.msg_vip_benefit)
                .setPositiveClick(R.string.action_upgrade_vip, new NotifyDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        mBuyVipDialog.show(getSupportFragmentManager(), "");
                        mUpgradeVipDialog.dismiss();
                    }
                }).setNegativeClick(R.string.action_cancel, new NotifyDialog.OnItemClickListener() {
            @Override
            public void onClick() {
                mUpgradeVipDialog.dismiss();
            }
        });

        mBuyVipDialog = new BuyVipDialog();

        mShowAdRunnable = new Runnable() {
            @Override
            public void run() {
                showBottomAd();
            }
        };

        mLoadAdRunnable = new Runnable() {
            @Override
            public void run() {
                // Fetches the next incentivized ad so one may be ready for a later showRewardedAd.
                IncentivizedAd.fetch();
            }
        };
        // Created last in init, but still before onCreate posts the banner runnable.
        mDelayHandler = new Handler();
    }

    private void showRewardedAd() {
        Log.i(TAG, "Call rewarded ads");
        // Prefers an incentivized ad and falls back to an interstitial, showing nothing if neither
        // is ready. A new fetch is scheduled either way.
        if (IncentivizedAd.isAvailable()) {
            IncentivizedAd.display(this);
        } else if (InterstitialAd.isAvailable()) {
            InterstitialAd.display(this);
        }
        mDelayHandler.postDelayed(mLoadAdRunnable, 10 * 1000);
    }

    private void showBottomAd() {
        // Clears the container first so repeated calls leave a single banner.
        mFLAdContainer.removeAllViews();
        mAdView = new BannerAdView(this);
        mFLAdContainer.addView(mAdView);
        mAdView.load();
    }

    private void setToolBar(int set) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A set value matching none of the cases leaves the default title.
        switch (set) {
            case Set.SET_WORD:
                getSupportActionBar().setTitle(R.string.title_word_topic);
                break;
            case Set.SET_PHRASE:
                getSupportActionBar().setTitle(R.string.title_phrase_topic);
                break;
            case Set.SET_QUESTION:
                getSupportActionBar().setTitle(R.string.title_question_topic);
                break;
            case Set.SET_CONVERSATION:
                getSupportActionBar().setTitle(R.string.title_conversation_topic);
                break;
        }
    }
}
