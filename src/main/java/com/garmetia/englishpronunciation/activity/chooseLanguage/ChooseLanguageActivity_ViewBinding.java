/*
 * Connects ChooseLanguageActivity's mRvLanguages field to the rv_languages view and clears it
 * again. The one-argument constructor searches the activity's decor view, so it needs
 * setContentView to have run first. unbind may be called only once: it clears target, so a second
 * call throws IllegalStateException.
 */
package com.garmetia.englishpronunciation.activity.chooseLanguage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class ChooseLanguageActivity_ViewBinding implements Unbinder {
  private ChooseLanguageActivity target;

  @UiThread
  public ChooseLanguageActivity_ViewBinding(ChooseLanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseLanguageActivity_ViewBinding(ChooseLanguageActivity target, View source) {
    this.target = target;

    // The lookup fails at once if the id is absent or the view is not a RecyclerView.
    target.mRvLanguages = Utils.findRequiredViewAsType(source, R.id.rv_languages, "field 'mRvLanguages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseLanguageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvLanguages = null;
  }
}
