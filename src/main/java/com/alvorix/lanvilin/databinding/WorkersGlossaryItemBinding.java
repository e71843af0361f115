/*
 * Binds one row of the workers_glossary_item layout: a CheckBox, an avatar image and three
 * TextViews inside a ConstraintLayout root. inflate builds the row and delegates to bind, which
 * checks the five child ids in field order and throws a NullPointerException naming the first one
 * missing. The root is exposed twice, as getRoot and as clWorkerGlossaryItem, which bind fills
 * with the same object.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class WorkersGlossaryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox chbWorkerGlossaryItem;

  /**
   * Same object as rootView. bind assigns the cast root here instead of searching the children for
   * it, so this field can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout clWorkerGlossaryItem;

  @NonNull
  public final AppCompatImageView ivWorkerGlossaryItemAvatar;

  @NonNull
  public final TextView tvWorkerGlossaryItemName;

  @NonNull
  public final TextView tvWorkerGlossaryItemPosition;

  @NonNull
  public final TextView tvWorkerGlossaryItemShortName;

  /**
   * Private; only bind creates instances, after its checks.
   */
  private WorkersGlossaryItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox chbWorkerGlossaryItem, @NonNull ConstraintLayout clWorkerGlossaryItem,
      @NonNull AppCompatImageView ivWorkerGlossaryItemAvatar,
      @NonNull TextView tvWorkerGlossaryItemName, @NonNull TextView tvWorkerGlossaryItemPosition,
      @NonNull TextView tvWorkerGlossaryItemShortName) {
    this.rootView = rootView;
    this.chbWorkerGlossaryItem = chbWorkerGlossaryItem;
    this.clWorkerGlossaryItem = clWorkerGlossaryItem;
    this.ivWorkerGlossaryItemAvatar = ivWorkerGlossaryItemAvatar;
    this.tvWorkerGlossaryItemName = tvWorkerGlossaryItemName;
    this.tvWorkerGlossaryItemPosition = tvWorkerGlossaryItemPosition;
    this.tvWorkerGlossaryItemShortName = tvWorkerGlossaryItemShortName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkersGlossaryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkersGlossaryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, inflating detached and adding afterwards makes the bound view the
    // row root itself.
    View root = inflater.inflate(R.layout.workers_glossary_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkersGlossaryItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked first, so a row lacking both the checkbox and a text view reports
      // chb_worker_glossary_item.
      id = R.id.chb_worker_glossary_item;
      CheckBox chbWorkerGlossaryItem = ViewBindings.findChildViewById(rootView, id);
      if (chbWorkerGlossaryItem == null) {
        break missingId;
      }

      // No lookup and no id update here: the root is taken as this view, and the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout clWorkerGlossaryItem = (ConstraintLayout) rootView;

      id = R.id.iv_worker_glossary_item_avatar;
      AppCompatImageView ivWorkerGlossaryItemAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkerGlossaryItemAvatar == null) {
        break missingId;
      }

      id = R.id.tv_worker_glossary_item_name;
      TextView tvWorkerGlossaryItemName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerGlossaryItemName == null) {
        break missingId;
      }

      id = R.id.tv_worker_glossary_item_position;
      TextView tvWorkerGlossaryItemPosition = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerGlossaryItemPosition == null) {
        break missingId;
      }

      id = R.id.tv_worker_glossary_item_short_name;
      TextView tvWorkerGlossaryItemShortName = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkerGlossaryItemShortName == null) {
        break missingId;
      }

      // The root appears twice in this call, once as rootView and once as clWorkerGlossaryItem.
      return new WorkersGlossaryItemBinding((ConstraintLayout) rootView, chbWorkerGlossaryItem,
          clWorkerGlossaryItem, ivWorkerGlossaryItemAvatar, tvWorkerGlossaryItemName,
          tvWorkerGlossaryItemPosition, tvWorkerGlossaryItemShortName);
    }
    // For example, if only tv_worker_glossary_item_short_name is absent, the first four lookups
    // succeed and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
