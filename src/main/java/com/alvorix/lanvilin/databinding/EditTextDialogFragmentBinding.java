/*
 * Binds the edit_text_dialog_fragment layout, a LinearLayout root with an EditText and a hint
 * TextView beneath it. The field llCommonEditEntity is the root itself, so the binding exposes the
 * same LinearLayout through both that field and getRoot. bind checks the two children and throws
 * naming the first missing one; the inflate overloads inflate the layout and delegate to it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class EditTextDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText et;

  @NonNull
  public final LinearLayout llCommonEditEntity;

  @NonNull
  public final TextView tvHint;

  private EditTextDialogFragmentBinding(@NonNull LinearLayout rootView, @NonNull EditText et,
      @NonNull LinearLayout llCommonEditEntity, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.et = et;
    this.llCommonEditEntity = llCommonEditEntity;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditTextDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.edit_text_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      // No lookup here: the root itself is used, so this field can never be missing and adds no
      // step to the failure path. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout llCommonEditEntity = (LinearLayout) rootView;

      // Reached only when et was found, so a layout lacking both views reports et.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new EditTextDialogFragmentBinding((LinearLayout) rootView, et, llCommonEditEntity,
          tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
