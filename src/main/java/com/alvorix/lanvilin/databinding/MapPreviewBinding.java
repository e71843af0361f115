/*
 * Binds the map_preview layout: a FrameLayout root with a LinearLayout and an included layout held
 * as a NoInternetMapBinding. Both inflate overloads end in bind. bind finds ll_tracks_info, then
 * the include's root view, then builds the nested binding from that view before assembling the
 * holder.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class MapPreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llTracksInfo;

  /**
   * Nested binding for the include found under map_message. Its views are reached through this
   * field rather than through fields of this class.
   */
  @NonNull
  public final NoInternetMapBinding mapMessage;

  private MapPreviewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout llTracksInfo,
      @NonNull NoInternetMapBinding mapMessage) {
    this.rootView = rootView;
    this.llTracksInfo = llTracksInfo;
    this.mapMessage = mapMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only. Attaching is done separately below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.map_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapPreviewBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed, and later lookups are skipped.
    missingId: {
      id = R.id.ll_tracks_info;
      LinearLayout llTracksInfo = ViewBindings.findChildViewById(rootView, id);
      if (llTracksInfo == null) {
        break missingId;
      }

      id = R.id.map_message;
      // Looked up as a plain View because it is the root of an included layout. Its type is left
      // to NoInternetMapBinding.bind.
      View mapMessage = ViewBindings.findChildViewById(rootView, id);
      if (mapMessage == null) {
        break missingId;
      }
      // Runs only after both lookups succeed. An exception from the nested bind propagates as is,
      // not through the missing-id message.
      NoInternetMapBinding binding_mapMessage = NoInternetMapBinding.bind(mapMessage);

      // Throws ClassCastException unless the layout root is a FrameLayout.
      return new MapPreviewBinding((FrameLayout) rootView, llTracksInfo, binding_mapMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
