/*
 * Connects NotifyDialog's text, both action labels, title and separator fields to views in
 * dialog_notify when ButterKnife.bind runs in onCreateView, and clears them on unbind. The
 * positive and negative fields are plain TextViews found by the tv_positive and tv_negative ids.
 */
package com.garmetia.englishpronunciation.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class NotifyDialog_ViewBinding implements Unbinder {
  private NotifyDialog target;

  @UiThread
  public NotifyDialog_ViewBinding(NotifyDialog target, View source) {
    this.target = target;

    target.mTvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvText'", TextView.class);
    target.mBtnPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'mBtnPositive'", TextView.class);
    target.mBtnNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'mBtnNegative'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The separator is looked up as a plain View, so any view type with that id fits.
    target.mViewSeparator = Utils.findRequiredView(source, R.id.view_separator, "field 'mViewSeparator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvText = null;
    target.mBtnPositive = null;
    target.mBtnNegative = null;
    target.mTvTitle = null;
    target.mViewSeparator = null;
  }
}
