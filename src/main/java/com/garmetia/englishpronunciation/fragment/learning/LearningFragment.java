/*
 * Builds the Learning tab's rows at view creation: for every set id from Set.SET_WORD through
 * Set.SET_CONVERSATION it inflates an item_set row, fills in the set's icon and name, and adds it
 * to the view_sets container. A tap on a row starts TopicActivity with that set's id as an extra.
 */
package com.garmetia.englishpronunciation.fragment.learning;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garmetia.englishpronunciation.R;
import com.garmetia.englishpronunciation.activity.topic.TopicActivity;
import com.garmetia.englishpronunciation.object.Set;
import com.garmetia.englishpronunciation.util.Constant;

/**
 * The "Learning" tab: one row per set (words, phrases, questions, conversations). A tap opens the
 * topic list of that set.
 */
public class LearningFragment extends Fragment {

    @BindView(R.id.view_sets) LinearLayout mViewSets;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning, container, false);
        ButterKnife.bind(this, view);

        // Inclusive at both ends, and every int between the bounds is taken as a set id, so the
        // ids must run without gaps.
        for (int id = Set.SET_WORD; id <= Set.SET_CONVERSATION; id++) {
            // Final so each row's listener keeps its own set rather than the last one built.
            final Set set = new Set(id);
            // Inflated with the container as parent but not attached, so its layout params fit a
            // LinearLayout; addView attaches it below.
            View row = inflater.inflate(R.layout.item_set, mViewSets, false);
            ((ImageView) row.findViewById(R.id.iv_icon)).setImageResource(set.getIconId());
            ((TextView) row.findViewById(R.id.tv_name)).setText(set.getNameId());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSet(set.getId());
                }
            });
            mViewSets.addView(row);
        }

        return view;
    }

    /**
     * TopicActivity reads the set type from the int extra Constant.KEY_SET.
     */
    private void openSet(int setId) {
        Intent intent = new Intent(getContext(), TopicActivity.class);
        intent.putExtra(Constant.KEY_SET, setId);
        startActivity(intent);
    }
}
