/*
 * Holds typed references to the choose_dialog layout: a RelativeLayout root with a search-panel
 * LinearLayout, a RecyclerView and a TextView. It has the same three entry points as the other
 * bindings here, where inflate delegates to bind. bind resolves the three children in a fixed
 * order and returns a binding only when every one is present. Otherwise it throws before any
 * instance exists, so every public field of a returned binding refers to a found view.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ChooseDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSearchPanelHolder;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvNewGroup;

  /**
   * The constructor is private, so instances only come from bind, which has already null-checked
   * every argument.
   */
  private ChooseDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSearchPanelHolder, @NonNull RecyclerView rv,
      @NonNull TextView tvNewGroup) {
    this.rootView = rootView;
    this.llSearchPanelHolder = llSearchPanelHolder;
    this.rv = rv;
    this.tvNewGroup = tvNewGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; the explicit addView below does that, which keeps bind
    // working on the root view whether or not it was attached.
    View root = inflater.inflate(R.layout.choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseDialogBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block by break skips the return and falls through to the error path,
    // with id set to the lookup that failed.
    missingId: {
      id = R.id.ll_search_panel_holder;
      LinearLayout llSearchPanelHolder = ViewBindings.findChildViewById(rootView, id);
      if (llSearchPanelHolder == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_new_group;
      TextView tvNewGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvNewGroup == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast fails, even after all three children were
      // found.
      return new ChooseDialogBinding((RelativeLayout) rootView, llSearchPanelHolder, rv,
          tvNewGroup);
    }
    // Only reached after a failed lookup, so id always holds a real resource ID here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
