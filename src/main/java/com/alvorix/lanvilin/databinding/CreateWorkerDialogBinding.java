/*
 * Binds the create_worker_dialog layout, exposing its root LinearLayout and two EditText fields
 * for a worker's name and position. inflate creates the views and delegates to bind, which returns
 * a complete binding or throws naming the absent id.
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

public final class CreateWorkerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etWorkerName;

  @NonNull
  public final EditText etWorkerPosition;

  private CreateWorkerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etWorkerName, @NonNull EditText etWorkerPosition) {
    this.rootView = rootView;
    this.etWorkerName = etWorkerName;
    this.etWorkerPosition = etWorkerPosition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateWorkerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateWorkerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and then calling addView lets the parent set the root's layout
    // params while the caller decides on attachment; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.create_worker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateWorkerDialogBinding bind(@NonNull View rootView) {
    int id;
    // The name field is checked before the position field, so a layout missing both reports
    // et_worker_name; a break skips the return and goes straight to the exception.
    missingId: {
      EditText etWorkerName = ViewBindings.findChildViewById(rootView, R.id.et_worker_name);
      if (etWorkerName == null) {
        id = R.id.et_worker_name;
        break missingId;
      }
      EditText etWorkerPosition = ViewBindings.findChildViewById(rootView, R.id.et_worker_position);
      if (etWorkerPosition == null) {
        id = R.id.et_worker_position;
        break missingId;
      }
      // The cast assumes the layout's root element is a LinearLayout and throws ClassCastException
      // for any other root type.
      return new CreateWorkerDialogBinding((LinearLayout) rootView, etWorkerName, etWorkerPosition);
    }
    // getResourceName yields a package:id/entry string, for example one ending in
    // id/et_worker_position, which is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
