/*
 * Holds the views of the add_worker layout: a LinearLayout root, an AppCompatImageView, a
 * RelativeLayout and three TextViews, all stored in public final fields set once in the private
 * constructor. Instances come only from the static methods. inflate creates the views and may add
 * them to a parent. bind resolves the five child ids in sequence, returning the binding only when
 * every lookup succeeds and otherwise throwing a NullPointerException that names the first missing
 * id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AddWorkerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddWorkerIcon;

  @NonNull
  public final RelativeLayout rlAddUsers;

  @NonNull
  public final TextView tvAddWorker;

  @NonNull
  public final TextView tvAssigneesWorker;

  @NonNull
  public final TextView tvSharedUsers;

  /**
   * Private, so a binding can be made only through bind, which passes non-null arguments only
   * after every lookup has succeeded.
   */
  private AddWorkerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAddWorkerIcon, @NonNull RelativeLayout rlAddUsers,
      @NonNull TextView tvAddWorker, @NonNull TextView tvAssigneesWorker,
      @NonNull TextView tvSharedUsers) {
    this.rootView = rootView;
    this.ivAddWorkerIcon = ivAddWorkerIcon;
    this.rlAddUsers = rlAddUsers;
    this.tvAddWorker = tvAddWorker;
    this.tvAssigneesWorker = tvAssigneesWorker;
    this.tvSharedUsers = tvSharedUsers;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddWorkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddWorkerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true, the next line adds it and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.add_worker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddWorkerBinding bind(@NonNull View rootView) {
    int id;
    // The five lookups run in the order iv_add_worker_icon, rl_add_users, tv_add_worker,
    // tv_assignees_worker, tv_shared_users; the first null ends the block, so later ids are not
    // checked.
    missingId: {
      id = R.id.iv_add_worker_icon;
      AppCompatImageView ivAddWorkerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAddWorkerIcon == null) {
        break missingId;
      }

      id = R.id.rl_add_users;
      RelativeLayout rlAddUsers = ViewBindings.findChildViewById(rootView, id);
      if (rlAddUsers == null) {
        break missingId;
      }

      id = R.id.tv_add_worker;
      TextView tvAddWorker = ViewBindings.findChildViewById(rootView, id);
      if (tvAddWorker == null) {
        break missingId;
      }

      id = R.id.tv_assignees_worker;
      TextView tvAssigneesWorker = ViewBindings.findChildViewById(rootView, id);
      if (tvAssigneesWorker == null) {
        break missingId;
      }

      id = R.id.tv_shared_users;
      TextView tvSharedUsers = ViewBindings.findChildViewById(rootView, id);
      if (tvSharedUsers == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five lookups pass; a different root type
      // throws ClassCastException here rather than the missing-view error.
      return new AddWorkerBinding((LinearLayout) rootView, ivAddWorkerIcon, rlAddUsers,
          tvAddWorker, tvAssigneesWorker, tvSharedUsers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
