/*
 * Gives typed access to the views of the fragment_asb_turn_on_hotspot layout, whose root is a
 * LinearLayoutCompat. The inflate overloads inflate the layout and delegate to bind. bind requires
 * btn_go_to_settings and iv_icon and throws for the first one missing. btnLearnMore and
 * fragmentHint are null when the layout lacks them.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbTurnOnHotspotBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialButton btnGoToSettings;

  @Nullable
  public final MaterialButton btnLearnMore;

  /**
   * Only the container view is bound; bind does not look at any fragment placed inside it.
   */
  @Nullable
  public final FragmentContainerView fragmentHint;

  @NonNull
  public final AppCompatImageView ivIcon;

  private FragmentAsbTurnOnHotspotBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnGoToSettings, @Nullable MaterialButton btnLearnMore,
      @Nullable FragmentContainerView fragmentHint, @NonNull AppCompatImageView ivIcon) {
    this.rootView = rootView;
    this.btnGoToSettings = btnGoToSettings;
    this.btnLearnMore = btnLearnMore;
    this.fragmentHint = fragmentHint;
    this.ivIcon = ivIcon;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives the layout root; attaching, when asked, follows
    // by hand.
    View root = inflater.inflate(R.layout.fragment_asb_turn_on_hotspot, parent, false);
    // Requires a non-null parent whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotBinding bind(@NonNull View rootView) {
    // Required views jump to the error below when missing; optional ones stay null.
    int id;
    missingId: {
      id = R.id.btn_go_to_settings;
      MaterialButton btnGoToSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnGoToSettings == null) {
        break missingId;
      }

      // The optional lookups set id, but iv_icon overwrites it before any break, so only a
      // required id is ever reported.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fragment_hint;
      FragmentContainerView fragmentHint = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_icon;
      AppCompatImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayoutCompat.
      return new FragmentAsbTurnOnHotspotBinding((LinearLayoutCompat) rootView, btnGoToSettings,
          btnLearnMore, fragmentHint, ivIcon);
    }
    // The resource name is appended to the fixed prefix, so a missing icon gives a message ending
    // in id/iv_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
