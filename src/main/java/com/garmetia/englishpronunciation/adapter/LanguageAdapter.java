/*
 * Shows a RecyclerView list of languages, one row per Language, and reports row taps by position
 * through an optional ItemClickListener. Rows are inflated from item_language, their holders bind
 * the name view once, and onBindViewHolder copies each language's name into it.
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
import com.garmetia.englishpronunciation.object.Language;

import java.util.List;

/**
 * One row per language name.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageHolder> {
    private Context mContext;
    /**
     * Held by reference; a null list yields zero rows.
     */
    private List<Language> mLanguages;
    private ItemClickListener mClickListener;

    public LanguageAdapter(Context context, List<Language> languages) {
        mContext = context;
        mLanguages = languages;
        mClickListener = null;
    }

    public void setClickListener(ItemClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public LanguageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the row's layout params are resolved.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_language, parent, false);
        return new LanguageHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageHolder holder, int position) {
        holder.name.setText(mLanguages.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mLanguages != null ? mLanguages.size() : 0;
    }

    public class LanguageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView name;

        public LanguageHolder(View view) {
            super(view);
            // Binding once per holder lets onBindViewHolder reuse the same name view when the row
            // is recycled.
            ButterKnife.bind(this, view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is looked up on click, so setClickListener may come after the
                    // rows exist.
                    if (mClickListener != null)
                        mClickListener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * Receives the adapter position of the tapped row; during layout changes that can be
     * RecyclerView.NO_POSITION.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
