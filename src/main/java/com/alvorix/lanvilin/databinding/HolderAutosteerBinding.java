/*
 * Binds holder_autosteer, a LinearLayout holding an image view and a text view. Both inflate
 * overloads end in bind, which looks up iv_autosteer and then tv_autosteer_ssid and throws a
 * NullPointerException naming the first one missing. llRoot is the root itself, not a child.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class HolderAutosteerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAutosteer;

  /**
   * Same object as rootView, exposed as a public field alongside the getRoot accessor.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvAutosteerSsid;

  private HolderAutosteerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAutosteer,
      @NonNull LinearLayout llRoot, @NonNull TextView tvAutosteerSsid) {
    this.rootView = rootView;
    this.ivAutosteer = ivAutosteer;
    this.llRoot = llRoot;
    this.tvAutosteerSsid = tvAutosteerSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HolderAutosteerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HolderAutosteerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is added to it below when attachToParent is
    // true, which needs parent non-null.
    View root = inflater.inflate(R.layout.holder_autosteer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HolderAutosteerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.iv_autosteer;
      ImageView ivAutosteer = ViewBindings.findChildViewById(rootView, id);
      if (ivAutosteer == null) {
        break missingId;
      }

      // The cast sits between the two lookups: a missing iv_autosteer is reported before a wrong
      // root type could throw, while a wrong root with iv_autosteer present throws
      // ClassCastException here before tv_autosteer_ssid is checked.
      LinearLayout llRoot = (LinearLayout) rootView;

      id = R.id.tv_autosteer_ssid;
      TextView tvAutosteerSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvAutosteerSsid == null) {
        break missingId;
      }

      return new HolderAutosteerBinding((LinearLayout) rootView, ivAutosteer, llRoot,
          tvAutosteerSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
