/*
 * Connects LearnItemActivity to its layout. The constructor looks up each view by id under the
 * given root, stores it in the activity's package-private fields, and attaches listeners that
 * forward to recordAudio, skip and showInformation. The three views that carry listeners are also
 * kept here so unbind can detach them. unbind clears every field and listener and may run once; a
 * second call throws because target is already null.
 */
package com.garmetia.englishpronunciation.activity.learnItem;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class LearnItemActivity_ViewBinding implements Unbinder {
  private LearnItemActivity target;

  /**
   * These three fields keep the listener-carrying views only so unbind can remove their listeners.
   * They hold ib_record, view_skip and ib_info, in that order.
   */
  private View view2131296358;

  private View view2131296575;

  private View view2131296354;

  @UiThread
  public LearnItemActivity_ViewBinding(LearnItemActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout; setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public LearnItemActivity_ViewBinding(final LearnItemActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type. The quoted
    // text names the field or method for that error.
    target.mTlItems = Utils.findRequiredViewAsType(source, R.id.tl_items, "field 'mTlItems'", TabLayout.class);
    target.mVpItems = Utils.findRequiredViewAsType(source, R.id.vp_items, "field 'mVpItems'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ib_record, "field 'mIbRecord' and method 'recordAudio'");
    target.mIbRecord = Utils.castView(view, R.id.ib_record, "field 'mIbRecord'", ImageButton.class);
    view2131296358 = view;
    // The touch listener returns whatever recordAudio returns, so the activity decides whether the
    // gesture is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.recordAudio(p0, p1);
      }
    });
    target.mTvReachStar = Utils.findRequiredViewAsType(source, R.id.tv_reach_star, "field 'mTvReachStar'", TextView.class);
    target.mTvRemainStar = Utils.findRequiredViewAsType(source, R.id.tv_remain_star, "field 'mTvRemainStar'", TextView.class);
    target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    target.mViewWaiting = Utils.findRequiredView(source, R.id.pb_waiting, "field 'mViewWaiting'");
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_skip, "field 'mViewSkip' and method 'skip'");
    target.mViewSkip = view;
    view2131296575 = view;
    // The debouncing listener filters out rapid repeated clicks before calling skip().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skip();
      }
    });
    target.mIvSkip = Utils.findRequiredViewAsType(source, R.id.iv_skip, "field 'mIvSkip'", ImageView.class);
    target.mFLAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFLAdContainer'", FrameLayout.class);
    // ib_info has no field in the activity. Only its listener is bound, and the view is held here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.ib_info, "method 'showInformation'");
    view2131296354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInformation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnItemActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlItems = null;
    target.mVpItems = null;
    target.mIbRecord = null;
    target.mTvReachStar = null;
    target.mTvRemainStar = null;
    target.mTvSkip = null;
    target.mViewWaiting = null;
    target.mTvStatus = null;
    target.mViewSkip = null;
    target.mIvSkip = null;
    target.mFLAdContainer = null;

    view2131296358.setOnTouchListener(null);
    view2131296358 = null;
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131296354.setOnClickListener(null);
    view2131296354 = null;
  }
}
