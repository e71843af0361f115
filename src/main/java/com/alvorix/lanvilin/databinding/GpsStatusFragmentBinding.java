/*
 * Binds the status screen layout: a LinearLayout root holding autosteer views, a status
 * placeholder, a ProviderWidget, a retry progress bar, three MaterialButtons and an included
 * status item. bind resolves every view beneath the root in a fixed order and delegates the
 * included item to GpsStatusItemBinding.bind. It builds the binding only once all views are found;
 * the first missing id stops the search and is reported by resource name. llGpsStatusRoot and
 * getRoot return the same view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class GpsStatusFragmentBinding implements ViewBinding {
  /**
   * Same object as llGpsStatusRoot; both come from the cast root in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView autosteerTitle;

  @NonNull
  public final ConstraintLayout autosteerWidget;

  @NonNull
  public final FrameLayout flStatusPlaceholder;

  @NonNull
  public final ProviderWidget gpsSource;

  /**
   * Holds a nested binding rather than a view, so the included layout's children are reached
   * through this field, for example includedStatusItem.tvGpsStatusText.
   */
  @NonNull
  public final GpsStatusItemBinding includedStatusItem;

  @NonNull
  public final ImageView ivAutosteer;

  @NonNull
  public final LinearLayout llGpsStatusRoot;

  @NonNull
  public final ProgressBar pbRetry;

  @NonNull
  public final Switch swAutosteerWidget;

  @NonNull
  public final MaterialButton tvDemoTracks;

  @NonNull
  public final TextView tvGpsStatusCaption;

  @NonNull
  public final MaterialButton tvMyEquipment;

  @NonNull
  public final MaterialButton tvRetryConnection;

  private GpsStatusFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView autosteerTitle, @NonNull ConstraintLayout autosteerWidget,
      @NonNull FrameLayout flStatusPlaceholder, @NonNull ProviderWidget gpsSource,
      @NonNull GpsStatusItemBinding includedStatusItem, @NonNull ImageView ivAutosteer,
      @NonNull LinearLayout llGpsStatusRoot, @NonNull ProgressBar pbRetry,
      @NonNull Switch swAutosteerWidget, @NonNull MaterialButton tvDemoTracks,
      @NonNull TextView tvGpsStatusCaption, @NonNull MaterialButton tvMyEquipment,
      @NonNull MaterialButton tvRetryConnection) {
    this.rootView = rootView;
    this.autosteerTitle = autosteerTitle;
    this.autosteerWidget = autosteerWidget;
    this.flStatusPlaceholder = flStatusPlaceholder;
    this.gpsSource = gpsSource;
    this.includedStatusItem = includedStatusItem;
    this.ivAutosteer = ivAutosteer;
    this.llGpsStatusRoot = llGpsStatusRoot;
    this.pbRetry = pbRetry;
    this.swAutosteerWidget = swAutosteerWidget;
    this.tvDemoTracks = tvDemoTracks;
    this.tvGpsStatusCaption = tvGpsStatusCaption;
    this.tvMyEquipment = tvMyEquipment;
    this.tvRetryConnection = tvRetryConnection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsStatusFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsStatusFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout parameters only; attachment, when asked for, happens through
    // addView on the next lines, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gps_status_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsStatusFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.autosteer_title;
      TextView autosteerTitle = ViewBindings.findChildViewById(rootView, id);
      if (autosteerTitle == null) {
        break missingId;
      }

      id = R.id.autosteer_widget;
      ConstraintLayout autosteerWidget = ViewBindings.findChildViewById(rootView, id);
      if (autosteerWidget == null) {
        break missingId;
      }

      id = R.id.fl_status_placeholder;
      FrameLayout flStatusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (flStatusPlaceholder == null) {
        break missingId;
      }

      id = R.id.gps_source;
      ProviderWidget gpsSource = ViewBindings.findChildViewById(rootView, id);
      if (gpsSource == null) {
        break missingId;
      }

      id = R.id.included_status_item;
      // Found as a plain View because the included layout has its own binding class; the nested
      // bind casts it to ConstraintLayout and resolves its children.
      View includedStatusItem = ViewBindings.findChildViewById(rootView, id);
      if (includedStatusItem == null) {
        break missingId;
      }
      // A missing view inside the included layout throws from the nested bind with that layout's
      // id, for example R.id.iv_refresh, not one of this layout's ids. The exception is not caught
      // here, so the lookups already made in this method are discarded.
      GpsStatusItemBinding binding_includedStatusItem = GpsStatusItemBinding.bind(includedStatusItem);

      id = R.id.iv_autosteer;
      ImageView ivAutosteer = ViewBindings.findChildViewById(rootView, id);
      if (ivAutosteer == null) {
        break missingId;
      }

      // The root is the LinearLayout itself, so it is cast rather than looked up. The cast runs
      // after six lookups, so a root of another type only throws ClassCastException once those
      // views have been found.
      LinearLayout llGpsStatusRoot = (LinearLayout) rootView;

      id = R.id.pb_retry;
      ProgressBar pbRetry = ViewBindings.findChildViewById(rootView, id);
      if (pbRetry == null) {
        break missingId;
      }

      id = R.id.sw_autosteer_widget;
      Switch swAutosteerWidget = ViewBindings.findChildViewById(rootView, id);
      if (swAutosteerWidget == null) {
        break missingId;
      }

      // The MaterialButton fields are typed by the layout; because findChildViewById is generic
      // over its return type, a view with this id but of a different class fails at this
      // assignment with ClassCastException.
      id = R.id.tv_demo_tracks;
      MaterialButton tvDemoTracks = ViewBindings.findChildViewById(rootView, id);
      if (tvDemoTracks == null) {
        break missingId;
      }

      id = R.id.tv_gps_status_caption;
      TextView tvGpsStatusCaption = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsStatusCaption == null) {
        break missingId;
      }

      id = R.id.tv_my_equipment;
      MaterialButton tvMyEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvMyEquipment == null) {
        break missingId;
      }

      id = R.id.tv_retry_connection;
      MaterialButton tvRetryConnection = ViewBindings.findChildViewById(rootView, id);
      if (tvRetryConnection == null) {
        break missingId;
      }

      // All twelve lookups succeeded, so every @NonNull field receives a real view; the root is
      // passed twice, once as rootView and once as llGpsStatusRoot.
      return new GpsStatusFragmentBinding((LinearLayout) rootView, autosteerTitle, autosteerWidget,
          flStatusPlaceholder, gpsSource, binding_includedStatusItem, ivAutosteer, llGpsStatusRoot,
          pbRetry, swAutosteerWidget, tvDemoTracks, tvGpsStatusCaption, tvMyEquipment,
          tvRetryConnection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
