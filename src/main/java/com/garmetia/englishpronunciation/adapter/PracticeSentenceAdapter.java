/*
 * Shows a practice's sentences in a RecyclerView, each row holding one bubble for the user's lines
 * and one for the other side's. onBindViewHolder hands each Sentence to its holder's bind(), which
 * picks the bubble by isMySentence() and, for the user's lines while results are on, fills in the
 * result text and stars. Clicks and long clicks go to one listener given at construction.
 * setSentences only stores the list, so the caller must refresh the view after either setter.
 */
package com.garmetia.englishpronunciation.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.object.Sentence;

import java.util.List;

/**
 * Chat-style list of a practice: my lines and the other role's lines in two bubbles. With
 * setShowResult(true) each of my lines also shows its result text and its stars.
 */
public class PracticeSentenceAdapter extends RecyclerView.Adapter<PracticeSentenceAdapter.SentenceHolder> {
    private Context mContext;
    /**
     * Fixed at construction; when null, holders attach no click handlers at all.
     */
    private OnItemClickListener mOnclickListener;
    private List<Sentence> mSentences;
    /**
     * Read in bind(), so a change shows only on rows bound afterwards.
     */
    private boolean mShowResult = false;

    public PracticeSentenceAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mOnclickListener = listener;
    }

    public void setSentences(List<Sentence> sentences) {
        // Stores the reference without notifying; until a list is set, getItemCount reports 0.
        mSentences = sentences;
    }

    /**
     * Does not notify the adapter; the caller refreshes the list.
     */
    public void setShowResult(boolean showResult) {
        mShowResult = showResult;
    }

    @Override
    public SentenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_practice_sentence, parent, false);
        return new SentenceHolder(view);
    }

    @Override
    public void onBindViewHolder(SentenceHolder holder, int position) {
        // Runs every time a holder is reused, so bind() must set every view it touches.
        holder.bind(mSentences.get(position));
    }

    @Override
    public int getItemCount() {
        return mSentences != null ? mSentences.size() : 0;
    }

    public class SentenceHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.view_my_message)
        View mViewMyContainer;
        @BindView(R.id.tv_my_content)
        TextView mTvMyContent;
        @BindView(R.id.tv_my_result)
        TextView mTvMyResult;
        @BindView(R.id.rtb_my_star)
        RatingBar mRtbMyStar;
        @BindView(R.id.view_other_message)
        View mViewOtherContainer;
        @BindView(R.id.tv_other_content)
        TextView mTvOtherContent;

        public SentenceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Checked once per holder; the position passed on comes from getAdapterPosition at
            // click time, so it stays right after items move.
            if (mOnclickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnclickListener.onClick(getAdapterPosition());
                    }
                });
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mOnclickListener.onLongClick(getAdapterPosition());
                        // Returning true consumes the long press, so a plain click is not also
                        // delivered when the finger lifts.
                        return true;
                    }
                });
            }
        }

        /**
         * Each branch sets both containers' visibility because holders are recycled between the
         * user's rows and the other side's; skipping one would leave a stale bubble showing.
         */
        public void bind(Sentence sentence) {
            if (sentence.isMySentence()) {
                mViewOtherContainer.setVisibility(View.GONE);
                mViewMyContainer.setVisibility(View.VISIBLE);
                mTvMyContent.setText(sentence.getText());

                // A line not yet scored has no result, so it shows no result either.
                if (mShowResult && sentence.getResult() != null) {
                    // Html.fromHtml(String) is deprecated from Android N on, so the flagged
                    // overload is used there; both read the result as HTML.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mTvMyResult.setText(Html.fromHtml(sentence.getResult(), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        mTvMyResult.setText(Html.fromHtml(sentence.getResult()));
                    }
                    // The rating comes straight from the sentence; the RatingBar's own step size
                    // decides how it is drawn.
                    mRtbMyStar.setRating(sentence.getReachStar());
                    mTvMyResult.setVisibility(View.VISIBLE);
                    mRtbMyStar.setVisibility(View.VISIBLE);
                } else {
                    // Hidden explicitly so a recycled row that showed a result before does not
                    // keep showing it.
                    mTvMyResult.setVisibility(View.GONE);
                    mRtbMyStar.setVisibility(View.GONE);
                }
            } else {
                mViewOtherContainer.setVisibility(View.VISIBLE);
                mViewMyContainer.setVisibility(View.GONE);
                mTvOtherContent.setText(sentence.getText());
            }
        }
    }

    /**
     * Both methods get the adapter position at the time of the gesture.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onLongClick(int position);
    }
}
