/*
 * Wraps the safety_dialog layout: a LinearLayout root with a RecyclerView list and three
 * TextViews, held as public final fields. inflate creates the tree, and bind checks
 * rv_safety_list, tv_got_it, tv_safety_dialog_info and tv_safety_dialog_title in that order. The
 * binding is built only when all four are found. Otherwise the first missing ID is turned into a
 * resource name and thrown in a NullPointerException.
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

public final class SafetyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSafetyList;

  /**
   * A TextView rather than a Button, and the binding sets no listeners on it, so any click
   * handling must be attached by the caller.
   */
  @NonNull
  public final TextView tvGotIt;

  @NonNull
  public final TextView tvSafetyDialogInfo;

  @NonNull
  public final TextView tvSafetyDialogTitle;

  private SafetyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSafetyList, @NonNull TextView tvGotIt,
      @NonNull TextView tvSafetyDialogInfo, @NonNull TextView tvSafetyDialogTitle) {
    this.rootView = rootView;
    this.rvSafetyList = rvSafetyList;
    this.tvGotIt = tvGotIt;
    this.tvSafetyDialogInfo = tvSafetyDialogInfo;
    this.tvSafetyDialogTitle = tvSafetyDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SafetyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SafetyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the layout root comes back. A non-null parent only provides
    // LayoutParams, and attachToParent true needs that parent non-null.
    View root = inflater.inflate(R.layout.safety_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SafetyDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup so that a break reports exactly the view that failed;
    // later views are not looked up.
    missingId: {
      id = R.id.rv_safety_list;
      RecyclerView rvSafetyList = ViewBindings.findChildViewById(rootView, id);
      if (rvSafetyList == null) {
        break missingId;
      }

      id = R.id.tv_got_it;
      TextView tvGotIt = ViewBindings.findChildViewById(rootView, id);
      if (tvGotIt == null) {
        break missingId;
      }

      id = R.id.tv_safety_dialog_info;
      TextView tvSafetyDialogInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyDialogInfo == null) {
        break missingId;
      }

      id = R.id.tv_safety_dialog_title;
      TextView tvSafetyDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSafetyDialogTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed; the root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new SafetyDialogBinding((LinearLayout) rootView, rvSafetyList, tvGotIt,
          tvSafetyDialogInfo, tvSafetyDialogTitle);
    }
    // For a missing tv_got_it, the message reads "Missing required view with ID:
    // com.alvorix.lanvilin:id/tv_got_it".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
