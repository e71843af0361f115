/*
 * Binds the hotspot properties layout, a ConstraintLayout root holding two constraint Groups and
 * four text views, to typed fields. inflate builds the tree and bind looks up all six children in
 * a fixed order. The first missing child stops the lookups and throws an exception naming that ID.
 * Unlike the card bindings, the root here is reachable only through getRoot().
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class IncludeHotspotPropertiesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout Group applies its own visibility to the views it references, so hiding
   * groupName can hide the name row in a single call.
   */
  @NonNull
  public final Group groupName;

  @NonNull
  public final Group groupPassword;

  @NonNull
  public final AppCompatTextView tvHotspotName;

  @NonNull
  public final TextView tvHotspotNameTitle;

  @NonNull
  public final AppCompatTextView tvHotspotPassword;

  @NonNull
  public final TextView tvHotspotPasswordTitle;

  private IncludeHotspotPropertiesBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupName, @NonNull Group groupPassword,
      @NonNull AppCompatTextView tvHotspotName, @NonNull TextView tvHotspotNameTitle,
      @NonNull AppCompatTextView tvHotspotPassword, @NonNull TextView tvHotspotPasswordTitle) {
    this.rootView = rootView;
    this.groupName = groupName;
    this.groupPassword = groupPassword;
    this.tvHotspotName = tvHotspotName;
    this.tvHotspotNameTitle = tvHotspotNameTitle;
    this.tvHotspotPassword = tvHotspotPassword;
    this.tvHotspotPasswordTitle = tvHotspotPasswordTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHotspotPropertiesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHotspotPropertiesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root must be a ConstraintLayout, or the cast in bind throws a ClassCastException.
    View root = inflater.inflate(R.layout.include_hotspot_properties, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHotspotPropertiesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each of the six fields comes from a child lookup, and none is the root, so every one can
      // trigger the missing-view exception.
      id = R.id.group_name;
      Group groupName = ViewBindings.findChildViewById(rootView, id);
      if (groupName == null) {
        break missingId;
      }

      id = R.id.group_password;
      Group groupPassword = ViewBindings.findChildViewById(rootView, id);
      if (groupPassword == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name;
      AppCompatTextView tvHotspotName = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotName == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_name_title;
      TextView tvHotspotNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password;
      AppCompatTextView tvHotspotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPassword == null) {
        break missingId;
      }

      id = R.id.tv_hotspot_password_title;
      TextView tvHotspotPasswordTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHotspotPasswordTitle == null) {
        break missingId;
      }

      return new IncludeHotspotPropertiesBinding((ConstraintLayout) rootView, groupName,
          groupPassword, tvHotspotName, tvHotspotNameTitle, tvHotspotPassword,
          tvHotspotPasswordTitle);
    }
    // For example, if only tv_hotspot_password is absent, the four lookups before it succeed and
    // id holds R.id.tv_hotspot_password when the break occurs. The message then names that
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
