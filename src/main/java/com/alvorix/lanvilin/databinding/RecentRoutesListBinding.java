/*
 * Wraps the recent_routes_list row layout, whose root is a CardView, and exposes that root plus
 * eight child views as public final fields. Either inflate overload builds the view tree and hands
 * it to bind. bind looks up every child by ID and calls the private constructor only after all of
 * them are found, so a constructed binding holds no null view. If a lookup fails, bind throws a
 * NullPointerException naming the first missing ID.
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

public final class RecentRoutesListBinding implements ViewBinding {
  /**
   * Same object as cvRouteRow, because bind passes the root view for both, so getRoot and
   * cvRouteRow return one CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvRouteRow;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRouteFavorite;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteComma;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInnerPattern;

  @NonNull
  public final TextView tvRouteName;

  private RecentRoutesListBinding(@NonNull CardView rootView, @NonNull CardView cvRouteRow,
      @NonNull View divider, @NonNull ImageView ivMenu, @NonNull ImageView ivRouteFavorite,
      @NonNull ImageView ivRoutePreview, @NonNull TextView tvRouteComma,
      @NonNull TextView tvRouteInfoDate, @NonNull TextView tvRouteInnerPattern,
      @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.cvRouteRow = cvRouteRow;
    this.divider = divider;
    this.ivMenu = ivMenu;
    this.ivRouteFavorite = ivRouteFavorite;
    this.ivRoutePreview = ivRoutePreview;
    this.tvRouteComma = tvRouteComma;
    this.tvRouteInfoDate = tvRouteInfoDate;
    this.tvRouteInnerPattern = tvRouteInnerPattern;
    this.tvRouteName = tvRouteName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentRoutesListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater does not turn the layout root's layout_ attributes into
    // LayoutParams, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentRoutesListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent. A non-null parent only supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.recent_routes_list, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentRoutesListBinding bind(@NonNull View rootView) {
    // The root itself serves as cvRouteRow. The cast throws ClassCastException before any child
    // lookup if the root is not a CardView.
    CardView cvRouteRow = (CardView) rootView;

    int id;
    // Each step stores its ID in id before the lookup, so a break leaves id at the first ID not
    // found, in the order shown; IDs after it are never looked up.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.iv_route_favorite;
      ImageView ivRouteFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteFavorite == null) {
        break missingId;
      }

      id = R.id.iv_route_preview;
      ImageView ivRoutePreview = ViewBindings.findChildViewById(rootView, id);
      if (ivRoutePreview == null) {
        break missingId;
      }

      id = R.id.tv_route_comma;
      TextView tvRouteComma = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteComma == null) {
        break missingId;
      }

      id = R.id.tv_route_info_date;
      TextView tvRouteInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_route_inner_pattern;
      TextView tvRouteInnerPattern = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInnerPattern == null) {
        break missingId;
      }

      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      return new RecentRoutesListBinding((CardView) rootView, cvRouteRow, divider, ivMenu,
          ivRouteFavorite, ivRoutePreview, tvRouteComma, tvRouteInfoDate, tvRouteInnerPattern,
          tvRouteName);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
