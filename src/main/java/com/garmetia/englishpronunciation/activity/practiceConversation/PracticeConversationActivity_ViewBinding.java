/*
 * Looks up the views of PracticeConversationActivity by id and stores them in its fields. It also
 * sends touches on the record button to recordAudio and clicks on the info button to showInfo.
 * unbind clears those fields and listeners, and can succeed only once for each binding.
 */
package com.garmetia.englishpronunciation.activity.practiceConversation;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class PracticeConversationActivity_ViewBinding implements Unbinder {
  private PracticeConversationActivity target;

  private View recordView;
  private View infoView;

  @UiThread
  public PracticeConversationActivity_ViewBinding(PracticeConversationActivity target) {
    // The window's decor view is used as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public PracticeConversationActivity_ViewBinding(final PracticeConversationActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field when the id is missing from the
    // layout.
    target.mRvConversation = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'mRvConversation'", RecyclerView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mViewSkip = Utils.findRequiredView(source, R.id.view_skip, "field 'mViewSkip'");
    View view;
    view = Utils.findRequiredView(source, R.id.ib_record, "field 'mViewRecord' and method 'recordAudio'");
    target.mViewRecord = view;
    recordView = view;
    // recordAudio's return value is passed back, so its true result keeps the rest of the gesture
    // coming to this listener.
    view.setOnTouchListener(new android.view.View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.recordAudio(p0, p1);
      }
    });
    target.mViewWaiting = Utils.findRequiredView(source, R.id.pb_waiting, "field 'mViewWaiting'");
    target.mViewInput = Utils.findRequiredView(source, R.id.view_input, "field 'mViewInput'");
    target.mFLAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFLAdContainer'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_info, "method 'showInfo'");
    infoView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the help dialog
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeConversationActivity target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvConversation = null;
    target.mTvStatus = null;
    target.mViewSkip = null;
    target.mViewRecord = null;
    target.mViewWaiting = null;
    target.mViewInput = null;
    target.mFLAdContainer = null;

    // Removing the listeners means the views no longer reference the activity after unbinding.
    recordView.setOnTouchListener(null);
    recordView = null;
    infoView.setOnClickListener(null);
    infoView = null;
  }
}
