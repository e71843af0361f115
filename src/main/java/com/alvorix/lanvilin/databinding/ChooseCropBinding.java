/*
 * Holds typed references to the views of the choose_crop layout: a RelativeLayout root containing
 * a search-panel LinearLayout, a ListView and a TextView. Both inflate methods end in bind, and
 * callers with an already inflated tree can call bind directly. bind looks up each child by ID and
 * only then builds the binding, so a layout missing any of the three IDs fails at bind time rather
 * than on first use.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ChooseCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSearchPanelHolder;

  @NonNull
  public final ListView lv;

  @NonNull
  public final TextView tvNewGroup;

  private ChooseCropBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSearchPanelHolder, @NonNull ListView lv,
      @NonNull TextView tvNewGroup) {
    this.rootView = rootView;
    this.llSearchPanelHolder = llSearchPanelHolder;
    this.lv = lv;
    this.tvNewGroup = tvNewGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the new root gets layout params from it; attaching happens
    // separately below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.choose_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCropBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the ID before searching, so on break the variable still names the view that
    // was not found; if the ListView is absent, id holds R.id.lv when the block exits.
    missingId: {
      id = R.id.ll_search_panel_holder;
      LinearLayout llSearchPanelHolder = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPanelHolder == null) {
        break missingId;
      }

      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.tv_new_group;
      TextView tvNewGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvNewGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the tree's top view is not a RelativeLayout.
      return new ChooseCropBinding((RelativeLayout) rootView, llSearchPanelHolder, lv, tvNewGroup);
    }
    // Turns the numeric ID into its resource name so the exception message names the view that is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
