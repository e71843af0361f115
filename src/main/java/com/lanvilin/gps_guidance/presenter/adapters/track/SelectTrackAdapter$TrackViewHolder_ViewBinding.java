/*
 * Binds the three views of a track row onto the holder's fields by id, failing at bind time if a
 * required view is missing or has another type. unbind nulls those fields and drops the holder.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvorix.lanvilin.R;

public class SelectTrackAdapter$TrackViewHolder_ViewBinding implements Unbinder {
  private SelectTrackAdapter.TrackViewHolder target;

  public SelectTrackAdapter$TrackViewHolder_ViewBinding(SelectTrackAdapter.TrackViewHolder target,
      View source) {
    this.target = target;

    target.ivTrackIcon = Utils.findRequiredViewAsType(source, R.id.iv_track_icon, "field 'ivTrackIcon'", ImageView.class);
    target.tvTrackName = Utils.findRequiredViewAsType(source, R.id.tv_track_name, "field 'tvTrackName'", TextView.class);
    target.tvTrackInfo = Utils.findRequiredViewAsType(source, R.id.tv_track_info, "field 'tvTrackInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectTrackAdapter.TrackViewHolder target = this.target;
    // A second unbind call ends here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTrackIcon = null;
    target.tvTrackName = null;
    target.tvTrackInfo = null;
  }
}
