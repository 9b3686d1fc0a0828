/*
 * Connects LearnWordFragment's annotated fields and click handlers to views in the inflated
 * layout, and undoes that connection in unbind. The constructor looks up each view by id, assigns
 * it straight into the fragment's fields, then attaches a click listener for every handler and
 * keeps a reference to each clicked view. unbind nulls the fragment's fields and detaches those
 * listeners, so neither side keeps the other reachable once the view is gone. The constructor runs
 * on the UI thread, and unbind may be called only once per binding.
 */
package com.garmetia.englishpronunciation.fragment.learnWord;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class LearnWordFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LearnWordFragment target;

  /**
   * Each of these fields keeps one view that received a click listener, only so that unbind can
   * detach it later. Five of them point at the views that share showOrHideDetail.
   */
  private View view2131296359;

  private View view2131296355;

  private View view2131296356;

  private View view2131296357;

  private View view2131296552;

  private View view2131296480;

  private View view2131296555;

  private View view2131296553;

  private View view2131296481;

  /**
   * Required lookups throw when a view id is absent from the layout, naming the quoted field or
   * method in the message, so the layout and the fragment must stay in step.
   */
  @UiThread
  public LearnWordFragment_ViewBinding(final LearnWordFragment target, View source) {
    this.target = target;

    // Reused for each click target: the view is looked up, remembered in its own field, then given
    // its listener.
    View view;
    // These assignments write the fragment's fields directly, which is why those fields cannot be
    // private.
    target.mViewMoreDetail = Utils.findRequiredView(source, R.id.view_more_detail, "field 'mViewMoreDetail'");
    target.mViewRecognizeWord = Utils.findRequiredView(source, R.id.view_recognize_word, "field 'mViewRecognizeWord'");
    target.mViewFamily = Utils.findRequiredView(source, R.id.view_family, "field 'mViewFamily'");
    target.mViewFamily1 = Utils.findRequiredView(source, R.id.view_family1, "field 'mViewFamily1'");
    target.mViewFamily2 = Utils.findRequiredView(source, R.id.view_family2, "field 'mViewFamily2'");
    target.mViewMeaning2 = Utils.findRequiredView(source, R.id.view_meaning2, "field 'mViewMeaning2'");
    target.mViewMeaning1 = Utils.findRequiredView(source, R.id.view_meaning1, "field 'mViewMeaning1'");
    // The AsType variants also cast the view and fail if it is not the declared widget type.
    target.mTvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'mTvWord'", TextView.class);
    target.mTvWordSmall = Utils.findRequiredViewAsType(source, R.id.tv_word_small, "field 'mTvWordSmall'", TextView.class);
    target.mTvPron = Utils.findRequiredViewAsType(source, R.id.tv_pron, "field 'mTvPron'", TextView.class);
    target.mIvCategory1 = Utils.findRequiredViewAsType(source, R.id.iv_category_1, "field 'mIvCategory1'", ImageView.class);
    target.mTvMeaning1 = Utils.findRequiredViewAsType(source, R.id.tv_meaning_1, "field 'mTvMeaning1'", TextView.class);
    target.mIvCategory2 = Utils.findRequiredViewAsType(source, R.id.iv_category_2, "field 'mIvCategory2'", ImageView.class);
    target.mTvMeaning2 = Utils.findRequiredViewAsType(source, R.id.tv_meaning_2, "field 'mTvMeaning2'", TextView.class);
    target.mTvFamily1 = Utils.findRequiredViewAsType(source, R.id.tv_family1, "field 'mTvFamily1'", TextView.class);
    target.mIvFamily1Category = Utils.findRequiredViewAsType(source, R.id.iv_family1_category, "field 'mIvFamily1Category'", ImageView.class);
    target.mTvFamily2 = Utils.findRequiredViewAsType(source, R.id.tv_family2, "field 'mTvFamily2'", TextView.class);
    target.mIvFamily2Category = Utils.findRequiredViewAsType(source, R.id.iv_family2_category, "field 'mIvFamily2Category'", ImageView.class);
    target.mTvFamily1Pron = Utils.findRequiredViewAsType(source, R.id.tv_family1_pron, "field 'mTvFamily1Pron'", TextView.class);
    target.mTvFamily2Pron = Utils.findRequiredViewAsType(source, R.id.tv_family2_pron, "field 'mTvFamily2Pron'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_translate, "method 'translate'");
    view2131296359 = view;
    // The debouncing listener drops any click that arrives before the main thread runs the
    // re-enable posted by the previous click. That flag is shared by all such listeners, so a fast
    // double tap runs translate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.translate();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_play_audio, "method 'playAudio'");
    view2131296355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playAudio();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_play_f1_audio, "method 'playF1Audio'");
    view2131296356 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playF1Audio();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_play_f2_audio, "method 'playF2Audio'");
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playF2Audio();
      }
    });
    // The five detail-toggle views each get their own listener instance, and all of them call the
    // same method.
    view = Utils.findRequiredView(source, R.id.view_container, "method 'showOrHideDetail'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_detail, "method 'showOrHideDetail'");
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_detail, "method 'showOrHideDetail'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_content, "method 'showOrHideDetail'");
    view2131296553 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_word, "method 'showOrHideDetail'");
    view2131296481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOrHideDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and cleared first, so a second call fails fast with
    // IllegalStateException instead of touching released state.
    LearnWordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the fragment from holding views that belong to a destroyed
    // layout.
    target.mViewMoreDetail = null;
    target.mViewRecognizeWord = null;
    target.mViewFamily = null;
    target.mViewFamily1 = null;
    target.mViewFamily2 = null;
    target.mViewMeaning2 = null;
    target.mViewMeaning1 = null;
    target.mTvWord = null;
    target.mTvWordSmall = null;
    target.mTvPron = null;
    target.mIvCategory1 = null;
    target.mTvMeaning1 = null;
    target.mIvCategory2 = null;
    target.mTvMeaning2 = null;
    target.mTvFamily1 = null;
    target.mIvFamily1Category = null;
    target.mTvFamily2 = null;
    target.mIvFamily2Category = null;
    target.mTvFamily1Pron = null;
    target.mTvFamily2Pron = null;
    target.mTvStatus = null;

    // Removing each listener breaks the link from the view back to this binding and its target
    // fragment, and the field is then nulled.
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296355.setOnClickListener(null);
    view2131296355 = null;
    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296553.setOnClickListener(null);
    view2131296553 = null;
    view2131296481.setOnClickListener(null);
    view2131296481 = null;
  }
}
