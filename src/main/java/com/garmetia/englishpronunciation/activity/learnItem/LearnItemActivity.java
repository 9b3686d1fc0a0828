/*
 * Runs the practice screen for one topic. It reads the Topic from the launching Intent, hands it
 * to a LearnItemPresenter and shows the presenter's fragments in a ViewPager whose tabs cannot be
 * tapped. The presenter gets this activity as its LearnItemContact.View and updates stars, pages,
 * skip state, status text and the waiting spinner through those methods. User input flows the
 * other way: holding the record button starts and stops recording, the skip area advances items,
 * and the menu sets the question role. Back and up go to the presenter's calculateResult instead
 * of closing directly, while stopLearning returns the topic and a finish flag to the caller and
 * closes the screen.
 */
package com.garmetia.englishpronunciation.activity.learnItem;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.heyzap.sdk.ads.BannerAdView;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.adapter.ItemPagerAdapter;
import com.garmetia.englishpronunciation.dialog.LearnItemFinishDialog;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.fragment.LearnItemFragment;
import com.garmetia.englishpronunciation.fragment.learnQuestion.LearnQuestionFragment;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.model.speechToText.SpeechToText;
import com.garmetia.englishpronunciation.object.Set;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.other.SpeechRecognizerChecker;
import com.garmetia.englishpronunciation.util.ScreenTool;

import java.util.List;

public class LearnItemActivity extends AppCompatActivity implements LearnItemContact.View {
    /**
     * Horizontal page padding in dp. init converts it to pixels and turns off clipping to padding,
     * so neighbouring item pages show at the pager's edges.
     */
    private final int PADDING = 20;
    private final String TAG = getClass().getSimpleName();

    @BindView(R.id.tl_items)
    TabLayout mTlItems;

    @BindView(R.id.vp_items)
    ViewPager mVpItems;

    @BindView(R.id.ib_record)
    ImageButton mIbRecord;

    @BindView(R.id.tv_reach_star)
    TextView mTvReachStar;

    @BindView(R.id.tv_remain_star)
    TextView mTvRemainStar;

    @BindView(R.id.tv_skip)
    TextView mTvSkip;

    @BindView(R.id.pb_waiting)
    View mViewWaiting;

    @BindView(R.id.tv_status)
    TextView mTvStatus;

    @BindView(R.id.view_skip)
    View mViewSkip;

    @BindView(R.id.iv_skip)
    ImageView mIvSkip;

    @BindView(R.id.fl_ad_container)
    FrameLayout mFLAdContainer;

    /**
     * Kept so onDestroy can destroy the banner. It stays null until the delayed runnable has run
     * showBottomAd.
     */
    BannerAdView mAdView;
    /**
     * Both are created only in init when a topic is present, so they stay null when the activity
     * finishes at once for a missing topic; onCreate and onDestroy check for that.
     */
    private Runnable mShowAdRunnable;
    private Handler mDelayHandler;

    private NotifyDialog mInfoDialog;

    private LearnItemPresenter mPresenter;

    private ItemPagerAdapter mItemAdapter;

