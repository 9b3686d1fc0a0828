/*
 * Connects LearnQuestionFragment to its inflated layout. The constructor looks up the five text
 * views by id and stores them in the fragment's fields. It then attaches debounced click listeners
 * that call playQuestionOrAnswerAudio, translate, and, for both content views, showOrHideQuestion.
 * unbind reverses all of this and may run only once.
 */
package com.garmetia.englishpronunciation.fragment.learnQuestion;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class LearnQuestionFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so a null value means the bindings were already removed.
   */
  private LearnQuestionFragment target;

  /**
   * Each of these fields keeps a clicked view so that unbind can detach its listener.
   */
  private View view2131296355;

  private View view2131296359;

  private View view2131296553;

  private View view2131296552;

  @UiThread
  public LearnQuestionFragment_ViewBinding(final LearnQuestionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // field name appears in the message.
    target.mTvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_question, "field 'mTvQuestion'", TextView.class);
    target.mTvQuestionStatus = Utils.findRequiredViewAsType(source, R.id.tv_question_status, "field 'mTvQuestionStatus'", TextView.class);
    target.mTvAnswer = Utils.findRequiredViewAsType(source, R.id.tv_answer, "field 'mTvAnswer'", TextView.class);
    target.mTvAnswerStatus = Utils.findRequiredViewAsType(source, R.id.tv_answer_status, "field 'mTvAnswerStatus'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_play_audio, "method 'playQuestionOrAnswerAudio'");
    view2131296355 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // rapid taps reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playQuestionOrAnswerAudio();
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
    view = Utils.findRequiredView(source, R.id.view_content, "method 'showOrHideQuestion'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideQuestion();
      }
    });
    // Both the content view and the container view trigger the same flip.
    view = Utils.findRequiredView(source, R.id.view_container, "method 'showOrHideQuestion'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideQuestion();
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it nulls the fragment's view fields and
   * detaches every click listener, so the views no longer call into the fragment.
   */
  @Override
  @CallSuper
  public void unbind() {
    LearnQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvQuestion = null;
    target.mTvQuestionStatus = null;
    target.mTvAnswer = null;
    target.mTvAnswerStatus = null;
    target.mTvType = null;

    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
  }
}
