/*
 * Connects a topic row's view fields to the views in its inflated layout, and later detaches them.
 * ButterKnife.bind in TopicHolder's constructor finds this class by the holder's binary class name
 * plus _ViewBinding. The constructor then fills the holder's eight @BindView fields by id, and
 * unbind clears them once.
 */
package com.garmetia.englishpronunciation.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garmetia.englishpronunciation.R;

public class TopicAdapter$TopicHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this class fills. It becomes null after unbind, which makes a second
   * unbind throw.
   */
  private TopicAdapter.TopicHolder target;

  @UiThread
  public TopicAdapter$TopicHolder_ViewBinding(TopicAdapter.TopicHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view has another type. The quoted
    // string names the field in that error.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'icon'", ImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'status'", ImageView.class);
    target.remainStar = Utils.findRequiredViewAsType(source, R.id.tv_remain_star, "field 'remainStar'", TextView.class);
    target.reachStar = Utils.findRequiredViewAsType(source, R.id.tv_reach_star, "field 'reachStar'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'description'", TextView.class);
    target.starContainer = Utils.findRequiredView(source, R.id.view_star_container, "field 'starContainer'");
    target.downloadingProgress = Utils.findRequiredView(source, R.id.pb_downloading, "field 'downloadingProgress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder is copied to a local before the field is cleared, so its views can still be
    // nulled below.
    TopicAdapter.TopicHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.icon = null;
    target.status = null;
    target.remainStar = null;
    target.reachStar = null;
    target.description = null;
    target.starContainer = null;
    target.downloadingProgress = null;
  }
}
