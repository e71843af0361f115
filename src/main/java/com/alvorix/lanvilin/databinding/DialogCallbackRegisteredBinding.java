/*
 * Binds the dialog_callback_registered layout to a TextView used in a button's place, an image,
 * and a message text under a ConstraintLayout root. inflate builds the tree from the resource and
 * hands its root to bind. bind finds the three views by id in turn and builds the binding only
 * when all are present. Otherwise a NullPointerException names the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class DialogCallbackRegisteredBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field type is TextView, so only TextView methods are available through it despite its
   * button-style name.
   */
  @NonNull
  public final TextView btnDialogCallbackRegisteredGotIt;

  @NonNull
  public final ImageView ivDialogCallbackRegistered;

  @NonNull
  public final TextView tvDialogCallbackRegisteredMessage;

  /**
   * Only bind calls this, with all three views found.
   */
  private DialogCallbackRegisteredBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDialogCallbackRegisteredGotIt,
      @NonNull ImageView ivDialogCallbackRegistered,
      @NonNull TextView tvDialogCallbackRegisteredMessage) {
    this.rootView = rootView;
    this.btnDialogCallbackRegisteredGotIt = btnDialogCallbackRegisteredGotIt;
    this.ivDialogCallbackRegistered = ivDialogCallbackRegistered;
    this.tvDialogCallbackRegisteredMessage = tvDialogCallbackRegisteredMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallbackRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallbackRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the dialog's own root; a non-null parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.dialog_callback_registered, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallbackRegisteredBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Search order is button, image, message; with only the message missing, the first two lookups
    // succeed and id holds R.id.tv_dialog_callback_registered_message.
    missingId: {
      id = R.id.btn_dialog_callback_registered_got_it;
      TextView btnDialogCallbackRegisteredGotIt = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogCallbackRegisteredGotIt == null) {
        break missingId;
      }

      id = R.id.iv_dialog_callback_registered;
      ImageView ivDialogCallbackRegistered = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogCallbackRegistered == null) {
        break missingId;
      }

      id = R.id.tv_dialog_callback_registered_message;
      TextView tvDialogCallbackRegisteredMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCallbackRegisteredMessage == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new DialogCallbackRegisteredBinding((ConstraintLayout) rootView,
          btnDialogCallbackRegisteredGotIt, ivDialogCallbackRegistered,
          tvDialogCallbackRegisteredMessage);
    }
    // Reached only by a break; getResourceName turns the stored id into package:id/name text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
