/*
 * Binds the item_operation_type layout: a MaterialCardView root containing a ConstraintLayout, a
 * CardView, an image view and a title text view. inflate creates the tree and calls bind. bind
 * looks up cl_main_view, cv_container, im_image and tv_title in that order. It returns a binding
 * only when all four exist, and otherwise throws a NullPointerException naming the first absent
 * id.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemOperationTypeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final CardView cvContainer;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTitle;

  private ItemOperationTypeBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull CardView cvContainer,
      @NonNull AppCompatImageView imImage, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.cvContainer = cvContainer;
    this.imImage = imImage;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOperationTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOperationTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params because attachToRoot is false. attachToParent true
    // requires a non-null parent for addView below.
    View root = inflater.inflate(R.layout.item_operation_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOperationTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each null lookup breaks out with id holding that view's id, so the code after the block
    // always knows which view was missing.
    missingId: {
      id = R.id.cl_main_view;
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.cv_container;
      CardView cvContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvContainer == null) {
        break missingId;
      }

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast comes after all four lookups. A missing child is therefore reported before a
      // wrong root type would cause a ClassCastException.
      return new ItemOperationTypeBinding((MaterialCardView) rootView, clMainView, cvContainer,
          imImage, tvTitle);
    }
    // For example, if cv_container is absent, im_image and tv_title are never checked. The message
    // ends with cv_container's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
