/*
 * Binds the pick_dialog layout: a LinearLayout root holding a RecyclerView list and a header
 * TextView. inflate creates the layout from resources and delegates to bind. bind resolves both
 * children by id before the private constructor stores them.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class PickDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only the list view is stored; no adapter or layout manager is set on it here, so the caller
   * has to attach them.
   */
  @NonNull
  public final RecyclerView rvPickList;

  @NonNull
  public final TextView tvPickDialogHeader;

  private PickDialogBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rvPickList,
      @NonNull TextView tvPickDialogHeader) {
    this.rootView = rootView;
    this.rvPickList = rvPickList;
    this.tvPickDialogHeader = tvPickDialogHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any container; the caller adds getRoot() to a window or view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pick_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickDialogBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    // The list is looked up before the header, so if both are missing the error names
    // rv_pick_list.
    missingId: {
      id = R.id.rv_pick_list;
      RecyclerView rvPickList = ViewBindings.findChildViewById(rootView, id);
      if (rvPickList == null) {
        break missingId;
      }

      id = R.id.tv_pick_dialog_header;
      TextView tvPickDialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPickDialogHeader == null) {
        break missingId;
      }

      return new PickDialogBinding((LinearLayout) rootView, rvPickList, tvPickDialogHeader);
    }
    // Converts the failing id to its resource name for the exception text; bind never returns
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
