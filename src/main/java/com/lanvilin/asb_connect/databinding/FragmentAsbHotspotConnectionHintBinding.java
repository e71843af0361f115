/*
 * Binds the hotspot hint layout and nests a second binding for an included block of hotspot
 * properties. bind finds the include's root view by id, hands it to
 * IncludeHotspotPropertiesBinding.bind and stores the resulting object. The include's own views
 * are therefore reached through that field rather than directly. A missing include root or hint
 * text ends in an exception naming its id, while the FAQ container may be left null.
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

public final class FragmentAsbHotspotConnectionHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Holds the nested binding object built from the included view, not the view itself.
   */
  @NonNull
  public final IncludeHotspotPropertiesBinding includeHotspotProperties;

  /**
   * May be null after bind, since its lookup is not checked.
   */
  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final TextView tvHint;

  private FragmentAsbHotspotConnectionHintBinding(@NonNull LinearLayoutCompat rootView,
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
  public static FragmentAsbHotspotConnectionHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_hotspot_connection_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbHotspotConnectionHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.include_hotspot_properties;
      // Looked up as a plain View because only its id is known here; the typed views inside it are
      // resolved by the nested bind call.
      View includeHotspotProperties = ViewBindings.findChildViewById(rootView, id);
      if (includeHotspotProperties == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a non-null view,
      // and it runs before tv_hint is checked.
      IncludeHotspotPropertiesBinding binding_includeHotspotProperties = IncludeHotspotPropertiesBinding.bind(includeHotspotProperties);

      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, R.id.ll_faq_container);

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only here; a root of another type throws
      // ClassCastException.
      return new FragmentAsbHotspotConnectionHintBinding((LinearLayoutCompat) rootView,
          binding_includeHotspotProperties, llFaqContainer, tvHint);
    }
    // id is either R.id.include_hotspot_properties or R.id.tv_hint, whichever required lookup came
    // back null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
