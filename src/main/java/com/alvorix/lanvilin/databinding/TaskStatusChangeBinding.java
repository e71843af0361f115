/*
 * Binds the task_status_change layout, a LinearLayout root with three buttons, to typed fields.
 * inflate creates the view tree and hands its root to bind. bind checks btn_done, btn_in_progress
 * and btn_open in that order and builds the instance only when all three exist.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskStatusChangeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final Button btnInProgress;

  @NonNull
  public final Button btnOpen;

  /**
   * Private, so the only route in is bind, which has already rejected any missing button.
   */
  private TaskStatusChangeBinding(@NonNull LinearLayout rootView, @NonNull Button btnDone,
      @NonNull Button btnInProgress, @NonNull Button btnOpen) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnInProgress = btnInProgress;
    this.btnOpen = btnOpen;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskStatusChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskStatusChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand keeps the inflated root, not the parent, as the value passed to bind. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.task_status_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskStatusChangeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the exception below names the first button that was not found.
    int id;
    missingId: {
      id = R.id.btn_done;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btn_in_progress;
      Button btnInProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnInProgress == null) {
        break missingId;
      }

      id = R.id.btn_open;
      Button btnOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnOpen == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      return new TaskStatusChangeBinding((LinearLayout) rootView, btnDone, btnInProgress, btnOpen);
    }
    // Lookup stops at the first gap, so if btn_done and btn_open are both missing, only btn_done
    // is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
