/*
 * View binding for the map-upload-failure popup. It inflates the layout, then finds the close
 * control and the message text once and keeps them in final fields. bind checks the ids in order
 * and throws a NullPointerException naming the first one absent from the view tree.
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
 * Binds R.layout.popup_upload_map_failed.
 */
public final class PopupUploadMapFailedBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final TextView tvMessage;

  private PopupUploadMapFailedBinding(@NonNull View rootView, @NonNull View btnClose, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupUploadMapFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupUploadMapFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand after inflating, so a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.popup_upload_map_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupUploadMapFailedBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that finds nothing leaves the labelled block with id holding that view's id,
    // which becomes the exception's resource name.
    missingId: {
      id = R.id.btn_close;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tv_message;
      // findChildViewById is generic, so the result is cast to TextView on assignment; a view of
      // another class under tv_message throws ClassCastException.
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new PopupUploadMapFailedBinding(rootView, btnClose, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
