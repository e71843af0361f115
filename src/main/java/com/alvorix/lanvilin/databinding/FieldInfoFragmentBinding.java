/*
 * Holds typed references to a FrameLayout-rooted view holding a TabLayout and a ViewPager. inflate
 * builds the view and hands it to bind. bind requires both children, checking the tab layout
 * first, and throws naming the first one that is absent.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvorix.lanvilin.R;

public final class FieldInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TabLayout tlFieldInfo;

  @NonNull
  public final ViewPager vpFieldInfo;

  private FieldInfoFragmentBinding(@NonNull FrameLayout rootView, @NonNull TabLayout tlFieldInfo,
      @NonNull ViewPager vpFieldInfo) {
    this.rootView = rootView;
    this.tlFieldInfo = tlFieldInfo;
    this.vpFieldInfo = vpFieldInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FieldInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root has no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FieldInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so the returned view is always the FrameLayout root. A true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.field_info_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FieldInfoFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // If both children are missing, the message names tl_field_info, because the check stops at
      // the first null.
      id = R.id.tl_field_info;
      TabLayout tlFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (tlFieldInfo == null) {
        break missingId;
      }

      id = R.id.vp_field_info;
      ViewPager vpFieldInfo = ViewBindings.findChildViewById(rootView, id);
      if (vpFieldInfo == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups pass. A root of another type then throws
      // ClassCastException.
      return new FieldInfoFragmentBinding((FrameLayout) rootView, tlFieldInfo, vpFieldInfo);
    }
    // id holds the id whose lookup failed, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
