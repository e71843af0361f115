/*
 * Wraps the item_ntrip_preset layout: a ConstraintLayout root, also exposed as clContainer, with
 * two image views and a text view inside it. inflate builds the tree and calls bind. bind casts
 * the root first, then looks up iv_ntrip_location, iv_ntrip_provider and
 * tv_ntrip_provider_preset_name in that order. It returns a binding only if all are found, and
 * otherwise throws naming the first missing id.
 */
package com.lanvilin.asb_connect.databinding;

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

import com.lanvilin.asb_connect.R;

public final class ItemNtripPresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivNtripLocation;

  @NonNull
  public final ImageView ivNtripProvider;

  @NonNull
  public final TextView tvNtripProviderPresetName;

  private ItemNtripPresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivNtripLocation,
      @NonNull ImageView ivNtripProvider, @NonNull TextView tvNtripProviderPresetName) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.ivNtripLocation = ivNtripLocation;
    this.ivNtripProvider = ivNtripProvider;
    this.tvNtripProviderPresetName = tvNtripProviderPresetName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNtripPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNtripPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. attachToParent true with a
    // null parent throws from addView.
    View root = inflater.inflate(R.layout.item_ntrip_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNtripPresetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is assigned only inside this block, and each break follows an assignment. It is therefore
    // always set by the time the code after the block reads it.
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws a
      // ClassCastException before any child is checked. No id is assigned for it.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.iv_ntrip_location;
      ImageView ivNtripLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivNtripLocation == null) {
        break missingId;
      }

      id = R.id.iv_ntrip_provider;
      ImageView ivNtripProvider = ViewBindings.findChildViewById(rootView, id);
      if (ivNtripProvider == null) {
        break missingId;
      }

      id = R.id.tv_ntrip_provider_preset_name;
      TextView tvNtripProviderPresetName = ViewBindings.findChildViewById(rootView, id);
      if (tvNtripProviderPresetName == null) {
        break missingId;
      }

      return new ItemNtripPresetBinding((ConstraintLayout) rootView, clContainer, ivNtripLocation,
          ivNtripProvider, tvNtripProviderPresetName);
    }
    // For example, if iv_ntrip_provider is missing, id is R.id.iv_ntrip_provider and the preset
    // name view is never checked. The message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
