/*
 * Inflates widget_track_param and binds a divider view, an image and three text views (caption,
 * detail and single) to final fields. bind, called by both inflate overloads, finds them in that
 * order and throws naming the first one absent. The root must be a ConstraintLayout.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Private constructor, so a binding exists only once all five views have been found.
 */
public final class WidgetTrackParamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so any view class with this ID satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textSingle;

  private WidgetTrackParamBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView image, @NonNull TextView textCaption, @NonNull TextView textDetail,
      @NonNull TextView textSingle) {
    this.rootView = rootView;
    this.divider = divider;
    this.image = image;
    this.textCaption = textCaption;
    this.textDetail = textDetail;
    this.textSingle = textSingle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTrackParamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTrackParamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so parent only supplies layout params and attaching is left to
    // addView.
    View root = inflater.inflate(R.layout.widget_track_param, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTrackParamBinding bind(@NonNull View rootView) {
    // On the first missing view, the block breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // Order decides the report. If textCaption and textSingle are both missing, textCaption is
      // named because it is checked first.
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

      id = R.id.textSingle;
      TextView textSingle = ViewBindings.findChildViewById(rootView, id);
      if (textSingle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new WidgetTrackParamBinding((ConstraintLayout) rootView, divider, image, textCaption,
          textDetail, textSingle);
    }
    // id still holds the failing lookup, and its full resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
