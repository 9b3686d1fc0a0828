/*
 * Connects ListenConversationActivity to its layout. It looks up four required views by id and
 * assigns them to the activity's fields. It also hooks the play image and the practice button to
 * the activity's click methods through debouncing listeners. unbind reverses all of this, nulling
 * the fields and detaching the listeners, and may run only once per binding.
 */
package com.garmetia.englishpronunciation.activity.listenConversation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

/**
 * Binds the views and click handlers of ListenConversationActivity
 */
public class ListenConversationActivity_ViewBinding implements Unbinder {
  private ListenConversationActivity target;

  private View ivPlayAudioView;
  private View btnPracticeView;

  @UiThread
  public ListenConversationActivity_ViewBinding(ListenConversationActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListenConversationActivity_ViewBinding(final ListenConversationActivity target,
      View source) {
    this.target = target;

    target.mRvSentences = Utils.findRequiredViewAsType(source, R.id.rv_sentences, "field 'mRvSentences'", RecyclerView.class);
    target.mSbLength = Utils.findRequiredViewAsType(source, R.id.sb_length, "field 'mSbLength'", SeekBar.class);
    // The play image needs both a field and a click handler, so it is looked up once, then cast,
    // and kept in ivPlayAudioView for unbind.
    View view = Utils.findRequiredView(source, R.id.iv_play_audio, "field 'ivPlayAudio' and method 'onClickPlayPauseAudio'");
    target.ivPlayAudio = Utils.castView(view, R.id.iv_play_audio, "field 'ivPlayAudio'", ImageView.class);
    ivPlayAudioView = view;
    // A debouncing listener filters rapid repeated clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayPauseAudio(v);
      }
    });
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    // The practice button has a handler but no field, so only its view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_practice, "method 'practice'");
    btnPracticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.practice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenConversationActivity target = this.target;
    // Clearing target first makes any second unbind throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvSentences = null;
    target.mSbLength = null;
    target.ivPlayAudio = null;
    target.mTvDuration = null;

    // Detaching the listeners stops the views from keeping references to the activity after
    // unbind.
    ivPlayAudioView.setOnClickListener(null);
    ivPlayAudioView = null;
    btnPracticeView.setOnClickListener(null);
    btnPracticeView = null;
  }
}
