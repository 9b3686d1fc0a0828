/*
 * Connects a SentenceHolder to its row layout: it fills the container, text and star fields of
 * both bubbles and clears them all on unbind(). Every lookup is required, so the row layout must
 * contain all six ids with the expected view types, or binding throws with the field name in its
 * message.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

/**
 * Binds the two bubbles of a practice-sentence row, with the result text and stars of my bubble.
 */
public class PracticeSentenceAdapter$SentenceHolder_ViewBinding implements Unbinder {
  private PracticeSentenceAdapter.SentenceHolder target;

  @UiThread
  public PracticeSentenceAdapter$SentenceHolder_ViewBinding(PracticeSentenceAdapter.SentenceHolder target,
      View source) {
    this.target = target;

    // The containers are plain Views because bind() only switches their visibility.
    target.mViewMyContainer = Utils.findRequiredView(source, R.id.view_my_message, "field 'mViewMyContainer'");
    target.mTvMyContent = Utils.findRequiredViewAsType(source, R.id.tv_my_content, "field 'mTvMyContent'", TextView.class);
    target.mTvMyResult = Utils.findRequiredViewAsType(source, R.id.tv_my_result, "field 'mTvMyResult'", TextView.class);
    target.mRtbMyStar = Utils.findRequiredViewAsType(source, R.id.rtb_my_star, "field 'mRtbMyStar'", RatingBar.class);
    target.mViewOtherContainer = Utils.findRequiredView(source, R.id.view_other_message, "field 'mViewOtherContainer'");
    target.mTvOtherContent = Utils.findRequiredViewAsType(source, R.id.tv_other_content, "field 'mTvOtherContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeSentenceAdapter.SentenceHolder target = this.target;
    // target is the only state; nulling it first makes a second unbind() throw instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewMyContainer = null;
    target.mTvMyContent = null;
    target.mTvMyResult = null;
    target.mRtbMyStar = null;
    target.mViewOtherContainer = null;
    target.mTvOtherContent = null;
  }
}
