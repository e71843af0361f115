/*
 * Binds head_land_selection_item, a ConstraintLayout holding an icon, two image views and three
 * text views, into one object with a public final field per view. Both inflate overloads end in
 * bind, which looks each child up in a fixed order and stops at the first absent one, reporting
 * its id in a NullPointerException. clHeadlandLayout and the private root are the same
 * ConstraintLayout object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HeadLandSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind assigns both from the one cast root, so this is not a separate
   * child lookup.
   */
  @NonNull
  public final ConstraintLayout clHeadlandLayout;

  @NonNull
  public final AppCompatImageView ivHeadlandIcon;

  @NonNull
  public final ImageView ivHeadlandWidth;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvAreaWithWidth;

  @NonNull
  public final TextView tvHeadlandDate;

  @NonNull
  public final TextView tvHeadlandInfo;

  private HeadLandSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHeadlandLayout, @NonNull AppCompatImageView ivHeadlandIcon,
      @NonNull ImageView ivHeadlandWidth, @NonNull ImageView ivMenu,
      @NonNull TextView tvAreaWithWidth, @NonNull TextView tvHeadlandDate,
      @NonNull TextView tvHeadlandInfo) {
    this.rootView = rootView;
    this.clHeadlandLayout = clHeadlandLayout;
    this.ivHeadlandIcon = ivHeadlandIcon;
    this.ivHeadlandWidth = ivHeadlandWidth;
    this.ivMenu = ivMenu;
    this.tvAreaWithWidth = tvAreaWithWidth;
    this.tvHeadlandDate = tvHeadlandDate;
    this.tvHeadlandInfo = tvHeadlandInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadLandSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout_ attributes on the root are not resolved against any container
    // and the view is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadLandSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps parent-derived layout params; the explicit
    // attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.head_land_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadLandSelectionItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // The root doubles as clHeadlandLayout; a root that is not a ConstraintLayout throws
      // ClassCastException before any child lookup.
      ConstraintLayout clHeadlandLayout = (ConstraintLayout) rootView;

      // Lookups run in this order, so with both iv_menu and tv_headland_date absent only iv_menu
      // is reported, because id still holds R.id.iv_menu when the block breaks.
      id = R.id.iv_headland_icon;
      AppCompatImageView ivHeadlandIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlandIcon == null) {
        break missingId;
      }

      id = R.id.iv_headland_width;
      ImageView ivHeadlandWidth = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadlandWidth == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_area_with_width;
      TextView tvAreaWithWidth = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaWithWidth == null) {
        break missingId;
      }

      id = R.id.tv_headland_date;
      TextView tvHeadlandDate = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandDate == null) {
        break missingId;
      }

      id = R.id.tv_headland_info;
      TextView tvHeadlandInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandInfo == null) {
        break missingId;
      }

      return new HeadLandSelectionItemBinding((ConstraintLayout) rootView, clHeadlandLayout,
          ivHeadlandIcon, ivHeadlandWidth, ivMenu, tvAreaWithWidth, tvHeadlandDate, tvHeadlandInfo);
    }
    // getResourceName turns the held int id back into its full resource name for the message;
    // views found before the missing one are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
