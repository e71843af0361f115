/*
 * Binds a dialog layout holding a message text view and a resolve button. Both inflate paths end
 * in bind, which requires both views and throws, naming the absent one, before any object exists.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_info_route_planning. The root must be a ConstraintLayout.
 */
public final class DialogInfoRoutePlanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain TextView; its text is never set here, only referenced.
   */
  @NonNull
  public final TextView tvUnavailableMsg;

  @NonNull
  public final MaterialButton btnResolve;

  private DialogInfoRoutePlanningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvUnavailableMsg, @NonNull MaterialButton btnResolve) {
    this.rootView = rootView;
    this.tvUnavailableMsg = tvUnavailableMsg;
    this.btnResolve = btnResolve;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInfoRoutePlanningBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent, so no layout params are derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInfoRoutePlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_info_route_planning, parent, false);
    if (attachToParent) {
      // Only valid when parent is non-null; a null parent here raises NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInfoRoutePlanningBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so it is the one reported when both views are missing.
      id = R.id.tv_unavailable_msg;
      TextView tvUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvUnavailableMsg == null) {
        break missingId;
      }

      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException for any other root type, before
      // the constructor runs.
      return new DialogInfoRoutePlanningBinding((ConstraintLayout) rootView, tvUnavailableMsg, btnResolve);
    }
    // Resources.getResourceName throws Resources.NotFoundException if the ID is unknown to these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
