/*
 * Fills LearningFragment's set container from the fragment's view and clears it on unbind(). The
 * lookup throws if view_sets is missing or is not a LinearLayout, and a second unbind() throws
 * because target is already null.
 */
package com.garmetia.englishpronunciation.fragment.learning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class LearningFragment_ViewBinding implements Unbinder {
  private LearningFragment target;

  @UiThread
  public LearningFragment_ViewBinding(LearningFragment target, View source) {
    this.target = target;

    target.mViewSets = Utils.findRequiredViewAsType(source, R.id.view_sets, "field 'mViewSets'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LearningFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewSets = null;
  }
}
