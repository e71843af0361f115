/*
 * Binds the task_field_row_n layout, whose root is a RelativeLayout. bind finds five required
 * children by ID, reuses the root itself as the rlTaskField field, and stores them through the
 * private constructor. The inflate methods create the tree and then call bind.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskFieldRowNBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnTaskFieldMenu;

  @NonNull
  public final ImageView ivFieldPreview;

  /**
   * Holds the same object as rootView, so changes made through either reference affect the same
   * view.
   */
  @NonNull
  public final RelativeLayout rlTaskField;

  @NonNull
  public final TextView tvFieldName;

  @NonNull
  public final TextView tvFieldProgress;

  /**
   * Typed as a plain View, so any view class declared with this ID satisfies the lookup.
   */
  @NonNull
  public final View vIsFieldSelected;

  private TaskFieldRowNBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView btnTaskFieldMenu, @NonNull ImageView ivFieldPreview,
      @NonNull RelativeLayout rlTaskField, @NonNull TextView tvFieldName,
      @NonNull TextView tvFieldProgress, @NonNull View vIsFieldSelected) {
    this.rootView = rootView;
    this.btnTaskFieldMenu = btnTaskFieldMenu;
    this.ivFieldPreview = ivFieldPreview;
    this.rlTaskField = rlTaskField;
    this.tvFieldName = tvFieldName;
    this.tvFieldProgress = tvFieldProgress;
    this.vIsFieldSelected = vIsFieldSelected;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskFieldRowNBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskFieldRowNBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation, so bind always receives the RelativeLayout
    // root.
    View root = inflater.inflate(R.layout.task_field_row_n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskFieldRowNBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control leaves this block with id naming the missing view, and the
    // lines after it throw.
    missingId: {
      id = R.id.btn_task_field_menu;
      ImageView btnTaskFieldMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnTaskFieldMenu == null) {
        break missingId;
      }

      id = R.id.iv_field_preview;
      ImageView ivFieldPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivFieldPreview == null) {
        break missingId;
      }

      // Taken from the root by cast, not by ID lookup, so it has no missing-ID check. A root that
      // is not a RelativeLayout fails here with a ClassCastException.
      RelativeLayout rlTaskField = (RelativeLayout) rootView;

      id = R.id.tv_field_name;
      TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldName == null) {
        break missingId;
      }

      id = R.id.tv_field_progress;
      TextView tvFieldProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldProgress == null) {
        break missingId;
      }

      id = R.id.v_is_field_selected;
      View vIsFieldSelected = ViewBindings.findChildViewById(rootView, id);
      if (vIsFieldSelected == null) {
        break missingId;
      }

      return new TaskFieldRowNBinding((RelativeLayout) rootView, btnTaskFieldMenu, ivFieldPreview,
          rlTaskField, tvFieldName, tvFieldProgress, vIsFieldSelected);
    }
    // Turns the failed ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
