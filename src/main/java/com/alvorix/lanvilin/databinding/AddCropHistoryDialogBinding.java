/*
 * Binds the add_crop_history_dialog layout, a LinearLayout whose two AutoCompleteTextView
 * children, tv_crop and tv_period, are kept as public final fields. Both inflate forms end in
 * bind, which finds the two children by id. It builds the binding only when both exist; otherwise
 * it throws with the resource name of the missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddCropHistoryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view with this id must be an AutoCompleteTextView or a subclass, because the generic
   * result of findChildViewById is cast to this type on assignment.
   */
  @NonNull
  public final AutoCompleteTextView tvCrop;

  @NonNull
  public final AutoCompleteTextView tvPeriod;

  private AddCropHistoryDialogBinding(@NonNull LinearLayout rootView,
      @NonNull AutoCompleteTextView tvCrop, @NonNull AutoCompleteTextView tvPeriod) {
    this.rootView = rootView;
    this.tvCrop = tvCrop;
    this.tvPeriod = tvPeriod;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCropHistoryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCropHistoryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_crop_history_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCropHistoryDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_crop;
      AutoCompleteTextView tvCrop = ViewBindings.findChildViewById(rootView, id);
      if (tvCrop == null) {
        break missingId;
      }

      // Checked only after tv_crop is found, so with both views missing the message names tv_crop.
      id = R.id.tv_period;
      AutoCompleteTextView tvPeriod = ViewBindings.findChildViewById(rootView, id);
      if (tvPeriod == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after both lookups
      // have succeeded.
      return new AddCropHistoryDialogBinding((LinearLayout) rootView, tvCrop, tvPeriod);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
