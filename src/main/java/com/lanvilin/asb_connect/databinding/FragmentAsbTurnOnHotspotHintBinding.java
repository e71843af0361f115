/*
 * Gives typed access to the views of the fragment_asb_turn_on_hotspot_hint layout. The inflate
 * overloads delegate to bind. bind requires the included hotspot properties view, which it wraps
 * with IncludeHotspotPropertiesBinding.bind, and tv_hint. llFaqContainer may be null. Unlike
 * sibling bindings, it exposes the root only through getRoot.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbTurnOnHotspotHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * A nested binding for the included view, giving access to that include's own children.
   */
  @NonNull
  public final IncludeHotspotPropertiesBinding includeHotspotProperties;

  /**
   * Null when the layout lacks ll_faq_container; callers must check it.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final TextView tvHint;

  private FragmentAsbTurnOnHotspotHintBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull IncludeHotspotPropertiesBinding includeHotspotProperties,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.includeHotspotProperties = includeHotspotProperties;
    this.llFaqContainer = llFaqContainer;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root comes back for bind; parent, if any, only provides layout
    // parameters.
    View root = inflater.inflate(R.layout.fragment_asb_turn_on_hotspot_hint, parent, false);
    // With a null parent, setting attachToParent true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbTurnOnHotspotHintBinding bind(@NonNull View rootView) {
    // Required views jump to the error below when missing; optional ones stay null.
    int id;
    missingId: {
      id = R.id.include_hotspot_properties;
      View includeHotspotProperties = ViewBindings.findChildViewById(rootView, id);
      if (includeHotspotProperties == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a real view.
      IncludeHotspotPropertiesBinding binding_includeHotspotProperties = IncludeHotspotPropertiesBinding.bind(includeHotspotProperties);

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a LinearLayoutCompat.
      return new FragmentAsbTurnOnHotspotHintBinding((LinearLayoutCompat) rootView,
          binding_includeHotspotProperties, llFaqContainer, tvHint);
    }
    // id still holds whichever required lookup failed, include_hotspot_properties or tv_hint, and
    // its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
