/*
 * Attaches a LearnPhraseFragment to its layout: the constructor stores the phrase and status text
 * views in the fragment and wires the play-audio and translate buttons to playAudio and translate.
 * The two button views are kept in fields so unbind can detach their listeners and clear every
 * reference. unbind may run only once.
 */
package com.garmetia.englishpronunciation.fragment.learnPhrase;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class LearnPhraseFragment_ViewBinding implements Unbinder {
  private LearnPhraseFragment target;

  /**
   * Held only so unbind can remove the play-audio click listener.
   */
  private View view2131296355;

  private View view2131296359;

  @UiThread
  public LearnPhraseFragment_ViewBinding(final LearnPhraseFragment target, View source) {
    this.target = target;

    View view;
    target.mTvPhrase = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'mTvPhrase'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_play_audio, "method 'playAudio'");
    view2131296355 = view;
    // The debouncing listener drops a tap that arrives while a previous click is still being
    // dispatched, so a rapid double tap calls playAudio once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_translate, "method 'translate'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.translate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LearnPhraseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhrase = null;
    target.mTvStatus = null;

    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
