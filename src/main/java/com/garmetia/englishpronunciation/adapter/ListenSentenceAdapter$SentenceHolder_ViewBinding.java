/*
 * Fills a sentence row holder's four fields with the message containers and text views found by id
 * in the given row view, and unbind empties them again. Each lookup is required, so a missing or
 * wrongly typed view fails when the row is bound, not at first use.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class ListenSentenceAdapter$SentenceHolder_ViewBinding implements Unbinder {
  private ListenSentenceAdapter.SentenceHolder target;

  @UiThread
  public ListenSentenceAdapter$SentenceHolder_ViewBinding(ListenSentenceAdapter.SentenceHolder target,
      View source) {
    this.target = target;

    target.mTvMyContent = Utils.findRequiredViewAsType(source, R.id.tv_my_content, "field 'mTvMyContent'", TextView.class);
    target.mViewMyContainer = Utils.findRequiredView(source, R.id.view_my_message, "field 'mViewMyContainer'");
    target.mTvOtherContent = Utils.findRequiredViewAsType(source, R.id.tv_other_content, "field 'mTvOtherContent'", TextView.class);
    target.mViewOtherContainer = Utils.findRequiredView(source, R.id.view_other_message, "field 'mViewOtherContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenSentenceAdapter.SentenceHolder target = this.target;
    // The first unbind nulls target, so any later call fails here instead of silently clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMyContent = null;
    target.mViewMyContainer = null;
    target.mTvOtherContent = null;
    target.mViewOtherContainer = null;
  }
}
