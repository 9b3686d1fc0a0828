/*
 * Fills a LanguageHolder's name field with the tv_name TextView of its row and clears it on
 * unbind(). The lookup throws if the row layout lacks that id or the view is not a TextView.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

/**
 * Binds the name view of a language row.
 */
public class LanguageAdapter$LanguageHolder_ViewBinding implements Unbinder {
  private LanguageAdapter.LanguageHolder target;

  @UiThread
  public LanguageAdapter$LanguageHolder_ViewBinding(LanguageAdapter.LanguageHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageAdapter.LanguageHolder target = this.target;
    // Unbinding twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
  }
}
