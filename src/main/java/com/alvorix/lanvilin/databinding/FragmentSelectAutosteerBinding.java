/*
 * Binds the autosteer selection layout, rooted at a ConstraintLayout, to a divider view, a
 * ProviderWidget and a RecyclerView. inflate builds the tree from
 * R.layout.fragment_select_autosteer and hands it to bind. bind requires all three views, checking
 * provider_divider, provider_status and rv_autosteer_list in that order, and throws on the first
 * one missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.dialog.gps_status.ProviderWidget;
import com.alvorix.lanvilin.R;

public final class FragmentSelectAutosteerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Held as a plain View, so a view of any type with id provider_divider satisfies the lookup.
   */
  public final View providerDivider;

  /**
   * Typed as ProviderWidget. If the view with id provider_status is of another class, the
   * assignment in bind throws ClassCastException rather than yielding null.
   */
  public final ProviderWidget providerStatus;

  public final RecyclerView rvAutosteerList;

  private FragmentSelectAutosteerBinding(ConstraintLayout rootView, View providerDivider,
      ProviderWidget providerStatus, RecyclerView rvAutosteerList) {
    this.rootView = rootView;
    this.providerDivider = providerDivider;
    this.providerStatus = providerStatus;
    this.rvAutosteerList = rvAutosteerList;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentSelectAutosteerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSelectAutosteerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always uses attach false so that the layout root is returned. Attaching happens
    // separately below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_select_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSelectAutosteerBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.provider_divider;
      View providerDivider = ViewBindings.findChildViewById(rootView, id);
      if (providerDivider == null) {
        break missingId;
      }

      id = R.id.provider_status;
      ProviderWidget providerStatus = ViewBindings.findChildViewById(rootView, id);
      if (providerStatus == null) {
        break missingId;
      }

      id = R.id.rv_autosteer_list;
      RecyclerView rvAutosteerList = ViewBindings.findChildViewById(rootView, id);
      if (rvAutosteerList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, even when all three lookups
      // succeeded.
      return new FragmentSelectAutosteerBinding((ConstraintLayout) rootView, providerDivider,
          providerStatus, rvAutosteerList);
    }
    // The resource name of the first missing id, such as one ending in rv_autosteer_list, makes
    // the exception message identify the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
