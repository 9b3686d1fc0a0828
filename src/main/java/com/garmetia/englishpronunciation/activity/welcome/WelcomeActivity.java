/*
 * Splash screen that waits for a runtime permission, then starts the presenter's loads and polls
 * every 300 ms until two completion callbacks have come back. The presenter must exist (init)
 * before loadData uses it. Both run at once when the permission is already held, or later from the
 * permission result. When the count is reached, the saved language decides whether the user goes
 * to the language chooser or the main screen, and the splash finishes itself.
 */
package com.garmetia.englishpronunciation.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import com.heyzap.sdk.ads.HeyzapAds;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.chooseLanguage.ChooseLanguageActivity;
import com.garmetia.englishpronunciation.activity.main.MainActivity;
import com.garmetia.englishpronunciation.model.SharedData;
import com.garmetia.englishpronunciation.other.PermissionHandler;

public class WelcomeActivity extends AppCompatActivity implements WelcomeContact.View {

    /**
     * Matches the two callbacks the presenter sends, loadCountFinish and loadDataFinish; checkVip
     * reports nothing.
     */
    private final int TASK_COUNT = 2;
    /**
     * Raised once per callback; the poll only moves on when it equals TASK_COUNT exactly.
     */
    private int mTaskFinishCount = 0;
    private WelcomePresenter mPresenter;
    private PermissionHandler mPermissionHandler;
    private Runnable runnable;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);

        mPermissionHandler = new PermissionHandler(this);
        if (mPermissionHandler.isGrantPermission()) {
            init();
            loadData();
        } else {
            // Nothing is loaded on this path until onRequestPermissionsResult reports a grant.
            mPermissionHandler.requestPermission();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPermissionHandler.handleResult(requestCode, permissions, grantResults, new PermissionHandler.OnResultListener() {
            @Override
            public void onGranted() {
                init();
                loadData();
            }

            @Override
            public void onDenied() {
                // A denied permission closes the splash with no data loaded.
                finish();
            }
        });
    }

    private void loadData() {
        mPresenter.loadConfig();
        mPresenter.checkVip();
        mPresenter.loadStatistics();

        handler = new Handler();
        // Reposts itself every 300 ms until both callbacks are in; then checkFirstUse runs once
        // and no further post is made.
        runnable = new Runnable() {
            public void run() {
                if (mTaskFinishCount == TASK_COUNT) {
                    checkFirstUse();
                } else {
                    handler.postDelayed(this, 300);
                }
            }
        };
        handler.postDelayed(runnable, 300);
    }

    @Override
    protected void onDestroy() {
        // Both are null when the permission was never granted. Removing the pending post stops the
        // poll from navigating after the activity is gone.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    @Override
    public void loadDataFinish() {
        mTaskFinishCount++;
    }

    @Override
    public void loadCountFinish() {
        mTaskFinishCount++;
    }

    private void init() {
        mPresenter = new WelcomePresenter(this, this);
    }

    private void checkFirstUse() {
        String lan = SharedData.getInstance(this).getLanguage();
        // A null language means none has been chosen yet, so the user picks one before reaching
        // the main screen.
        if (lan == null) {
            showWelcomeSlide();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Finishing keeps the splash off the back stack.
            finish();
        }
    }

    private void showWelcomeSlide() {
        Intent intent = new Intent(this, ChooseLanguageActivity.class);
        startActivity(intent);
        finish();
    }
}
