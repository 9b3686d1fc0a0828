/*
 * Hosts the app's main screen: a ViewPager with three fragment pages, each linked to a tab with an
 * icon. After the layout and pager are set up, the configured notification code decides what
 * happens next. For the normal code, the speech recognizer support check runs straight away. For
 * any other code, a notification dialog is shown first, and its buttons lead on to that check. On
 * the Yes branch for the old-version code, the check runs only if the store link cannot be opened.
 */
package com.garmetia.englishpronunciation.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.adapter.PageAdapter;
import com.garmetia.englishpronunciation.dialog.NotifyDialog;
import com.garmetia.englishpronunciation.fragment.learning.LearningFragment;
import com.garmetia.englishpronunciation.fragment.profile.ProfileFragment;
import com.garmetia.englishpronunciation.fragment.progress.ProgressFragment;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.object.Config;
import com.garmetia.englishpronunciation.other.SpeechRecognizerChecker;

/**
 * The main activity of the app. This activity contains three components,
 * use {@link TabLayout} to change between it.
 *
 */

public class MainActivity extends AppCompatActivity {

    private final String TAG = "Statistic";

    @BindView(R.id.vp_main_pager)
    ViewPager mVpPager;
    @BindView(R.id.tl_main_tab)
    TabLayout mTlMainTab;

    /**
     * Each fragment instance is created once in init and handed to the page adapter.
     */
    private LearningFragment mLearningFragment;
    private ProfileFragment mProfileFragment;
    private ProgressFragment mProgressFragment;

    // Used to check supporting recognizer
    private SpeechRecognizerChecker mRecognizerChecker;



    /**
     * The order of steps matters. Binding must follow setContentView so the views exist, and init
     * must run before the branch below because it creates mRecognizerChecker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Fills the @BindView fields. mVpPager and mTlMainTab are null until this runs, and init
        // uses both.
        ButterKnife.bind(this);

        init();

        // Show the app noti if it needed
        if (Data.getInstance().getConfig().getNotiCode() != Config.APP_NORMAL_CODE)
            showAppNoti();

        // Check supporting SpeechRecognizer
        else
            mRecognizerChecker.checkSupportRecognizer();
    }

    /**
     * Initialize necessary component.
     */

    private void init() {

        mLearningFragment = new LearningFragment();
        mProfileFragment = new ProfileFragment();
        mProgressFragment = new ProgressFragment();

        // Pages take their index from the order of addFragment calls: Learning is 0, Progress is 1
        // and the settings-titled ProfileFragment is 2. The icons array below must follow the same
        // order.
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager());
        pageAdapter.addFragment(mLearningFragment, getString(R.string.title_learning));
        pageAdapter.addFragment(mProgressFragment, getString(R.string.title_progress));
        pageAdapter.addFragment(mProfileFragment, getString(R.string.title_settings));

        mVpPager.setAdapter(pageAdapter);
        // Creates one tab per adapter page, so getTabCount() is 3 here.
        mTlMainTab.setupWithViewPager(mVpPager);

        // Three icons
        int icons[] = new int[]{R.drawable.ic_learning, R.drawable.ic_progress, R.drawable.ic_settings};

        // Each icon is picked by tab position. The icons array must hold at least as many entries
        // as there are pages, or icons[i] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < mTlMainTab.getTabCount(); i++) {
            mTlMainTab.getTabAt(i).setIcon(icons[i]);
        }

        // The checker is created last. onCreate and the dialog button callbacks both use it.
        mRecognizerChecker = new SpeechRecognizerChecker(this);
    }

    /**
     * Show app noti if that needed
     */

    private void showAppNoti() {

        final NotifyDialog dialog = new NotifyDialog();
        dialog.setTitle(R.string.title_noti);

        // A message is set only when the config supplies one. A null message leaves the dialog
        // without that HTML text.
        if (Data.getInstance().getConfig().getNotiMessage() != null)
            dialog.setHtmlMessage(Data.getInstance().getConfig().getNotiMessage());

        // Codes not listed here get no button handlers from this method.
        switch (Data.getInstance().getConfig().getNotiCode()) {
            case Config.APP_NO_NETWORK_CODE:
                // No network
                dialog.setMessage(R.string.msg_no_network);
                // Falls through to also set the OK button
            case Config.APP_MAINTAIN_CODE:
                // The dialog is dismissed first, so the recognizer check starts after the
                // notification has closed.
                dialog.setPositiveClick(R.string.action_ok, new NotifyDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                        mRecognizerChecker.checkSupportRecognizer();
                    }
                });
                break;

            case Config.APP_OLD_CODE:
                // Yes sends an ACTION_VIEW intent for a market: URI. If nothing on the device can
                // handle it, startActivity throws, and that is caught below.
                dialog.setPositiveClick(R.string.action_yes, new NotifyDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                        try {
                            Uri marketUri = Uri.parse("market://details?id=com.garmetia.kadispeak");
                            startActivity(new Intent(Intent.ACTION_VIEW)
                                    .setData(marketUri));

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Nothing opens the store link, so the app goes on as after No.
                            mRecognizerChecker.checkSupportRecognizer();
                        }
                    }
                });

                // No skips the store and goes straight on to the recognizer check.
                dialog.setNegativeClick(R.string.action_no, new NotifyDialog.OnItemClickListener() {
                    @Override
                    public void onClick() {
                        dialog.dismiss();

                        mRecognizerChecker.checkSupportRecognizer();
                    }
                });
                break;
        }

        // The dialog is shown with an empty fragment tag.
        dialog.show(getSupportFragmentManager(), "");
    }
}
