/*
 * Wraps the adapter_saved_track_grid layout, whose root is a CardView, and exposes that card plus
 * three ImageViews and three TextViews as public final fields. inflate(LayoutInflater) delegates
 * to the three-argument inflate with no parent, which inflates the layout and then calls bind.
 * bind resolves the six children by id in a fixed order and throws on the first one it cannot
 * find. cvTrackRow and the private rootView hold the same card object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AdapterSavedTrackGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * The same CardView instance as rootView, so getRoot() and this field return one object.
   */
  @NonNull
  public final CardView cvTrackRow;

  @NonNull
  public final ImageView ivTrackFavorite;

  @NonNull
  public final ImageView ivTrackMenu;

  @NonNull
  public final ImageView ivTrackPreview;

  @NonNull
  public final TextView tvTrackInfoDate;

  @NonNull
  public final TextView tvTrackInfoHeight;

  @NonNull
  public final TextView tvTrackName;

  private AdapterSavedTrackGridBinding(@NonNull CardView rootView, @NonNull CardView cvTrackRow,
      @NonNull ImageView ivTrackFavorite, @NonNull ImageView ivTrackMenu,
      @NonNull ImageView ivTrackPreview, @NonNull TextView tvTrackInfoDate,
      @NonNull TextView tvTrackInfoHeight, @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.cvTrackRow = cvTrackRow;
    this.ivTrackFavorite = ivTrackFavorite;
    this.ivTrackMenu = ivTrackMenu;
    this.ivTrackPreview = ivTrackPreview;
    this.tvTrackInfoDate = tvTrackInfoDate;
    this.tvTrackInfoHeight = tvTrackInfoHeight;
    this.tvTrackName = tvTrackName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSavedTrackGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSavedTrackGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterward gives root the parent's LayoutParams; with
    // attachToParent true the parent must be non-null, or addView fails.
    View root = inflater.inflate(R.layout.adapter_saved_track_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSavedTrackGridBinding bind(@NonNull View rootView) {
    // The root is cast before any lookup, so a root that is not a CardView fails with
    // ClassCastException before any missing-child check.
    CardView cvTrackRow = (CardView) rootView;

    int id;
    // Lookup order decides which id is reported: if both iv_track_menu and tv_track_name are
    // missing, only iv_track_menu appears in the message, because the block exits at the first
    // null.
    missingId: {
      id = R.id.iv_track_favorite;
      ImageView ivTrackFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackFavorite == null) {
        break missingId;
      }

      id = R.id.iv_track_menu;
      ImageView ivTrackMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackMenu == null) {
        break missingId;
      }

      id = R.id.iv_track_preview;
      ImageView ivTrackPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivTrackPreview == null) {
        break missingId;
      }

      id = R.id.tv_track_info_date;
      TextView tvTrackInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_track_info_height;
      TextView tvTrackInfoHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackInfoHeight == null) {
        break missingId;
      }

      id = R.id.tv_track_name;
      TextView tvTrackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackName == null) {
        break missingId;
      }

      return new AdapterSavedTrackGridBinding((CardView) rootView, cvTrackRow, ivTrackFavorite,
          ivTrackMenu, ivTrackPreview, tvTrackInfoDate, tvTrackInfoHeight, tvTrackName);
    }
    // getResourceName turns the int id into its package:type/name form for the message; the
    // exception is unchecked, so callers of inflate and bind are not forced to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
