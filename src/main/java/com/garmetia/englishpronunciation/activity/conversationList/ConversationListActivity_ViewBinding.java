/*
 * Binds ConversationListActivity's four view fields from a source view and nulls them on unbind.
 * Those fields are the list, the progress view, the content container and the ad container. The
 * one-argument constructor uses the activity's decor view, so it must run after setContentView.
 * unbind clears target on its first call, so a second call throws IllegalStateException.
 */
package com.garmetia.englishpronunciation.activity.conversationList;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class ConversationListActivity_ViewBinding implements Unbinder {
  private ConversationListActivity target;

  @UiThread
  public ConversationListActivity_ViewBinding(ConversationListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConversationListActivity_ViewBinding(ConversationListActivity target, View source) {
    this.target = target;

    // Each required lookup fails right away, naming the field, if its id is missing. The typed
    // variants also check the view class.
    target.mRvConversations = Utils.findRequiredViewAsType(source, R.id.rv_conversation, "field 'mRvConversations'", RecyclerView.class);
    target.mViewProgress = Utils.findRequiredView(source, R.id.view_progress_loading, "field 'mViewProgress'");
    target.mViewConversationContainer = Utils.findRequiredView(source, R.id.view_conversation_layout, "field 'mViewConversationContainer'");
    target.mFLAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFLAdContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvConversations = null;
    target.mViewProgress = null;
    target.mViewConversationContainer = null;
    target.mFLAdContainer = null;
  }
}
