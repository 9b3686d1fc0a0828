/*
 * Feeds a RecyclerView with one row per topic, inflating item_topic rows and filling them through
 * TopicHolder. The owner sets the list, the VIP flag and the click listener. Each is read when a
 * row is bound, so changes reach visible rows only after the RecyclerView rebinds them.
 * TopicHolder is an inner class that reads those adapter fields directly, and it reports clicks as
 * adapter positions rather than topics.
 */
package com.garmetia.englishpronunciation.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.object.Topic;
import com.garmetia.englishpronunciation.util.ImageShower;

import java.util.List;

/**
 * Adapter populates topic list
 */
public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.TopicHolder> {

    private Context mContext;
    /**
     * Held by reference as given. It stays null until setTopics, and getItemCount treats null as
     * empty.
     */
    private List<Topic> mTopics;
    private ImageShower mImageShower;
    private OnTopicClickListener mListener;
    /**
     * When true, VIP-only topics are shown unlocked with their stars instead of the upgrade hint.
     */
    private boolean mIsVipUser = false;

    public TopicAdapter(Context context) {
        mContext = context;
        mImageShower = new ImageShower(context);
        mTopics = null;
        mListener = null;
    }

    public void setTopics(List<Topic> topics) {
        mTopics = topics;
    }

    /**
     * Set is vip user
     * @param isVip
     */
    public void setVipUser(boolean isVip) {
        mIsVipUser = isVip;
    }

    /**
     * Set on topic click listener
     * @param listener {@link OnTopicClickListener}
     */
    public void setOnTopicClickListener(OnTopicClickListener listener) {
        mListener = listener;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the RecyclerView adds the row itself, while parent still
        // supplies the layout params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_topic, parent, false);
        return new TopicHolder(v);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        // mTopics is not null-checked here. Rows exist only when getItemCount is above zero, which
        // needs a non-null list.
        holder.bind(mTopics.get(position));
    }

    @Override
    public int getItemCount() {
        return mTopics == null ? 0 : mTopics.size();
    }

    public interface OnTopicClickListener {

        void onClick(int position);
    }

    public class TopicHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_description)
        TextView description;
        @BindView(R.id.tv_name)
        TextView name;
        @BindView(R.id.iv_icon)
        ImageView icon;
        @BindView(R.id.iv_status)
        ImageView status;
        @BindView(R.id.tv_remain_star)
        TextView remainStar;
        @BindView(R.id.tv_reach_star)
        TextView reachStar;
        @BindView(R.id.view_star_container)
        View starContainer;
        @BindView(R.id.pb_downloading)
        View downloadingProgress;

        /**
         * Row root, kept so the click listener covers the whole row.
         */
        View container;

        public TopicHolder(View view) {
            super(view);
            container = view;
            ButterKnife.bind(this, view);
        }

        public void bind(Topic topic) {
            // With no listener set, none is attached, so a recycled row keeps any listener
            // attached when it was bound before.
            if (mListener != null) {
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, so it follows moves since binding. It is
                        // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                        mListener.onClick(getAdapterPosition());
                    }
                });
            }
            // A topic with no icon URL gets the bundled icon, which also replaces any image a
            // recycled row showed.
            if (topic.getIconUrl() != null) {
                mImageShower.showImage(topic.getIconUrl(), icon);
            } else {
                icon.setImageResource(R.drawable.ic_topic);
            }
            name.setText(topic.getName());
            // Locked case: a VIP-only topic for a non-VIP user shows a lock and the upgrade text
            // in place of stars and progress.
            if (topic.isVipOnly() && !mIsVipUser) {
                status.setImageResource(R.drawable.ic_locked);
                status.setVisibility(View.VISIBLE);
                downloadingProgress.setVisibility(View.GONE);
                starContainer.setVisibility(View.GONE);
                description.setText(R.string.label_upgrade_vip_to_unlock);
                description.setVisibility(View.VISIBLE);
            } else {
                // Topic status: 0 = not downloaded, 2 = downloading, 3 = downloaded
                switch (topic.getStatus()) {
                    case Topic.STATUS_NO_DOWNLOAD:
                        status.setImageResource(R.drawable.ic_download);
                        status.setVisibility(View.VISIBLE);
                        downloadingProgress.setVisibility(View.GONE);
                        starContainer.setVisibility(View.VISIBLE);
                        description.setVisibility(View.GONE);
                        break;
                    case Topic.STATUS_DOWNLOADING:
                        downloadingProgress.setVisibility(View.VISIBLE);
                        status.setVisibility(View.GONE);
                        starContainer.setVisibility(View.VISIBLE);
                        description.setVisibility(View.GONE);
                        break;
                    case Topic.STATUS_NORMAL:
                        downloadingProgress.setVisibility(View.GONE);
                        status.setVisibility(View.GONE);
                        break;
                }

                // Runs after the switch for every unlocked topic, so the star container ends
                // visible and the description hidden whatever the status. A status matching no
                // case leaves status and progress visibility as the recycled row last had them.
                reachStar.setText(String.valueOf(topic.getReachStar()));
                // Remaining stars are total minus reached, e.g. total 15 and reached 9 show "6".
                // Nothing clamps the result, so reached above total shows a negative number.
                String remain = String.valueOf(topic.getTotalStar() - topic.getReachStar());
                remainStar.setText(remain);
                starContainer.setVisibility(View.VISIBLE);
                description.setVisibility(View.GONE);
            }
        }
    }
}
