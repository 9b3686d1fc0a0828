/*
 * Connects LearnItemFinishDialog's hint, passed-words, stars and OK button fields to views in its
 * layout when ButterKnife.bind runs in onCreateView, and clears them on unbind. mTvReachedStars is
 * looked up by the tv_passed_stars id, so this field's name and id differ.
 */
package com.garmetia.englishpronunciation.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class LearnItemFinishDialog_ViewBinding implements Unbinder {
  private LearnItemFinishDialog target;

  @UiThread
  public LearnItemFinishDialog_ViewBinding(LearnItemFinishDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, naming the
    // field from the quoted string.
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mTvPassedWords = Utils.findRequiredViewAsType(source, R.id.tv_passed_words, "field 'mTvPassedWords'", TextView.class);
    target.mTvReachedStars = Utils.findRequiredViewAsType(source, R.id.tv_passed_stars, "field 'mTvReachedStars'", TextView.class);
    target.mBtnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'mBtnOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnItemFinishDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvHint = null;
    target.mTvPassedWords = null;
    target.mTvReachedStars = null;
    target.mBtnOk = null;
  }
}
