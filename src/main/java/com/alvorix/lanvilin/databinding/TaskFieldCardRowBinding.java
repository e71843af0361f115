/*
 * Binds the task_field_card_row layout, a RelativeLayout root, to six required views: an image
 * preview, a RoundedLayout holder and four text views. The inflate overloads create the tree and
 * pass it to bind, which fetches each id in order. bind either builds the holder through the
 * private constructor or throws NullPointerException naming the first id not found.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.helper.RoundedLayout;

public final class TaskFieldCardRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView ivPreview;

  /**
   * Typed as RoundedLayout, so the view under rl_holder must be that class or a subclass of it, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RoundedLayout rlHolder;

  @NonNull
  public final TextView tvMaterialsInfo;

  @NonNull
  public final TextView tvTaskDate;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvUsersNames;

  /**
   * Reached only from bind, after all six lookups have returned non-null views.
   */
  private TaskFieldCardRowBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView ivPreview, @NonNull RoundedLayout rlHolder,
      @NonNull TextView tvMaterialsInfo, @NonNull TextView tvTaskDate, @NonNull TextView tvTaskName,
      @NonNull TextView tvUsersNames) {
    this.rootView = rootView;
    this.ivPreview = ivPreview;
    this.rlHolder = rlHolder;
    this.tvMaterialsInfo = tvMaterialsInfo;
    this.tvTaskDate = tvTaskDate;
    this.tvTaskName = tvTaskName;
    this.tvUsersNames = tvUsersNames;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldCardRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldCardRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.task_field_card_row, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldCardRowBinding bind(@NonNull View rootView) {
    // id holds the last required view looked up, so a missing one can be reported by name.
    int id;
    // A break from any check skips the return and reaches the error path, so no partly filled
    // holder is ever returned.
    missingId: {
      id = R.id.iv_preview;
      AppCompatImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.rl_holder;
      RoundedLayout rlHolder = ViewBindings.findChildViewById(rootView, id);
      if (rlHolder == null) {
        break missingId;
      }

      id = R.id.tv_materials_info;
      TextView tvMaterialsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialsInfo == null) {
        break missingId;
      }

      id = R.id.tv_task_date;
      TextView tvTaskDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskDate == null) {
        break missingId;
      }

      id = R.id.tv_task_name;
      TextView tvTaskName = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskName == null) {
        break missingId;
      }

      id = R.id.tv_users_names;
      TextView tvUsersNames = ViewBindings.findChildViewById(rootView, id);
      if (tvUsersNames == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new TaskFieldCardRowBinding((RelativeLayout) rootView, ivPreview, rlHolder,
          tvMaterialsInfo, tvTaskDate, tvTaskName, tvUsersNames);
    }
    // For example, with iv_preview and rl_holder found but tv_materials_info missing, the message
    // names tv_materials_info, and the three later text views are not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
