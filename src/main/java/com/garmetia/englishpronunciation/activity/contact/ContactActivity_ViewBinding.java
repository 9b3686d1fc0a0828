/*
 * Connects a ContactActivity to its layout: the constructor finds the email view under the given
 * root and makes its clicks call target.sendEmail(), and unbind() removes that listener and drops
 * both references. The one-argument constructor searches the window's decor view, so the layout
 * must already contain view_email or the lookup throws. unbind() may run only once.
 */
package com.garmetia.englishpronunciation.activity.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class ContactActivity_ViewBinding implements Unbinder {
  private ContactActivity target;

  private View view2131296566;

  @UiThread
  public ContactActivity_ViewBinding(ContactActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactActivity_ViewBinding(final ContactActivity target, View source) {
    this.target = target;

    View view;
    // view_email has a click method but no field in the activity.
    view = Utils.findRequiredView(source, R.id.view_email, "method 'sendEmail'");
    view2131296566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEmail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is the only bound flag: null means unbind() already ran, so a second call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Clearing the listener drops the anonymous class's hold on the activity.
    view2131296566.setOnClickListener(null);
    view2131296566 = null;
  }
}
