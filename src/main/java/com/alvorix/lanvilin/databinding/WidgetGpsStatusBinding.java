/*
 * Inflates widget_gps_status and binds four views (a ViewAnimator, an image and two text views) to
 * final fields for direct access. Both inflate overloads call bind. bind finds each view under a
 * ConstraintLayout root in a fixed order and throws naming the first one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Only inflate and bind create instances, as the constructor is private.
 */
public final class WidgetGpsStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewAnimator icon;

  @NonNull
  public final ImageView ivStatusDot;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textDetail;

  private WidgetGpsStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ViewAnimator icon,
      @NonNull ImageView ivStatusDot, @NonNull TextView textCaption, @NonNull TextView textDetail) {
    this.rootView = rootView;
    this.icon = icon;
    this.ivStatusDot = ivStatusDot;
    this.textCaption = textCaption;
    this.textDetail = textDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetGpsStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetGpsStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so layout params come from parent while attaching is left to the
    // explicit addView.
    View root = inflater.inflate(R.layout.widget_gps_status, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetGpsStatusBinding bind(@NonNull View rootView) {
    // On the first missing view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      // Lookup order decides the error. If icon and textDetail are both missing, only icon is
      // reported.
      id = R.id.icon;
      ViewAnimator icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ivStatusDot;
      ImageView ivStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusDot == null) {
        break missingId;
      }

      id = R.id.textCaption;
      TextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      id = R.id.textDetail;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new WidgetGpsStatusBinding((ConstraintLayout) rootView, icon, ivStatusDot, textCaption,
          textDetail);
    }
    // id holds the last lookup, which is the one that failed, so its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
