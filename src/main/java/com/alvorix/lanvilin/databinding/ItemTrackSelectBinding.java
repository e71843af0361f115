/*
 * Binds the item_track_select layout. inflate builds the tree and passes its root to bind, which
 * finds three required children, an ImageView and two TextViews, under the ConstraintLayout root.
 * Any absent child ends binding with a NullPointerException naming its id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemTrackSelectBinding implements ViewBinding {
  /**
   * Held privately and handed out only by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTrackIcon;

  @NonNull
  public final TextView tvTrackInfo;

  @NonNull
  public final TextView tvTrackName;

  private ItemTrackSelectBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivTrackIcon,
      @NonNull TextView tvTrackInfo, @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.ivTrackIcon = ivTrackIcon;
    this.tvTrackInfo = tvTrackInfo;
    this.tvTrackName = tvTrackName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root for bind. Attachment follows,
    // and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_track_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackSelectBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id set to the lookup that failed.
    missingId: {
      id = R.id.iv_track_icon;
      ImageView ivTrackIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackIcon == null) {
        break missingId;
      }

      id = R.id.tv_track_info;
      TextView tvTrackInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfo == null) {
        break missingId;
      }

      id = R.id.tv_track_name;
      TextView tvTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackName == null) {
        break missingId;
      }

      // The root is cast only here, after all three lookups, so a missing child is reported before
      // a wrong root type would be.
      return new ItemTrackSelectBinding((ConstraintLayout) rootView, ivTrackIcon, tvTrackInfo,
          tvTrackName);
    }
    // Lookups run in field order, so if both tv_track_info and tv_track_name are absent, the
    // message names tv_track_info.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
