/*
 * Binds bottom_sheet_dialog, a LinearLayout root holding three SortSelectRowView children and a
 * title TextView. Both inflate overloads go through bind. bind resolves ssv_date_created,
 * ssv_name, ssv_type and tv_title in that order and throws on the first one absent. Callers reach
 * the views through the public fields, and the holder adds no behaviour of its own.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.task_manager.dialogs.bottom_sheet.SortSelectRowView;
import com.alvorix.lanvilin.R;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * All three row fields share one type, so only their ids in bind decide which view each one
   * holds.
   */
  @NonNull
  public final SortSelectRowView ssvDateCreated;

  @NonNull
  public final SortSelectRowView ssvName;

  @NonNull
  public final SortSelectRowView ssvType;

  @NonNull
  public final TextView tvTitle;

  /**
   * The three SortSelectRowView parameters are interchangeable to the compiler; their order must
   * match the call in bind, or fields end up holding the wrong rows.
   */
  private BottomSheetDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SortSelectRowView ssvDateCreated, @NonNull SortSelectRowView ssvName,
      @NonNull SortSelectRowView ssvType, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ssvDateCreated = ssvDateCreated;
    this.ssvName = ssvName;
    this.ssvType = ssvType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout parameters here; the root joins it through the addView below when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    // A missing required child leaves the block with its id set for the error message.
    int id;
    missingId: {
      // With ssv_name and tv_title both missing, the block exits at the second check and reports
      // ssv_name; tv_title is never looked up.
      id = R.id.ssv_date_created;
      SortSelectRowView ssvDateCreated = ViewBindings.findChildViewById(rootView, id);
      if (ssvDateCreated == null) {
        break missingId;
      }

      id = R.id.ssv_name;
      SortSelectRowView ssvName = ViewBindings.findChildViewById(rootView, id);
      if (ssvName == null) {
        break missingId;
      }

      id = R.id.ssv_type;
      SortSelectRowView ssvType = ViewBindings.findChildViewById(rootView, id);
      if (ssvType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // have succeeded.
      return new BottomSheetDialogBinding((LinearLayout) rootView, ssvDateCreated, ssvName, ssvType,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
