/*
 * Connects ProfileFragment to its view: it fills the two switches and the time text, and wires
 * clicks on the time row to pickRemindTime() and on the contact row to openContact() through
 * debouncing listeners. The click views are kept in fields so unbind() can remove their listeners,
 * which hold the fragment; unbind() then nulls every reference and throws if called a second time.
 */
package com.garmetia.englishpronunciation.fragment.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View view2131296580;

  private View view2131296565;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if an id is missing or has another view type, naming the field or
    // method in the message.
    target.mSwAutoPlay = Utils.findRequiredViewAsType(source, R.id.sw_auto_play, "field 'mSwAutoPlay'", SwitchCompat.class);
    target.mSwRemind = Utils.findRequiredViewAsType(source, R.id.sw_remind, "field 'mSwRemind'", SwitchCompat.class);
    target.mTvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'mTvRemindTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_remind_time, "method 'pickRemindTime'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickRemindTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_contact, "method 'openContact'");
    view2131296565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwAutoPlay = null;
    target.mSwRemind = null;
    target.mTvRemindTime = null;

    // Removing the listeners stops late clicks from reaching a fragment whose fields are already
    // null.
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
    view2131296565.setOnClickListener(null);
    view2131296565 = null;
  }
}
