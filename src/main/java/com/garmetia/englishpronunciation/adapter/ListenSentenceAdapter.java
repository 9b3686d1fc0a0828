/*
 * Shows a conversation's sentences as message rows in a RecyclerView and reports a tapped row's
 * position to an optional listener. Sentences marked as the user's own go in the my-message
 * container and the rest go in the other-message container. Each row holds both containers, and
 * bind shows only the one that matches the sentence. The list is held as given and may be null, in
 * which case no rows appear.
 */
package com.garmetia.englishpronunciation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.object.Sentence;

import java.util.List;

public class ListenSentenceAdapter extends RecyclerView.Adapter<ListenSentenceAdapter.SentenceHolder> {
    private Context mContext;
    private OnItemClickListener mOnclickListener;
    private List<Sentence> mSentences;

    public ListenSentenceAdapter(Context context) {
        mContext = context;
        // Clicks stay off until setOnItemClickListener is called, and it only affects rows created
        // afterwards.
        mOnclickListener = null;
    }

    public void setSentences(List<Sentence> sentences) {
        mSentences = sentences;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnclickListener = listener;
    }

    @Override
    public SentenceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_listen_sentence, parent, false);
        return new SentenceHolder(view);
    }

    @Override
    public void onBindViewHolder(SentenceHolder holder, int position) {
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
        @BindView(R.id.view_other_message)
        View mViewOtherContainer;
        @BindView(R.id.tv_other_content)
        TextView mTvOtherContent;

        public SentenceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // The listener is read once, when the holder is created, so it must be set before rows
            // are first built; holders made earlier never get a click handler.
            if (mOnclickListener != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at tap time, so it follows later moves of the row;
                        // it is RecyclerView.NO_POSITION while the row is being removed.
                        mOnclickListener.onClick(getAdapterPosition());
                    }
                });
            }
        }

        public void bind(Sentence sentence) {
            // Both containers are set on every bind because a recycled holder may last have shown
            // the other kind of sentence.
            if (sentence.isMySentence()) {
                mViewOtherContainer.setVisibility(View.GONE);
                mViewMyContainer.setVisibility(View.VISIBLE);
                mTvMyContent.setText(sentence.getText());
            } else {
                mViewOtherContainer.setVisibility(View.VISIBLE);
                mViewMyContainer.setVisibility(View.GONE);
                mTvOtherContent.setText(sentence.getText());
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
