/*
 * Holds typed references to the card root, its inner constraint layout, four image views and three
 * text views of the saved_routes_grid layout. Both inflate overloads build the view tree and pass
 * it to bind, which resolves every required child in a fixed order before calling the private
 * constructor. bind also works alone on a tree inflated elsewhere. Fields are final, so an
 * instance stays tied to the one tree whose top getRoot returns.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class SavedRoutesGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clRouteCardRoot;

  @NonNull
  public final CardView cvRouteRow;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRouteFavorite;

  @NonNull
  public final ImageView ivRouteFieldIndicator;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInfoField;

  @NonNull
  public final TextView tvRouteName;

  private SavedRoutesGridBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clRouteCardRoot, @NonNull CardView cvRouteRow,
      @NonNull ImageView ivMenu, @NonNull ImageView ivRouteFavorite,
      @NonNull ImageView ivRouteFieldIndicator, @NonNull ImageView ivRoutePreview,
      @NonNull TextView tvRouteInfoDate, @NonNull TextView tvRouteInfoField,
      @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.clRouteCardRoot = clRouteCardRoot;
    this.cvRouteRow = cvRouteRow;
    this.ivMenu = ivMenu;
    this.ivRouteFavorite = ivRouteFavorite;
    this.ivRouteFieldIndicator = ivRouteFieldIndicator;
    this.ivRoutePreview = ivRoutePreview;
    this.tvRouteInfoDate = tvRouteInfoDate;
    this.tvRouteInfoField = tvRouteInfoField;
    this.tvRouteName = tvRouteName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SavedRoutesGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SavedRoutesGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view, so root is always the inflated card rather than parent.
    View root = inflater.inflate(R.layout.saved_routes_grid, parent, false);
    // A true flag needs a non-null parent; with null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SavedRoutesGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its id before searching, so a break leaves id naming the first missing
    // view for the error built after the block.
    missingId: {
      id = R.id.cl_route_card_root;
      // The generic result is cast at assignment, so a view with this id but another class throws
      // ClassCastException instead of reaching the null check.
      ConstraintLayout clRouteCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRouteCardRoot == null) {
        break missingId;
      }

      // A root that is not a CardView throws ClassCastException here.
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

      id = R.id.iv_route_field_indicator;
      ImageView ivRouteFieldIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteFieldIndicator == null) {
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

      id = R.id.tv_route_info_field;
      TextView tvRouteInfoField = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteInfoField == null) {
        break missingId;
      }

      id = R.id.tv_route_name;
      TextView tvRouteName = ViewBindings.findChildViewById(rootView, id);
      if (tvRouteName == null) {
        break missingId;
      }

      return new SavedRoutesGridBinding((CardView) rootView, clRouteCardRoot, cvRouteRow, ivMenu,
          ivRouteFavorite, ivRouteFieldIndicator, ivRoutePreview, tvRouteInfoDate, tvRouteInfoField,
          tvRouteName);
    }
    // If iv_menu were absent, the message would be Missing required view with ID: followed by a
    // resource name ending in :id/iv_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
