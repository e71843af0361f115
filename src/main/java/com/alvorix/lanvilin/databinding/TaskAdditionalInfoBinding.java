/*
 * Binds the task_additional_info layout, whose root is a LinearLayout, to an EditText and a plain
 * View, both required. Inflating goes through bind, which returns the holder or throws
 * NullPointerException naming the first id that is not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskAdditionalInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTaskAdditionalInfo;

  /**
   * Held only as View, so a view of any type under v_splitter is accepted.
   */
  @NonNull
  public final View vSplitter;

  private TaskAdditionalInfoBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etTaskAdditionalInfo, @NonNull View vSplitter) {
    this.rootView = rootView;
    this.etTaskAdditionalInfo = etTaskAdditionalInfo;
    this.vSplitter = vSplitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskAdditionalInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_additional_info, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskAdditionalInfoBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // et_task_additional_info is checked before v_splitter, so when both are missing the message
    // names et_task_additional_info.
    missingId: {
      id = R.id.et_task_additional_info;
      EditText etTaskAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etTaskAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.v_splitter;
      View vSplitter = ViewBindings.findChildViewById(rootView, id);
      if (vSplitter == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new TaskAdditionalInfoBinding((LinearLayout) rootView, etTaskAdditionalInfo,
          vSplitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
