/*
 * Configurable message dialog with an optional title, a plain or HTML message and up to two action
 * buttons. The owner chains the setters, each returning this, before showing. onCreateView then
 * applies them, with 0 meaning an unset resource id and null an unset listener or text. Button
 * clicks only call the supplied listener and do not dismiss the dialog themselves. Cancelling
 * calls the cancel listener.
 */
package com.garmetia.englishpronunciation.dialog;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;

public class NotifyDialog extends DialogFragment {

    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.tv_positive)
    TextView mBtnPositive;
    @BindView(R.id.tv_negative)
    TextView mBtnNegative;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.view_separator)
    View mViewSeparator;
    private OnItemClickListener positiveClick = null;
    private OnItemClickListener negativeClick = null;
    /**
     * Called from onCancel, so on back press or a touch outside while the dialog is cancelable.
     * When null, nothing extra happens.
     */
    private OnItemClickListener cancel;
    /**
     * String resource ids; 0 is not a valid resource id, so it marks a value as not set.
     */
    private int titleId = 0;
    private int messageId = 0;
    private int positiveActionId = 0;
    private int negativeActionId = 0;
    private String htmlMessage = null;

    /**
     * Both the label and the listener are needed; if either is missing, the positive button is
     * hidden.
     */
    public NotifyDialog setPositiveClick(int actionNameId, OnItemClickListener positiveClick) {
        this.positiveClick = positiveClick;
        this.positiveActionId = actionNameId;
        return this;
    }

    public NotifyDialog setNegativeClick(int actionNameId, OnItemClickListener negativeClick) {
        this.negativeClick = negativeClick;
        this.negativeActionId = actionNameId;
        return this;
    }

    public NotifyDialog setCancelListener(OnItemClickListener listener) {
        cancel = listener;
        return this;
    }

    public NotifyDialog setTitle(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public NotifyDialog setMessage(int messageId) {
        this.messageId = messageId;
        return this;
    }

    public NotifyDialog setHtmlMessage(String message) {
        this.htmlMessage = message;
        return this;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Base handling runs first, then the owner's listener.
        super.onCancel(dialog);
        if (cancel != null) {
            cancel.onClick();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notify, container, false);
        ButterKnife.bind(this, view);
        // Recreated by the system (e.g. on rotation) without its texts and listeners: close it.
        if (savedInstanceState != null) {
            dismiss();
        }
        // messageId wins over htmlMessage when both are set. With neither set, the text view keeps
        // its layout text.
        if (messageId != 0) {
            mTvText.setText(messageId);
        } else if (htmlMessage != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTvText.setText(Html.fromHtml(htmlMessage, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTvText.setText(Html.fromHtml(htmlMessage));
            }
        }

        // A button appears only with both a listener and a label id. Otherwise it is set GONE so
        // it takes no space.
        if (positiveClick != null && positiveActionId != 0) {
            mBtnPositive.setText(positiveActionId);
            mBtnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveClick.onClick();
                }
            });
            mBtnPositive.setVisibility(View.VISIBLE);
        } else {
            mBtnPositive.setVisibility(View.GONE);
        }

        if (negativeClick != null && negativeActionId != 0) {
            mBtnNegative.setText(negativeActionId);
            mBtnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeClick.onClick();
                }
            });
            mBtnNegative.setVisibility(View.VISIBLE);
        } else {
            mBtnNegative.setVisibility(View.GONE);
        }

        // Title and separator line are shown or hidden together.
        if (titleId != 0) {
            mTvTitle.setText(titleId);
            mViewSeparator.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
        } else {
            mTvTitle.setVisibility(View.GONE);
            mViewSeparator.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Set before super.show, which creates the dialog, so the theme applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
        super.show(manager, tag);
    }

    public interface OnItemClickListener {

        void onClick();
    }
}
