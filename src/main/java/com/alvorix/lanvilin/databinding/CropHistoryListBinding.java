/*
 * Binds the crop_history_list layout under a ConstraintLayout root, exposing an add button, a
 * MaterialTextView title and a RecyclerView for the list. inflate produces the view tree and hands
 * it to bind. bind looks up all three children in order and either returns a binding with none of
 * them null or throws naming the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.alvorix.lanvilin.R;

public final class CropHistoryListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAddNew;

  @NonNull
  public final MaterialTextView emptyListTitle;

  @NonNull
  public final RecyclerView rvCropHistoryList;

  private CropHistoryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAddNew, @NonNull MaterialTextView emptyListTitle,
      @NonNull RecyclerView rvCropHistoryList) {
    this.rootView = rootView;
    this.btnAddNew = btnAddNew;
    this.emptyListTitle = emptyListTitle;
    this.rvCropHistoryList = rvCropHistoryList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CropHistoryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CropHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred to addView so the parent only supplies layout params; a null parent is
    // acceptable only while attachToParent is false.
    View root = inflater.inflate(R.layout.crop_history_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CropHistoryListBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, then the title, then the list, so with the title and the list
    // both missing the reported id is empty_list_title.
    missingId: {
      MaterialButton btnAddNew = ViewBindings.findChildViewById(rootView, R.id.btn_add_new);
      if (btnAddNew == null) {
        id = R.id.btn_add_new;
        break missingId;
      }
      MaterialTextView emptyListTitle = ViewBindings.findChildViewById(rootView, R.id.empty_list_title);
      if (emptyListTitle == null) {
        id = R.id.empty_list_title;
        break missingId;
      }
      RecyclerView rvCropHistoryList = ViewBindings.findChildViewById(rootView, R.id.rv_crop_history_list);
      if (rvCropHistoryList == null) {
        id = R.id.rv_crop_history_list;
        break missingId;
      }
      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException at this point.
      return new CropHistoryListBinding((ConstraintLayout) rootView, btnAddNew, emptyListTitle,
          rvCropHistoryList);
    }
    // getResourceName maps the int id to a package:id/entry name, for instance one ending in
    // id/rv_crop_history_list, and concat adds it to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
