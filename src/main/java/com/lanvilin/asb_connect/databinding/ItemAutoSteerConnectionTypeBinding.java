/*
 * Gives typed access to an inflated item_auto_steer_connection_type layout: its ConstraintLayout
 * root, an image, a description text and a viewChecked view. The root doubles as clContainer, so
 * bind looks up only three children, in order, and throws naming the first one it cannot find.
 * Both inflate overloads finish in bind, so no partially filled binding is returned.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAutoSteerConnectionTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root, not from a child search.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final AppCompatImageView imImage;

  @NonNull
  public final TextView tvTypeDescription;

  /**
   * Typed as plain View, so findChildViewById accepts any view class carrying this id.
   */
  @NonNull
  public final View viewChecked;

  private ItemAutoSteerConnectionTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull AppCompatImageView imImage,
      @NonNull TextView tvTypeDescription, @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.imImage = imImage;
    this.tvTypeDescription = tvTypeDescription;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoSteerConnectionTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoSteerConnectionTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; attachToParent true adds the view afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_auto_steer_connection_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoSteerConnectionTypeBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported by name.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type fails with ClassCastException before a
      // missing child can be reported.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.im_image;
      AppCompatImageView imImage = ViewBindings.findChildViewById(rootView, id);
      if (imImage == null) {
        break missingId;
      }

      id = R.id.tv_type_description;
      TextView tvTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeDescription == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      return new ItemAutoSteerConnectionTypeBinding((ConstraintLayout) rootView, clContainer,
          imImage, tvTypeDescription, viewChecked);
    }
    // With id last set to tv_type_description, for example, the message ends in that entry name,
    // telling exactly which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
