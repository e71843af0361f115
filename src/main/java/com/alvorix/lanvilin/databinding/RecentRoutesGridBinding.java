/*
 * Binds the recent_routes_grid layout, whose CardView root is also exposed as cvRouteRow, with
 * three ImageViews and three TextViews beneath it. bind casts the root, then finds each child in
 * order (iv_menu, iv_route_favorite, iv_route_preview, tv_route_info_date, tv_route_inner_pattern,
 * tv_route_name) and throws, naming the first that is absent. A returned binding has all eight
 * fields non-null, and rootView and cvRouteRow refer to the same object.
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

public final class RecentRoutesGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, taken from the root cast in bind.
   */
  @NonNull
  public final CardView cvRouteRow;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRouteFavorite;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInnerPattern;

  @NonNull
  public final TextView tvRouteName;

  private RecentRoutesGridBinding(@NonNull CardView rootView, @NonNull CardView cvRouteRow,
      @NonNull ImageView ivMenu, @NonNull ImageView ivRouteFavorite,
      @NonNull ImageView ivRoutePreview, @NonNull TextView tvRouteInfoDate,
      @NonNull TextView tvRouteInnerPattern, @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.cvRouteRow = cvRouteRow;
    this.ivMenu = ivMenu;
    this.ivRouteFavorite = ivRouteFavorite;
    this.ivRoutePreview = ivRoutePreview;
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
  public static RecentRoutesGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentRoutesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root comes back for bind; attachToParent set to true then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.recent_routes_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentRoutesGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException before missing children are checked.
      CardView cvRouteRow = (CardView) rootView;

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

      // Last required lookup; if only tv_route_name is missing, id still equals R.id.tv_route_name
      // when the break reaches the error path.
      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      return new RecentRoutesGridBinding((CardView) rootView, cvRouteRow, ivMenu, ivRouteFavorite,
          ivRoutePreview, tvRouteInfoDate, tvRouteInnerPattern, tvRouteName);
    }
    // Each break lands here with id set to the failed lookup; the message is "Missing required
    // view with ID: " followed by the resource's full name, thrown as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
