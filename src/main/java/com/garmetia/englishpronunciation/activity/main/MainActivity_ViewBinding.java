/*
 * Fills MainActivity's pager and tab fields from the layout and clears them again on unbind().
 * Each lookup throws if its id is missing or the view has the wrong type, naming the field in the
 * message. The one-argument constructor searches the whole window through its decor view.
 */
package com.garmetia.englishpronunciation.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mVpPager = Utils.findRequiredViewAsType(source, R.id.vp_main_pager, "field 'mVpPager'", ViewPager.class);
    target.mTlMainTab = Utils.findRequiredViewAsType(source, R.id.tl_main_tab, "field 'mTlMainTab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A local copy is taken first so this.target can be nulled before the fields are cleared; a
    // second unbind() finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpPager = null;
    target.mTlMainTab = null;
  }
}
