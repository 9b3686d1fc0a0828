/*
 * Shows the learner's star progress in four categories (words, phrases, questions and
 * conversations), each as a progress bar, an "x of max" label, a change-versus-last-week label and
 * a line chart of recent daily stars. All figures are read from the shared Data singleton.
 * setupGeneral and setupDetail recompute everything on each onResume, so the screen reflects
 * practice done while it was hidden. A banner ad is scheduled five seconds after each view
 * creation. The pending task is cancelled and the banner is detached in onDestroyView, and the
 * banner itself is destroyed only in onDestroy, because one banner object is reused across view
 * recreations.
 */
package com.garmetia.englishpronunciation.fragment.progress;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.heyzap.sdk.ads.BannerAdView;
import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.model.Data;
import com.garmetia.englishpronunciation.object.Statistic;
import com.garmetia.englishpronunciation.util.Constant;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProgressFragment extends Fragment {
    private final String TAG = "Statistic";
    @BindView(R.id.pb_word) RoundCornerProgressBar mPbWord;
    @BindView(R.id.pb_phrase) RoundCornerProgressBar mPbPhrase;
    @BindView(R.id.pb_question) RoundCornerProgressBar mPbQuestion;
    @BindView(R.id.pb_conversation) RoundCornerProgressBar mPbConversation;

    @BindView(R.id.tv_word_progress) TextView mTvWordProgress;
    @BindView(R.id.tv_phrase_progress) TextView mTvPhraseProgress;
    @BindView(R.id.tv_question_progress) TextView mTvQuestionProgress;
    @BindView(R.id.tv_conversation_progress) TextView mTvConversationProgress;

    @BindView(R.id.tv_word_status) TextView mTvWordStatus;
    @BindView(R.id.tv_phrase_status) TextView mTvPhraseStatus;
    @BindView(R.id.tv_question_status) TextView mTvQuestionStatus;
    @BindView(R.id.tv_conversation_status) TextView mTvConversationStatus;

    @BindView(R.id.chart_word) LineChart mChartWord;
    @BindView(R.id.chart_phrase) LineChart mChartPhrase;
    @BindView(R.id.chart_question) LineChart mChartQuestion;
    @BindView(R.id.chart_conversation) LineChart mChartConversation;

    @BindView(R.id.fl_ad_container) FrameLayout mFlAdContainer;

    /**
     * Shared Data singleton read by every setup method; fetched in onCreate so it exists before
     * the first onResume.
     */
    private Data mData;
    /**
     * Created lazily by showAds and reused when the view is recreated; stays null if the delayed
     * task never ran, which is why onDestroy checks it.
     */
    BannerAdView mAdView = null;
    /**
     * Handler and runnable are kept as fields so the exact runnable that was posted can be removed
     * in onDestroyView.
     */
    private Handler mDelayHandler;
    private Runnable mShowAdRunnable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mData = Data.getInstance();
        // The no-argument Handler uses the calling thread's Looper, here the main thread, so
        // showAds later runs on the UI thread.
        mDelayHandler = new Handler();
        mShowAdRunnable = new Runnable() {
            @Override
            public void run() {
                showAds();
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        ButterKnife.bind(this, view);

        // Posted on every view creation; if it were not removed in onDestroyView, it could fire
        // after this view is gone and add the banner to a stale container.
        mDelayHandler.postDelayed(mShowAdRunnable, 5000);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.i(TAG, "Update statistic data");
        setupGeneral();
        setupDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mDelayHandler != null && mShowAdRunnable != null) {
            mDelayHandler.removeCallbacks(mShowAdRunnable);
        }

        // Detaching the banner matters because mAdView is reused: adding a view that still has a
        // parent to the next container would throw.
        if (mFlAdContainer != null) {
            mFlAdContainer.removeAllViews();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Builds one chart point per last-week Statistic at x = 0..size-1, then appends today's point
     * at x = size. With 7 statistics, x runs 0..6 for history, today sits at 7 and xAxis holds 8
     * labels, index-aligned with the entries. The capacity of 8 is only an initial size.
     */
    private void setupDetail() {
        List<Entry> wordEntries = new ArrayList<>(8);
        List<Entry> phraseEntries = new ArrayList<>(8);
        List<Entry> questionEntries = new ArrayList<>(8);
        List<Entry> conversationEntries = new ArrayList<>(8);

        // The list order becomes the left-to-right order on every chart.
        List<Statistic> statistics = mData.getLastWeekStatistic();
        final List<String> xAxis = new ArrayList<>();
        int size = statistics.size();
        for (int i = 0; i < size; i++) {
            wordEntries.add(new Entry(i, statistics.get(i).getWordStar()));
            phraseEntries.add(new Entry(i, statistics.get(i).getPhraseStar()));
            questionEntries.add(new Entry(i, statistics.get(i).getQuestionStar()));
            conversationEntries.add(new Entry(i, statistics.get(i).getConversationStar()));
            xAxis.add(convertDayToDate(statistics.get(i).getDay()));
        }

        // Today's value comes from Data's day counters rather than from a Statistic, so it always
        // appears as the last point.
        wordEntries.add(new Entry(size, mData.getDayReachWordStar()));
        phraseEntries.add(new Entry(size, mData.getDayReachPhraseStar()));
        questionEntries.add(new Entry(size, mData.getDayReachQuestionStar()));
        conversationEntries.add(new Entry(size, mData.getDayReachConversationStar()));
        xAxis.add(convertDayToDate(mData.getDay()));

        // Setup charts
        setupChart(wordEntries, xAxis, mChartWord);
        // All four charts share the same label list; setupChart only reads it.
        setupChart(phraseEntries, xAxis, mChartPhrase);
        setupChart(questionEntries, xAxis, mChartQuestion);
        setupChart(conversationEntries, xAxis, mChartConversation);
    }

    private void setupChart(List<Entry> entries, final List<String> xAxis, LineChart chartView) {
        // x-axis
        XAxis xAxisLeft = chartView.getXAxis();
        xAxisLeft.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an index and labels only indexes inside the list;
                // for example, 3.7 maps to label 3, and 8 with 8 labels yields an empty string.
                int pos = (int) value;
                return (pos >= 0 && pos < xAxis.size()) ? xAxis.get(pos) : "";
            }
        });
        xAxisLeft.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxisLeft.setAxisLineColor(getResources().getColor(R.color.colorBlack_tran_15));

        // left-right-axis
        YAxis leftAxis = chartView.getAxisLeft();
        // The zero line is drawn thicker (width 3) so that days at or below zero stand out against
        // the baseline.
        leftAxis.setDrawZeroLine(true);
        leftAxis.setDrawAxisLine(true);
        leftAxis.setZeroLineWidth(3);
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setZeroLineColor(getResources().getColor(R.color.colorBlack_tran_50));
        leftAxis.setAxisLineColor(getResources().getColor(R.color.colorBlack_tran_15));
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Values strictly between -1 and 1 keep at most one decimal (0.5 → "0.5", 0 →
                // "0"); all others are truncated to an int (2.5 → "2", -3.7 → "-3").
                if (value < 1 && value > -1) {
                    return new DecimalFormat("0.#").format(value);
                }
                return String.valueOf((int) value);
            }
        });

        // The right axis is hidden entirely, leaving only the left axis for scale.
        YAxis rightAxis = chartView.getAxisRight();
        rightAxis.setDrawZeroLine(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawLabels(false);

        // Builds one colour per entry, index-aligned with entries: the secondary colour when y >
        // 0, and red when y is zero or negative.
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).getY() > 0) {
                colors.add(getResources().getColor(R.color.colorSecondary));
            } else {
                colors.add(getResources().getColor(R.color.colorRed));
            }
        }

        LineDataSet lineDataSet = new LineDataSet(entries, getString(R.string.label_reached_star));
        lineDataSet.setColor(getResources().getColor(R.color.colorBlack_tran_50));
        lineDataSet.setValueTextColors(colors);
        lineDataSet.setCircleColors(colors);
        lineDataSet.setValueTextSize(18f);
        lineDataSet.setLineWidth(3f);

        lineDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Ignores the value parameter and truncates the entry's y, so 4.0 is shown as "4".
                return String.valueOf((int) entry.getY());
            }
        });

        LineData lineData = new LineData(lineDataSet);
        chartView.setData(lineData);
        chartView.setDescription(null);
        // Auto-scaling fits the y-range to the data, and disabling touch keeps the chart static.
        chartView.setAutoScaleMinMaxEnabled(true);
        chartView.setTouchEnabled(false);
        // Forces a redraw so data replaced on a later onResume becomes visible.
        chartView.invalidate();
    }

    /**
     * Expects at least 8 characters and returns characters 6–7, a slash, then characters 4–5 (for
     * example "abcdefgh" → "gh/ef"); a shorter string throws StringIndexOutOfBoundsException.
     */
    private String convertDayToDate(String day) {
        return day.substring(6, 8) + "/" + day.substring(4, 6);
    }

    /**
     * For each category, the bar maximum is the item count times the stars per item, and progress
     * is the stored total plus today's stars; setProgress then compares that progress with the
     * last-week figure.
     */
    private void setupGeneral() {
        // Word
        int wordMax = mData.getWordCount() * Constant.NUMBER_STAR_PER_WORD;
        // For example, 12 stored stars plus 2 earned today give 14.
        int wordProgress = mData.getTotalReachWordStar() + mData.getDayReachWordStar();
        int lastWeekWordProgress = mData.getLastWeekReachWordStar();
        mPbWord.setMax(wordMax);
        mPbWord.setProgress(wordProgress);
        setProgress(wordMax, lastWeekWordProgress, wordProgress, mTvWordProgress, mTvWordStatus);

        // Phrase
        int phraseMax = mData.getPhraseCount() * Constant.NUMBER_STAR_PER_SENTENCE;
        int phraseProgress = mData.getTotalReachPhraseStar() + mData.getDayReachPhraseStar();
        int lastWeekPhraseProgress = mData.getLastWeekReachPhraseStar();
        mPbPhrase.setMax(phraseMax);
        mPbPhrase.setProgress(phraseProgress);
        setProgress(phraseMax, lastWeekPhraseProgress, phraseProgress, mTvPhraseProgress, mTvPhraseStatus);

        // Question
        int questionMax = mData.getQuestionCount() * Constant.NUMBER_STAR_PER_SENTENCE;
        int questionProgress = mData.getTotalReachQuestionStar() + mData.getDayReachQuestionStar();
        int lastWeekQuestionProgress = mData.getLastWeekReachQuestionStar();
        mPbQuestion.setMax(questionMax);
        mPbQuestion.setProgress(questionProgress);
        setProgress(questionMax,
                lastWeekQuestionProgress,
                questionProgress,
                mTvQuestionProgress,
                mTvQuestionStatus);

        // Conversation
        int conversationMax = mData.getConversationCount() * Constant.NUMBER_STAR_PER_CONVERSATION;
        int conversationProgress = mData.getTotalReachConversationStar() + mData.getDayReachConversationStar();
        int lastWeekConversationProgress = mData.getLastWeekReachConversationStar();
        mPbConversation.setMax(conversationMax);
        mPbConversation.setProgress(conversationProgress);
        setProgress(conversationMax,
                lastWeekConversationProgress,
                conversationProgress,
                mTvConversationProgress,
                mTvConversationStatus);
    }

    /**
     * Fills the "progress of max" label, then shows the difference from last week. Progress 14
     * against 10 gives 4 and the increase label; 10 against 14 gives -4, and the decrease label is
     * formatted with that negative number. When the two are equal, the status view is set to GONE,
     * so it also takes no space.
     */
    private void setProgress(int max, int lastWeekProgress, int progress, TextView tvProgress, TextView tvStatus) {
        tvProgress.setText(getString(R.string.label_out_of, progress, max));
        int differ = progress - lastWeekProgress;
        if (differ > 0) {
            String increase = getString(R.string.label_increase, differ);
            // The formatted string is rendered as HTML, so the resource text may carry markup.
            setHtmlText(increase, tvStatus);
            tvStatus.setVisibility(View.VISIBLE);
        } else if (differ < 0) {
            String decrease = getString(R.string.label_decrease, differ);
            setHtmlText(decrease, tvStatus);
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("deprecation")
    private void setHtmlText(String htmlSource, TextView target) {
        // From Android N the flag-taking fromHtml overload is used; older versions fall back to
        // the single-argument form, hence the deprecation suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            target.setText(Html.fromHtml(htmlSource, Html.FROM_HTML_MODE_LEGACY));
        } else {
            target.setText(Html.fromHtml(htmlSource));
        }
    }

    /**
     * Runs from the delayed task; it creates the banner once and then reattaches and reloads it in
     * the current container on each call.
     */
    private void showAds() {
        if (mAdView == null) {
            mAdView = new BannerAdView(getActivity());
        }

        // Clearing first keeps at most one child in the container.
        mFlAdContainer.removeAllViews();
        mFlAdContainer.addView(mAdView);
        mAdView.load();
    }
}
