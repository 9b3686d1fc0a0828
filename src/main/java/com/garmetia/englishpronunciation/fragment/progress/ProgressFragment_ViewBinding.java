/*
 * Wires ProgressFragment's seventeen view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in the source view and casts it to the field's type; the
 * quoted field name is used in the error raised when a required view is missing. unbind nulls the
 * same fields so the fragment keeps no references to a destroyed layout. unbind may succeed only
 * once per binding, because target being null marks it as cleared.
 */
package com.garmetia.englishpronunciation.fragment.progress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.LineChart;
import com.garmetia.englishpronunciation.R;

public class ProgressFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings are already cleared.
   */
  private ProgressFragment target;

  @UiThread
  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    // Each lookup fails immediately if the id is absent or of another type, so a layout missing
    // any of these views fails at bind time rather than at first use.
    target.mPbWord = Utils.findRequiredViewAsType(source, R.id.pb_word, "field 'mPbWord'", RoundCornerProgressBar.class);
    target.mPbPhrase = Utils.findRequiredViewAsType(source, R.id.pb_phrase, "field 'mPbPhrase'", RoundCornerProgressBar.class);
    target.mPbQuestion = Utils.findRequiredViewAsType(source, R.id.pb_question, "field 'mPbQuestion'", RoundCornerProgressBar.class);
    target.mPbConversation = Utils.findRequiredViewAsType(source, R.id.pb_conversation, "field 'mPbConversation'", RoundCornerProgressBar.class);
    target.mTvWordProgress = Utils.findRequiredViewAsType(source, R.id.tv_word_progress, "field 'mTvWordProgress'", TextView.class);
    target.mTvPhraseProgress = Utils.findRequiredViewAsType(source, R.id.tv_phrase_progress, "field 'mTvPhraseProgress'", TextView.class);
    target.mTvQuestionProgress = Utils.findRequiredViewAsType(source, R.id.tv_question_progress, "field 'mTvQuestionProgress'", TextView.class);
    target.mTvConversationProgress = Utils.findRequiredViewAsType(source, R.id.tv_conversation_progress, "field 'mTvConversationProgress'", TextView.class);
    target.mTvWordStatus = Utils.findRequiredViewAsType(source, R.id.tv_word_status, "field 'mTvWordStatus'", TextView.class);
    target.mTvPhraseStatus = Utils.findRequiredViewAsType(source, R.id.tv_phrase_status, "field 'mTvPhraseStatus'", TextView.class);
    target.mTvQuestionStatus = Utils.findRequiredViewAsType(source, R.id.tv_question_status, "field 'mTvQuestionStatus'", TextView.class);
    target.mTvConversationStatus = Utils.findRequiredViewAsType(source, R.id.tv_conversation_status, "field 'mTvConversationStatus'", TextView.class);
    target.mChartWord = Utils.findRequiredViewAsType(source, R.id.chart_word, "field 'mChartWord'", LineChart.class);
    target.mChartPhrase = Utils.findRequiredViewAsType(source, R.id.chart_phrase, "field 'mChartPhrase'", LineChart.class);
    target.mChartQuestion = Utils.findRequiredViewAsType(source, R.id.chart_question, "field 'mChartQuestion'", LineChart.class);
    target.mChartConversation = Utils.findRequiredViewAsType(source, R.id.chart_conversation, "field 'mChartConversation'", LineChart.class);
    target.mFlAdContainer = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'mFlAdContainer'", FrameLayout.class);
  }

  /**
   * Captures target before clearing the field, so every view field is nulled on that instance;
   * afterwards, code that touches these fields must tolerate null, as onDestroyView does for
   * mFlAdContainer.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProgressFragment target = this.target;
    // A second call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPbWord = null;
    target.mPbPhrase = null;
    target.mPbQuestion = null;
    target.mPbConversation = null;
    target.mTvWordProgress = null;
    target.mTvPhraseProgress = null;
    target.mTvQuestionProgress = null;
    target.mTvConversationProgress = null;
    target.mTvWordStatus = null;
    target.mTvPhraseStatus = null;
    target.mTvQuestionStatus = null;
    target.mTvConversationStatus = null;
    target.mChartWord = null;
    target.mChartPhrase = null;
    target.mChartQuestion = null;
    target.mChartConversation = null;
    target.mFlAdContainer = null;
  }
}
