/*
 * Binds a saved-route card whose CardView root doubles as cvRouteRow and holds an inner
 * ConstraintLayout, a menu icon, favorite and field-indicator icons, a divider image, a preview
 * image, and date, field and name texts. inflate creates the card and delegates to bind. bind
 * looks up nine children in a fixed order, taking the row view from the root by cast between the
 * first and second lookups. It constructs the binding only when every lookup succeeds; otherwise
 * it reports the first missing id in a NullPointerException.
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

public final class ItemSelectSavedRouteBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clRouteCardRoot;

  /**
   * Refers to the same CardView object that getRoot returns.
   */
  @NonNull
  public final CardView cvRouteRow;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final ImageView ivRouteFavorite;

  @NonNull
  public final ImageView ivRouteFieldIndicator;

  @NonNull
  public final ImageView ivRouteInfoDivider;

  @NonNull
  public final ImageView ivRoutePreview;

  @NonNull
  public final TextView tvRouteInfoDate;

  @NonNull
  public final TextView tvRouteInfoField;

  @NonNull
  public final TextView tvRouteName;

  private ItemSelectSavedRouteBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clRouteCardRoot, @NonNull CardView cvRouteRow,
      @NonNull ImageView ivMenu, @NonNull ImageView ivRouteFavorite,
      @NonNull ImageView ivRouteFieldIndicator, @NonNull ImageView ivRouteInfoDivider,
      @NonNull ImageView ivRoutePreview, @NonNull TextView tvRouteInfoDate,
      @NonNull TextView tvRouteInfoField, @NonNull TextView tvRouteName) {
    this.rootView = rootView;
    this.clRouteCardRoot = clRouteCardRoot;
    this.cvRouteRow = cvRouteRow;
    this.ivMenu = ivMenu;
    this.ivRouteFavorite = ivRouteFavorite;
    this.ivRouteFieldIndicator = ivRouteFieldIndicator;
    this.ivRouteInfoDivider = ivRouteInfoDivider;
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
  public static ItemSelectSavedRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectSavedRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred and done only when requested, so a caller that passes a parent with
    // attachToParent false gets a detached card sized by that parent's layout params.
    View root = inflater.inflate(R.layout.item_select_saved_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectSavedRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This lookup runs before the root is cast. A missing cl_route_card_root is therefore
      // reported as a missing view even when the root is not a CardView.
      id = R.id.cl_route_card_root;
      ConstraintLayout clRouteCardRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRouteCardRoot == null) {
        break missingId;
      }

      // The cast happens after the first lookup and before the rest. A root of another type throws
      // ClassCastException here, and the later lookups never run.
      CardView cvRouteRow = (CardView) rootView;

      // From here seven more lookups follow in order. For example, if only tv_route_info_date is
      // absent, the first six succeed, id becomes R.id.tv_route_info_date, and the
      // tv_route_info_field and tv_route_name lookups are skipped.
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

      id = R.id.iv_route_info_divider;
      ImageView ivRouteInfoDivider = ViewBindings.findChildViewById(rootView, id);
      if (ivRouteInfoDivider == null) {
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

      // The root and cvRouteRow are passed as separate arguments, but both refer to the same card.
      return new ItemSelectSavedRouteBinding((CardView) rootView, clRouteCardRoot, cvRouteRow,
          ivMenu, ivRouteFavorite, ivRouteFieldIndicator, ivRouteInfoDivider, ivRoutePreview,
          tvRouteInfoDate, tvRouteInfoField, tvRouteName);
    }
    // id still holds the last value set before the break, so the message names exactly the first
    // child the search could not find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
