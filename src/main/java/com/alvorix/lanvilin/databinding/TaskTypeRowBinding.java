/*
 * Binds the task_type_row layout, a LinearLayout root with a preview image, a RoundedLayout and a
 * text view, to typed fields. inflate creates the row and passes its root to bind. bind checks the
 * three children in order and builds the instance only when all are present. Otherwise it throws
 * with the first missing ID.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskTypeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivPreview;

  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView text1;

  /**
   * Private, so bind is its only caller and the arguments are already non-null.
   */
  private TaskTypeRowBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivPreview, @NonNull RoundedLayout rlHolder,
      @NonNull TextView text1) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.rlHolder = rlHolder;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and attaching happens after inflating.
    // attachToParent set to true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.task_type_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskTypeRowBinding bind(@NonNull View rootView) {
    // Set before each lookup so a break leaves the failing ID for the message.
    int id;
    missingId: {
      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      // A platform ID rather than one from the app's own R class. If it is missing,
      // getResourceName reports it under the android package.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new TaskTypeRowBinding((LinearLayout) rootView, ivPreview, rlHolder, text1);
    }
    // Reached only when one of the three lookups returned null. The numeric ID is expanded to its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