    /**
     * Null until onCreateOptionsMenu inflates the question menu, which happens only for the
     * question set; onOptionsItemSelected only sees these item ids when that menu exists.
     */
    private MenuItem mItemIAsk = null, mItemIAnswer = null;
    /**
     * Set id of the current topic, copied in init before invalidateOptionsMenu so the menu is
     * rebuilt for the right set.
     */
    private int mSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_item);
        ButterKnife.bind(this);
        // init must run after binding because it configures the bound pager, tabs and other views.
        init();

        //photo advertisement
        if (mDelayHandler != null)
            mDelayHandler.postDelayed(mShowAdRunnable, 5000L);

        //check speech to text service
        SpeechRecognizerChecker checker = new SpeechRecognizerChecker(this);
        checker.checkSupportRecognizer();
    }

    @Override
    protected void onDestroy() {
        SpeechToText.destroy();
        // Removing the pending runnable keeps showBottomAd from running after destruction and
        // building a banner for a dead activity.
        if (mDelayHandler != null && mShowAdRunnable != null)
            mDelayHandler.removeCallbacks(mShowAdRunnable);

        if (mAdView != null)
            mAdView.destroy();

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only the question set gets a menu. For any other set the menu stays empty, though true
        // is still returned.
        if (mSet == Set.SET_QUESTION) {
            int role = SharedData.getInstance(this).getLearnQuestionRole();
            getMenuInflater().inflate(R.menu.learn_question, menu);

            mItemIAsk = menu.findItem(R.id.action_i_ask);
            mItemIAnswer = menu.findItem(R.id.action_i_answer);

            // The stored role picks which of the two checkable items starts checked; any value
            // other than I_ASK checks I_ANSWER.
            if (role == LearnQuestionFragment.I_ASK) {
                mItemIAsk.setChecked(true);
                mItemIAnswer.setChecked(false);
            } else {
                mItemIAsk.setChecked(false);
                mItemIAnswer.setChecked(true);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The two role items swap their check marks by hand and tell the presenter. Any other
        // item, which includes the up arrow enabled in init, is handled as a back press.
        switch (item.getItemId()) {
            case R.id.action_i_ask:
                mItemIAsk.setChecked(true);
                mItemIAnswer.setChecked(false);
                mPresenter.setRole(LearnQuestionFragment.I_ASK);
                break;
            case R.id.action_i_answer:
                mItemIAsk.setChecked(false);
                mItemIAnswer.setChecked(true);
                mPresenter.setRole(LearnQuestionFragment.I_ANSWER);
                break;
            default:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity is not finished here; the presenter works out the
        // result, and the screen closes once stopLearning runs.
        mPresenter.calculateResult(false);
    }

    @Override
    public void updateStar(int reachStar, int remainStar) {
        mTvReachStar.setText(String.valueOf(reachStar));
        mTvRemainStar.setText(String.valueOf(remainStar));
    }

    @Override
    public void swipeTo(int position) {
        mVpItems.setCurrentItem(position);
    }

    @Override
    public void showSkip() {
        // Skip counts as enabled when the label is visible. skip() tests that same visibility, so
        // this also turns clicks on.
        mTvSkip.setVisibility(View.VISIBLE);
        mIvSkip.setImageResource(R.drawable.ic_skip);
        mViewSkip.setBackgroundResource(R.drawable.bg_clickable_view);
    }

    @Override
    public void hideSkip() {
        // INVISIBLE rather than GONE keeps the layout from shifting, and it makes skip() ignore
        // clicks because the skip area itself stays clickable.
        mTvSkip.setVisibility(View.INVISIBLE);
        mIvSkip.setImageResource(R.drawable.ic_skip_disable);
        mViewSkip.setBackgroundResource(R.color.colorTransparent);
    }

    @Override
    public void showDialogFinish(final Topic topic) {
        // Set wraps the topic's set id here only to look up the set's display name for the dialog.
        Set set = new Set(topic.getSet());
        final LearnItemFinishDialog dialog = new LearnItemFinishDialog();
        dialog.setTopicName(topic.getName());
        dialog.setItemName(set.getSetName());
        dialog.setPassedItems(topic.getLearnItem());
        dialog.setTotalItems(topic.getAmount());
        dialog.setReachedStars(topic.getReachStar());
        dialog.setTotalStars(topic.getTotalStar());

        // OK ends the whole screen with isFinish true, then dismisses the dialog.
        dialog.setOnOkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopLearning(topic, true);
                dialog.dismiss();
            }
        });

        dialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void stopLearning(Topic topic, boolean isFinish) {
        Log.i(TAG, "Finish learnItem");
        // The caller gets RESULT_OK in every case and reads the "is_finish" extra to tell a
        // completed topic from an early stop. The Topic goes back under "topic", the same key init
        // reads.
        Intent intent = new Intent();
        intent.putExtra("topic", topic);
        intent.putExtra("is_finish", isFinish);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showStatus(int messageId) {
        String msg = getString(messageId);
        // Status strings may hold HTML markup. The two-argument fromHtml is used from API 24 (N)
        // on, where the one-argument form is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvStatus.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvStatus.setText(Html.fromHtml(msg));
        }
        mTvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideStatus() {
        mTvStatus.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showWaiting() {
        // While waiting, the record button is removed (GONE), so no new recording can start until
        // hideWaiting restores it.
        mViewWaiting.setVisibility(View.VISIBLE);
        mIbRecord.setVisibility(View.GONE);
    }

    @Override
    public void hideWaiting() {
        mViewWaiting.setVisibility(View.GONE);
        mIbRecord.setVisibility(View.VISIBLE);
    }


    @OnClick(R.id.view_skip)
    public void skip() {
        if (mTvSkip.getVisibility() == View.VISIBLE)
            mPresenter.nextItem(true);
    }

    @OnTouch(R.id.ib_record)
    public boolean recordAudio(View view, MotionEvent event) {
        // Press and hold: recording starts on DOWN and stops on UP, or CANCEL when the system takes
        // the gesture. Returning true keeps the gesture so UP is delivered here.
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
            default:
                break;
        }
        return true;
    }

    @OnClick(R.id.ib_info)
    public void showInformation() {
        // The same dialog instance, built once in init with the presenter's help text, is shown
        // again on every tap.
        mInfoDialog.show(getSupportFragmentManager(), "");
    }

    private void init() {
        Intent receiveIntent = getIntent();
        // The Topic arrives as a Serializable extra under "topic". Without it the screen finishes,
        // but onCreate still continues after init, and the fields set below stay null.
        Topic topic = (Topic) receiveIntent.getSerializableExtra("topic");

        if (topic == null) {
            finish();
        } else {
            mSet = topic.getSet();
            invalidateOptionsMenu();

            // The up arrow enabled here reaches the default branch of onOptionsItemSelected, which
            // acts as a back press.
            getSupportActionBar().setTitle(topic.getName());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            // Order matters: the presenter gets its topic first, then the adapter and tabs are
            // wired to the pager, and only then are stars shown and the saved position restored,
            // so swipeTo has pages to move to.
            mPresenter = new LearnItemPresenter(this, this);
            mPresenter.setTopic(topic);

            int pagePadding = ScreenTool.convertDpToPx(this, PADDING);
            List<LearnItemFragment> fragments = mPresenter.getFragments();
            mItemAdapter = new ItemPagerAdapter(getSupportFragmentManager());
            mItemAdapter.setFragments(fragments);
            mVpItems.setAdapter(mItemAdapter);
            mVpItems.setClipToPadding(false);
            mVpItems.setPadding(pagePadding, 0, pagePadding, 0);
            // setupWithViewPager creates one tab per adapter page. The touch-blocking loop below
            // must come after it so that those tabs already exist.
            mTlItems.setupWithViewPager(mVpItems);
            mPresenter.updateStar();
            mPresenter.recoverOldPosition();

            // block direct tab touches so items are only changed by the presenter
            LinearLayout tabStrip = ((LinearLayout) mTlItems.getChildAt(0));
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }

            // The help text comes from the presenter, so the dialog has to be built after
            // setTopic. Its single OK button only dismisses it.
            mInfoDialog = new NotifyDialog();
            mInfoDialog.setHtmlMessage(mPresenter.getInfo());
            mInfoDialog.setTitle(R.string.title_help);
            mInfoDialog.setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
                @Override
                public void onClick() {
                    mInfoDialog.dismiss();
                }
            });


            // The runnable and handler are made last and only on this branch. onCreate posts the
            // runnable, and onDestroy removes it.
            mShowAdRunnable = new Runnable() {
                @Override
                public void run() {
                    showBottomAd();
                }
            };
            mDelayHandler = new Handler();
        }
    }

    private void showBottomAd() {
        // Clearing the container first means a repeated call replaces the previous banner instead
        // of stacking a second one. mAdView keeps only the newest banner, for onDestroy.
        mFLAdContainer.removeAllViews();
        mAdView = new BannerAdView(this);
        mFLAdContainer.addView(mAdView);
        mAdView.load();
    }
}
