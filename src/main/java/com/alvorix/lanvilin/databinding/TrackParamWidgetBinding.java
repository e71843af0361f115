/*
 * Binds the track_param_widget layout and keeps two captions, a value text, two images and a
 * marker view under its LinearLayout root. Both inflate forms build the tree and pass the root to
 * bind. bind resolves the six ids in field order and builds the binding only when all are present.
 * The first absent id ends binding with a NullPointerException naming that resource.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TrackParamWidgetBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after the six lookups, so a missing child is reported
   * before a wrong root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView trackParamCaption;

  @NonNull
  public final TextView trackParamCaptionSecondary;

  @NonNull
  public final ImageView trackParamIcon;

  @NonNull
  public final ImageView trackParamLock;

  /**
   * Declared as plain View, so any view class carrying this id satisfies the lookup, and callers
   * get no widget-specific methods without their own cast.
   */
  @NonNull
  public final View trackParamPopupMarker;

  @NonNull
  public final TextView trackParamValue;

  /**
   * Stores already-resolved views and checks nothing itself; it is reachable only through bind.
   */
  private TrackParamWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull TextView trackParamCaption, @NonNull TextView trackParamCaptionSecondary,
      @NonNull ImageView trackParamIcon, @NonNull ImageView trackParamLock,
      @NonNull View trackParamPopupMarker, @NonNull TextView trackParamValue) {
    this.rootView = rootView;
    this.trackParamCaption = trackParamCaption;
    this.trackParamCaptionSecondary = trackParamCaptionSecondary;
    this.trackParamIcon = trackParamIcon;
    this.trackParamLock = trackParamLock;
    this.trackParamPopupMarker = trackParamPopupMarker;
    this.trackParamValue = trackParamValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackParamWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackParamWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout's own root as the return value. The parent only lends layout
    // parameters, and a true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.track_param_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackParamWidgetBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set. For example, if track_param_lock is
    // missing, caption, secondary caption and icon succeed, and the message names track_param_lock
    // while popup marker and value stay unchecked.
    missingId: {
      id = R.id.track_param_caption;
      // The return type comes from this local, so a view with this id that is not a TextView
      // raises ClassCastException rather than returning null.
      TextView trackParamCaption = ViewBindings.findChildViewById(rootView, id);
      if (trackParamCaption == null) {
        break missingId;
      }

      id = R.id.track_param_caption_secondary;
      TextView trackParamCaptionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (trackParamCaptionSecondary == null) {
        break missingId;
      }

      id = R.id.track_param_icon;
      ImageView trackParamIcon = ViewBindings.findChildViewById(rootView, id);
      if (trackParamIcon == null) {
        break missingId;
      }

      id = R.id.track_param_lock;
      ImageView trackParamLock = ViewBindings.findChildViewById(rootView, id);
      if (trackParamLock == null) {
        break missingId;
      }

      id = R.id.track_param_popup_marker;
      View trackParamPopupMarker = ViewBindings.findChildViewById(rootView, id);
      if (trackParamPopupMarker == null) {
        break missingId;
      }

      id = R.id.track_param_value;
      TextView trackParamValue = ViewBindings.findChildViewById(rootView, id);
      if (trackParamValue == null) {
        break missingId;
      }

      return new TrackParamWidgetBinding((LinearLayout) rootView, trackParamCaption,
          trackParamCaptionSecondary, trackParamIcon, trackParamLock, trackParamPopupMarker,
          trackParamValue);
    }
    // getResourceName converts the failing numeric id into a readable resource name for the
    // exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
