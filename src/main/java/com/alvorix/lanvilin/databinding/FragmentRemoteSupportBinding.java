/*
 * Binds the remote support layout, rooted at a ConstraintLayout, and exposes its button, its image
 * and its two text views as typed fields. Both inflate overloads end in bind. bind requires all
 * four views, checking btn_redirect, iv_any_desk, tv_inform and tv_inform_title in that order, and
 * reports the first one that is missing.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class FragmentRemoteSupportBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnRedirect;

  public final ImageView ivAnyDesk;

  public final TextView tvInform;

  public final TextView tvInformTitle;

  private FragmentRemoteSupportBinding(ConstraintLayout rootView, MaterialButton btnRedirect,
      ImageView ivAnyDesk, TextView tvInform, TextView tvInformTitle) {
    this.rootView = rootView;
    this.btnRedirect = btnRedirect;
    this.ivAnyDesk = ivAnyDesk;
    this.tvInform = tvInform;
    this.tvInformTitle = tvInformTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentRemoteSupportBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root receives no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static FragmentRemoteSupportBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached and attaching by hand keeps the returned binding tied to the inflated
    // root, not the parent. parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remote_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentRemoteSupportBinding bind(View rootView) {
    // A missing required view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btn_redirect;
      MaterialButton btnRedirect = ViewBindings.findChildViewById(rootView, id);
      if (btnRedirect == null) {
        break missingId;
      }

      id = R.id.iv_any_desk;
      ImageView ivAnyDesk = ViewBindings.findChildViewById(rootView, id);
      if (ivAnyDesk == null) {
        break missingId;
      }

      id = R.id.tv_inform;
      TextView tvInform = ViewBindings.findChildViewById(rootView, id);
      if (tvInform == null) {
        break missingId;
      }

      id = R.id.tv_inform_title;
      TextView tvInformTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvInformTitle == null) {
        break missingId;
      }

      // Because of this cast, bind fails with ClassCastException on a tree whose root is not a
      // ConstraintLayout, even when all four ids are present.
      return new FragmentRemoteSupportBinding((ConstraintLayout) rootView, btnRedirect, ivAnyDesk,
          tvInform, tvInformTitle);
    }
    // If only tv_inform is absent, id still holds R.id.tv_inform when the block breaks, so its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
