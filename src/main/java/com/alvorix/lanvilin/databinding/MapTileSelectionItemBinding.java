/*
 * Holds typed references to the widgets of the map_tile_selection_item layout: a card, an image, a
 * badge text and a title text under a ConstraintLayout root. Both inflate overloads end in bind,
 * and callers that already have an inflated view can call bind directly. bind resolves each child
 * by id and throws with the resource name of the first one it cannot find. The settings bindings
 * in this package call bind once for each included tile, so any change to these ids or field types
 * affects them as well.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class MapTileSelectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvContainer;

  @NonNull
  public final AppCompatImageView imImage;

  /**
   * Not looked up by id: bind casts the root view into this field, so llMainContainer and
   * getRoot() return the same object.
   */
  @NonNull
  public final ConstraintLayout llMainContainer;

  @NonNull
  public final AppCompatTextView tvBadge;

  @NonNull
  public final AppCompatTextView tvTitle;

  private MapTileSelectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvContainer, @NonNull AppCompatImageView imImage,
      @NonNull ConstraintLayout llMainContainer, @NonNull AppCompatTextView tvBadge,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.cvContainer = cvContainer;
    this.imImage = imImage;
    this.llMainContainer = llMainContainer;
    this.tvBadge = tvBadge;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTileSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTileSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when a parent is given, so the parent only supplies layout
    // params and the attaching happens by hand below; if attachToParent is true with a null
    // parent, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.map_tile_selection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTileSelectionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cv_container;
      MaterialCardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      // This step cannot miss, but a root that is not a ConstraintLayout throws ClassCastException
      // here instead of reaching the missing-id report.
      ConstraintLayout llMainContainer = (ConstraintLayout) rootView;

      id = R.id.tv_badge;
      AppCompatTextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MapTileSelectionItemBinding((ConstraintLayout) rootView, cvContainer, imImage,
          llMainContainer, tvBadge, tvTitle);
    }
    // Reached only through a break, with id still holding the first missing view's id;
    // getResourceName gives it in package:id/name form, so a missing badge yields a message ending
    // in id/tv_badge.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
