/*
 * Binds TopicActivity's six annotated view fields to views found by id under a root view, and
 * clears them again on unbind.
 */
package com.garmetia.englishpronunciation.activity.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class TopicActivity_ViewBinding implements Unbinder {
  private TopicActivity target;

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicActivity_ViewBinding(TopicActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
    target.mTvReachStar = Utils.findRequiredViewAsType(source, R.id.tv_reach_star, "field 'mTvReachStar'", TextView.class);
    target.mTvRemainStar = Utils.findRequiredViewAsType(source, R.id.tv_remain_star, "field 'mTvRemainStar'", TextView.class);
    target.mRvTopics = Utils.findRequiredViewAsType(source, R.id.rv_topics, "field 'mRvTopics'", RecyclerView.class);
    target.mContainer = Utils.findRequiredView(source, R.id.view_container, "field 'mContainer'");
    target.mLoading = Utils.findRequiredView(source, R.id.view_loading, "field 'mLoading'");
    target.mFLAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFLAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicActivity target = this.target;
    // A second unbind throws. target is cleared before the fields, so the views are released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvReachStar = null;
    target.mTvRemainStar = null;
    target.mRvTopics = null;
    target.mContainer = null;
    target.mLoading = null;
    target.mFLAdContainer = null;
  }
}
