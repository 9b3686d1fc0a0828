/*
 * Non-cancelable dialog shown when a conversation practice ends, with a hint naming the
 * conversation, a star rating, and OK and review buttons. The owner calls the setters before the
 * dialog is shown. onCreateView applies them once, tints the rating stars yellow and sets the
 * rating. Only the supplied button listeners can act, since back press and outside touches do not
 * cancel it.
 */
package com.garmetia.englishpronunciation.dialog;

import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;

public class PracticeConversationFinishDialog extends DialogFragment {
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.rb_rating)
    RatingBar mRbRating;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.btn_review)
    Button mBtnReview;
    /**
     * Star rating shown in the bar; it stays at 0 unless setRate is called before the view is
     * created.
     */
    private float rate = 0;
    private View.OnClickListener onOkClick = null;
    private View.OnClickListener onReviewClick = null;
    private String name = null;

    public PracticeConversationFinishDialog() {
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_practice_conversation_finish, container, false);
        ButterKnife.bind(this, view);
        // Without a name, the hint keeps its layout text.
        if (name != null) {
            String hint = getContext().getString(R.string.label_finish_conversation, name);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTvHint.setText(Html.fromHtml(hint, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTvHint.setText(Html.fromHtml(hint));
            }
        }
        if (onOkClick != null) {
            mBtnOk.setOnClickListener(onOkClick);
        }
        if (onReviewClick != null) {
            mBtnReview.setOnClickListener(onReviewClick);
        }

        // The bar's progress drawable is layered. Layers 1 and 2, the secondary progress and
        // progress layers, are tinted yellow over their shape with SRC_ATOP. Layer 0, the
        // background stars, keeps its color.
        LayerDrawable stars = (LayerDrawable) mRbRating.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources()
                        .getColor(R.color.colorYellow),
                PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(getResources()
                        .getColor(R.color.colorYellow),
                PorterDuff.Mode.SRC_ATOP);

        // Applied after tinting, using the value from setRate.
        mRbRating.setRating(rate);
        return view;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public void setOnReviewClick(View.OnClickListener onReviewClick) {
        this.onReviewClick = onReviewClick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnOkClick(View.OnClickListener onOkClick) {
        this.onOkClick = onOkClick;
    }
}
