/*
 * Binds the hotspot-connection layout, rooted at a LinearLayoutCompat, to a required settings
 * button plus an optional learn-more button and an optional hint container. bind checks the
 * required button first, since it is the only lookup that can fail. The two optional lookups
 * follow and may leave their fields null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbHotspotConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  /**
   * Null after bind when the layout holds no view with this id, so check it before use.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Same nullability as btnLearnMore; bind does not check it.
   */
  @Nullable
  public final FragmentContainerView fragmentHint;

  private FragmentAsbHotspotConnectionBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @Nullable FragmentContainerView fragmentHint) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.fragmentHint = fragmentHint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbHotspotConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that the layout root, not the parent, is what bind receives.
    View root = inflater.inflate(R.layout.fragment_asb_hotspot_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required view, so it is the only place id is set and the only path to the
      // exception below.
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, R.id.btn_learn_more);

      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, R.id.fragment_hint);

      // Throws ClassCastException if the root is not a LinearLayoutCompat, because the cast
      // happens here rather than at inflation.
      return new FragmentAsbHotspotConnectionBinding((LinearLayoutCompat) rootView, btnGoToSettings,
          btnLearnMore, fragmentHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
