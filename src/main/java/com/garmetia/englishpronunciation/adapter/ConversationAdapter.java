/*
 * Shows a list of conversations in a RecyclerView, each row giving the name, a star rating and an
 * icon for its download state, and passes a tapped row's position to the OnClickItem callback. The
 * list is held as given, and setConversations does not notify the view, so the caller has to
 * refresh it. ViewHolder is an inner class, so it reads the adapter's context, callback and list
 * directly.
 */
package com.garmetia.englishpronunciation.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.object.Conversation;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {
    private Context mContext;
    private OnClickItem mOnClickItem;
    private List<Conversation> mConversations;

    public ConversationAdapter(Context context, OnClickItem onClickItem) {
        mContext = context;
        mOnClickItem = onClickItem;
        // Until a list is set, getItemCount reports zero rows.
        mConversations = null;
    }

    public void setConversations(List<Conversation> conversations) {
        mConversations = conversations;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_conversation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mConversations != null ? mConversations.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.rtb_rating)
        RatingBar star;
        @BindView(R.id.iv_conversation_status)
        ImageView status;
        @BindView(R.id.view_progress_loading)
        View loadingIcon;
        View view;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.view = view;

            //set star fill color
            LayerDrawable stars = (LayerDrawable) star.getProgressDrawable();
            // In a RatingBar's layered progress drawable, layer 2 is the filled progress and layer
            // 1 the secondary progress. Both are tinted yellow, and the background layer is left
            // alone.
            stars.getDrawable(2).setColorFilter(mContext.getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(mContext.getResources().getColor(R.color.colorYellow), PorterDuff.Mode.SRC_ATOP);
        }

        public void bind(final int position) {
            // Without a callback, no click listener is set on the row.
            if (mOnClickItem != null) {
                // The listener captures the position at bind time and is replaced on each bind, so
                // a recycled row reports the item it now shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mOnClickItem.onClick(position);
                    }
                });
            }

            name.setText(mConversations.get(position).getName());
            // The bar shows as many stars as the conversation's total, and the rating fills the
            // reached ones; a total of 5 with 3 reached shows three of five filled.
            star.setNumStars(mConversations.get(position).getTotalStar());
            star.setRating(mConversations.get(position).getReachStar());

            // 0: not downloaded, 1: available locally, 3: downloading
            switch (mConversations.get(position).getStatus()) {
                case 0:
                    // Status 0 shows the download icon and hides the spinner.
                    status.setImageResource(R.drawable.ic_download);
                    status.setVisibility(View.VISIBLE);
                    loadingIcon.setVisibility(View.GONE);
                    break;
                case 1:
                    status.setVisibility(View.GONE);
                    loadingIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    status.setVisibility(View.GONE);
                    loadingIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    public interface OnClickItem {
        void onClick(int position);
    }
}
