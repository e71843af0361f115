/*
 * View binding for the snap-to-boundary popup. It inflates the layout and looks up the yes and no
 * views once, keeping them in final fields. bind checks the required ids in order and throws a
 * NullPointerException that names the first missing one.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

/**
 * Binds R.layout.popup_snap_to_boundary.
 */
public final class PopupSnapToBoundaryBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnNo;

  @NonNull
  public final View btnYes;

  private PopupSnapToBoundaryBinding(@NonNull View rootView, @NonNull View btnNo, @NonNull View btnYes) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSnapToBoundaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSnapToBoundaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added afterwards, so it still gets the parent's layout
    // params but is attached only when asked. The parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.popup_snap_to_boundary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSnapToBoundaryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the missing
    // view's id. The code after the block turns that id into a resource name for the message.
    missingId: {
      id = R.id.btn_no;
      View btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btn_yes;
      View btnYes = ViewBindings.findChildViewById(rootView, id);
      if (btnYes == null) {
        break missingId;
      }

      return new PopupSnapToBoundaryBinding(rootView, btnNo, btnYes);
    }
    // Reached only when a lookup failed, for example when btn_yes is absent: the message then ends
    // with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
