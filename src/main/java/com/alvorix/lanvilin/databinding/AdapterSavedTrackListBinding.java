/*
 * Binds the adapter_saved_track_list layout: a CardView root holding a divider View, three
 * ImageViews and four TextViews, each stored in a public final field. Either inflate overload
 * reaches bind, which casts the root and then walks eight child ids one by one. It returns a
 * filled binding only when all eight are present. Compared with the grid row binding, it also
 * requires the ids divider and tv_track_comma, so this layout must contain both.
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

public final class AdapterSavedTrackListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvTrackRow;

  /**
   * Typed as a plain View, so any widget with id divider satisfies the lookup, but only View
   * methods are available through this field.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivTrackFavorite;

  @NonNull
  public final ImageView ivTrackMenu;

  @NonNull
  public final ImageView ivTrackPreview;

  @NonNull
  public final TextView tvTrackComma;

  @NonNull
  public final TextView tvTrackInfoDate;

  @NonNull
  public final TextView tvTrackInfoHeight;

  @NonNull
  public final TextView tvTrackName;

  private AdapterSavedTrackListBinding(@NonNull CardView rootView, @NonNull CardView cvTrackRow,
      @NonNull View divider, @NonNull ImageView ivTrackFavorite, @NonNull ImageView ivTrackMenu,
      @NonNull ImageView ivTrackPreview, @NonNull TextView tvTrackComma,
      @NonNull TextView tvTrackInfoDate, @NonNull TextView tvTrackInfoHeight,
      @NonNull TextView tvTrackName) {
    this.rootView = rootView;
    this.cvTrackRow = cvTrackRow;
    this.divider = divider;
    this.ivTrackFavorite = ivTrackFavorite;
    this.ivTrackMenu = ivTrackMenu;
    this.ivTrackPreview = ivTrackPreview;
    this.tvTrackComma = tvTrackComma;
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
  public static AdapterSavedTrackListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams from a container at inflate time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSavedTrackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_saved_track_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSavedTrackListBinding bind(@NonNull View rootView) {
    // The root cast happens before any lookup, so a wrong root type surfaces as ClassCastException
    // and never as the missing-view NullPointerException.
    CardView cvTrackRow = (CardView) rootView;

    // id starts unassigned; Java's definite-assignment rule is still met because every break is
    // preceded by an assignment to id.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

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

      id = R.id.tv_track_comma;
      TextView tvTrackComma = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackComma == null) {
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

      // rootView is passed twice, once as the root and once as cvTrackRow, so getRoot() and
      // cvTrackRow return the same card.
      return new AdapterSavedTrackListBinding((CardView) rootView, cvTrackRow, divider,
          ivTrackFavorite, ivTrackMenu, ivTrackPreview, tvTrackComma, tvTrackInfoDate,
          tvTrackInfoHeight, tvTrackName);
    }
    // Reached only through a break, when id holds the last id tried; for example,
    // R.id.tv_track_comma if divider through iv_track_preview were found but the comma view was
    // not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
