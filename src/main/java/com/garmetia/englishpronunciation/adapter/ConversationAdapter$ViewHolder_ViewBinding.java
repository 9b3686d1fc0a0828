/*
 * Connects a conversation row holder's fields to the views of its row layout and later disconnects
 * them. The constructor looks up each field's view by id in the given row view and fails if a view
 * is missing or has the wrong type. unbind clears the fields again and may be called only once per
 * binding.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class ConversationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConversationAdapter.ViewHolder target;

  @UiThread
  public ConversationAdapter$ViewHolder_ViewBinding(ConversationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.star = Utils.findRequiredViewAsType(source, R.id.rtb_rating, "field 'star'", RatingBar.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.iv_conversation_status, "field 'status'", ImageView.class);
    target.loadingIcon = Utils.findRequiredView(source, R.id.view_progress_loading, "field 'loadingIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.star = null;
    target.status = null;
    target.loadingIcon = null;
  }
}
