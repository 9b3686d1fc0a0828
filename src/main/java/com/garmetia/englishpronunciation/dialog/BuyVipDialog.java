/*
 * Full-screen dialog listing VIP subscription packages. show applies the full-screen theme, and
 * onCreateView inflates dialog_buy_vip and binds the package RecyclerView. initSubItems builds the
 * week, month and six-month entries from string resources. showSubsItems and showError only write
 * to the log. The owner can register an OnBuyVipResultListener for success, cancel and error
 * outcomes.
 */
package com.garmetia.englishpronunciation.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.object.SubscriptionItem;

import java.util.ArrayList;
import java.util.List;

public class BuyVipDialog extends DialogFragment {

    /**
     * Log tag used by showSubsItems and showError.
     */
    final private String TAG = "BuyVip";
    private final int RESPONSE_OK = 0;
    private final String PUBLIC_KEY = "";
    @BindView(R.id.rv_vip_packages) RecyclerView mRvVipPackages;
    List<SubscriptionItem> mItems;
    private OnBuyVipResultListener mResultListener;

    public BuyVipDialog() {
    }

    public void setOnResultListener(OnBuyVipResultListener listener) {
        mResultListener = listener;
    }

    /**
     * Replaces mItems with a fresh list of three entries in order: week, month, six months. Only
     * the name and detail of each entry are set here.
     */
    private void initSubItems() {
        mItems = new ArrayList<>();
        SubscriptionItem one = new SubscriptionItem();
        one.setName(getString(R.string.title_vip_week));
        one.setDetail(getString(R.string.hint_vip_week));
        mItems.add(one);

        SubscriptionItem two = new SubscriptionItem();
        two.setName(getString(R.string.title_vip_month));
        two.setDetail(getString(R.string.hint_vip_month));
        mItems.add(two);

        SubscriptionItem three = new SubscriptionItem();
        three.setName(getString(R.string.title_vip_six_month));
        three.setDetail(getString(R.string.hint_vip_six_month));
        mItems.add(three);
    }

    private void getItems() {
    }

    private void showSubsItems() {
        Log.i(TAG, "List subs item success");
        // Needs mItems filled first, as initSubItems does; with a null list this loop throws
        // NullPointerException.
        for (int i = 0; i < mItems.size(); i++) {
            Log.i(TAG, "Item: " + mItems.get(i).getName() + " = " + mItems.get(i).getPrice());
        }
    }

    private void showError() {
        Log.i(TAG, "List subs item error");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_buy_vip, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The style must be set before super.show creates the dialog, or the full-screen theme
        // would not apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFullScreenTheme);
        super.show(manager, tag);
    }

    public void handlerActivityResult(ActivityCompat activityCompat, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Callback for the three purchase outcomes: success, cancel and error.
     */
    public interface OnBuyVipResultListener {
        void onSuccess();
        void onCancel();
        void onError();
    }
}
