/*
 * Connects a PracticeConversationFinishDialog to its inflated layout: the constructor looks up the
 * rating bar, hint text and two buttons by resource id and stores them in the dialog's fields, and
 * unbind later sets them back to null. Binding must happen first, and unbind may run only once per
 * binding.
 */
package com.garmetia.englishpronunciation.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class PracticeConversationFinishDialog_ViewBinding implements Unbinder {
  private PracticeConversationFinishDialog target;

  @UiThread
  public PracticeConversationFinishDialog_ViewBinding(PracticeConversationFinishDialog target, View source) {
    this.target = target;

    target.mRbRating = Utils.findRequiredViewAsType(source, R.id.rb_rating, "field 'mRbRating'", RatingBar.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    target.mBtnReview = Utils.findRequiredViewAsType(source, R.id.btn_review, "field 'mBtnReview'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PracticeConversationFinishDialog target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbRating = null;
    target.mTvHint = null;
    target.mBtnOk = null;
    target.mBtnReview = null;
  }
}
