/*
 * Fills BuyVipDialog's package list field from its inflated layout when ButterKnife.bind runs in
 * onCreateView, and clears it on unbind. The list id must exist in the layout with a RecyclerView,
 * or construction throws.
 */
package com.garmetia.englishpronunciation.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class BuyVipDialog_ViewBinding implements Unbinder {
  private BuyVipDialog target;

  @UiThread
  public BuyVipDialog_ViewBinding(BuyVipDialog target, View source) {
    this.target = target;

    target.mRvVipPackages = Utils.findRequiredViewAsType(source, R.id.rv_vip_packages, "field 'mRvVipPackages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BuyVipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind fail with the exception above.
    this.target = null;

    target.mRvVipPackages = null;
  }
}
