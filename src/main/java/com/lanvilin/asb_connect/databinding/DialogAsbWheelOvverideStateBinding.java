/*
 * Binds the dialog_asb_wheel_ovveride_state layout and exposes a state icon, a ProgressBar, a
 * title, and try-again and close buttons. The inflate overloads create the view tree and pass the
 * root to bind. bind resolves the five children by id and throws a NullPointerException naming the
 * first id it cannot find. A returned binding holds all five plus the root, none null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_asb_wheel_ovveride_state. The root must be a ConstraintLayout.
 */
public final class DialogAsbWheelOvverideStateBinding implements ViewBinding {
  /**
   * The layout root; getRoot returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView icState;

  /**
   * Declared as the platform ProgressBar, unlike the Material progress indicators used by other
   * dialog bindings.
   */
  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final MaterialButton btnTryAgain;

  @NonNull
  public final MaterialButton btnClose;

  /**
   * Private; instances come only from bind after all five lookups succeed.
   */
  private DialogAsbWheelOvverideStateBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView icState, @NonNull ProgressBar progress, @NonNull TextView tvTitle, @NonNull MaterialButton btnTryAgain, @NonNull MaterialButton btnClose) {
    this.rootView = rootView;
    this.icState = icState;
    this.progress = progress;
    this.tvTitle = tvTitle;
    this.btnTryAgain = btnTryAgain;
    this.btnClose = btnClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbWheelOvverideStateBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach; the returned root is free for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbWheelOvverideStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater returns the inflated root; attaching is handled
    // explicitly next.
    View root = inflater.inflate(R.layout.dialog_asb_wheel_ovveride_state, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbWheelOvverideStateBinding bind(@NonNull View rootView) {
    // Survives the labeled block so the failure path can read the id of the lookup that returned
    // null.
    int id;
    missingId: {
      id = R.id.ic_state;
      // The lookup result is cast to AppCompatImageView on assignment; a view with this id but of
      // an unrelated class throws ClassCastException rather than the missing-view error.
      AppCompatImageView icState = ViewBindings.findChildViewById(rootView, id);
      if (icState == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      MaterialButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // All lookups succeeded. The cast throws ClassCastException for a root that is not a
      // ConstraintLayout.
      return new DialogAsbWheelOvverideStateBinding((ConstraintLayout) rootView, icState, progress, tvTitle, btnTryAgain, btnClose);
    }
    // Example: with ic_state and progress present but tv_title missing, id is R.id.tv_title, the
    // message ends in id/tv_title, and the two buttons are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
