/*
 * Non-cancelable dialog that reports the result of finishing an item in a topic. It shows a hint
 * naming the topic, passed against total items, and reached against total stars. The owner calls
 * the setters before the dialog is shown. onCreateView reads them once, formats them into string
 * resources and renders each as HTML. Only the OK listener the owner supplies handles the button,
 * since the dialog cannot be cancelled.
 */
package com.garmetia.englishpronunciation.dialog;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;

public class LearnItemFinishDialog extends DialogFragment {

    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.tv_passed_words)
    TextView mTvPassedWords;
    @BindView(R.id.tv_passed_stars)
    TextView mTvReachedStars;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    /**
     * Attached to OK only if set before onCreateView runs; setting it later does not affect an
     * already created view.
     */
    private View.OnClickListener onOkClick = null;
    private int totalItems;
    private int passedItems;
    private int totalStars;
    private int reachedStars;
    private String topicName = null;
    private String itemName = null;

    public LearnItemFinishDialog() {
        // Not cancelable, so only the OK button's listener can close it (a recreated one closes
        // itself in onCreateView).
        setCancelable(false);
        // No title bar and the default theme, set here so it holds before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_learn_item_finish, container, false);
        ButterKnife.bind(this, view);
        // Recreated by the system (e.g. on rotation) without its values and OK listener: close it.
        if (savedInstanceState != null) {
            dismiss();
        }
        // Without both names, the layout's default texts stay and OK gets no listener.
        if (topicName == null || itemName == null) {
            return view;
        }
        String hint = getString(R.string.label_finish_topic, topicName);
        // Counts go in as strings alongside the item name, e.g. passedItems 3 and totalItems 5 are
        // passed as "3" and "5".
        String passedItem = getString(R.string.label_passed_item, String.valueOf(passedItems),
                String.valueOf(totalItems), itemName);
        String passedStar = getString(R.string.label_reached_per_total_star, String.valueOf(reachedStars), String.valueOf(totalStars));

        // API 24 and later take a mode flag; older versions only have the single-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTvHint.setText(Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY));
            mTvPassedWords.setText(Html.fromHtml(passedItem, Html.FROM_HTML_MODE_LEGACY));
            mTvReachedStars.setText(Html.fromHtml(passedStar, Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTvHint.setText(Html.fromHtml(hint));
            mTvPassedWords.setText(Html.fromHtml(passedItem));
            mTvReachedStars.setText(Html.fromHtml(passedStar));
        }

        if (onOkClick != null) {
            mBtnOk.setOnClickListener(onOkClick);
        }
        return view;
    }

    public void setOnOkClick(View.OnClickListener onOkClick) {
        this.onOkClick = onOkClick;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public void setPassedItems(int passedItems) {
        this.passedItems = passedItems;
    }

    public void setTotalStars(int totalStars) {
        this.totalStars = totalStars;
    }

    public void setReachedStars(int reachedStars) {
        this.reachedStars = reachedStars;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}
