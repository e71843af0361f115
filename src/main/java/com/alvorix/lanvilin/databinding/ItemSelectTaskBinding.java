/*
 * Binds the item_select_task layout to typed view references. inflate builds the view tree and
 * passes its root to bind, which looks up twelve required children by id and wraps them, together
 * with the RelativeLayout root, in one object. The object exposes thirteen public final fields, so
 * they cannot change once bind succeeds. If any child is absent, binding stops with a
 * NullPointerException that names it. Callers either call inflate or call bind on a view already
 * built from this layout, then place getRoot on screen.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemSelectTaskBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final LinearLayout llTaskContent;

  @NonNull
  public final ProgressBar pbTaskStatus;

  /**
   * Holds the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout rlTaskRow;

  @NonNull
  public final TextView tvFieldCover;

  @NonNull
  public final TextView tvFieldsInfo;

  @NonNull
  public final TextView tvOperationType;

  @NonNull
  public final TextView tvOwnerName;

  @NonNull
  public final TextView tvSplitter;

  @NonNull
  public final TextView tvTaskDate;

  @NonNull
  public final TextView tvTaskName;

  @NonNull
  public final TextView tvTaskStatus;

  private ItemSelectTaskBinding(@NonNull RelativeLayout rootView, @NonNull View divider,
      @NonNull ImageView ivPreview, @NonNull LinearLayout llTaskContent,
      @NonNull ProgressBar pbTaskStatus, @NonNull RelativeLayout rlTaskRow,
      @NonNull TextView tvFieldCover, @NonNull TextView tvFieldsInfo,
      @NonNull TextView tvOperationType, @NonNull TextView tvOwnerName,
      @NonNull TextView tvSplitter, @NonNull TextView tvTaskDate, @NonNull TextView tvTaskName,
      @NonNull TextView tvTaskStatus) {
    this.rootView = rootView;
    this.divider = divider;
    this.ivPreview = ivPreview;
    this.llTaskContent = llTaskContent;
    this.pbTaskStatus = pbTaskStatus;
    this.rlTaskRow = rlTaskRow;
    this.tvFieldCover = tvFieldCover;
    this.tvFieldsInfo = tvFieldsInfo;
    this.tvOperationType = tvOperationType;
    this.tvOwnerName = tvOwnerName;
    this.tvSplitter = tvSplitter;
    this.tvTaskDate = tvTaskDate;
    this.tvTaskName = tvTaskName;
    this.tvTaskStatus = tvTaskStatus;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout's own root, which bind needs,
    // rather than parent. parent still supplies layout parameters, and it must be non-null when
    // attachToParent is true because addView is called on it.
    View root = inflater.inflate(R.layout.item_select_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectTaskBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so after a break id still names the view that came back null.
    int id;
    // Any break out of this labeled block skips the constructor and falls through to the throw
    // below; the only normal exit is the return at its end.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.ll_task_content;
      LinearLayout llTaskContent = ViewBindings.findChildViewById(rootView, id);
      if (llTaskContent == null) {
        break missingId;
      }

      id = R.id.pb_task_status;
      ProgressBar pbTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (pbTaskStatus == null) {
        break missingId;
      }

      // The root itself serves as rlTaskRow. The cast runs after the first four lookups, so a root
      // that is not a RelativeLayout throws ClassCastException before the remaining lookups.
      RelativeLayout rlTaskRow = (RelativeLayout) rootView;

      id = R.id.tv_field_cover;
      TextView tvFieldCover = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldCover == null) {
        break missingId;
      }

      id = R.id.tv_fields_info;
      TextView tvFieldsInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFieldsInfo == null) {
        break missingId;
      }

      id = R.id.tv_operation_type;
      TextView tvOperationType = ViewBindings.findChildViewById(rootView, id);
      if (tvOperationType == null) {
        break missingId;
      }

      id = R.id.tv_owner_name;
      TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
      if (tvOwnerName == null) {
        break missingId;
      }

      id = R.id.tv_splitter;
      TextView tvSplitter = ViewBindings.findChildViewById(rootView, id);
      if (tvSplitter == null) {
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

      id = R.id.tv_task_status;
      TextView tvTaskStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskStatus == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned views.
      return new ItemSelectTaskBinding((RelativeLayout) rootView, divider, ivPreview,
          llTaskContent, pbTaskStatus, rlTaskRow, tvFieldCover, tvFieldsInfo, tvOperationType,
          tvOwnerName, tvSplitter, tvTaskDate, tvTaskName, tvTaskStatus);
    }
    // getResourceName gives the package:type/entry form of the id. Lookups run in a fixed order,
    // so if tv_owner_name and tv_splitter are both absent, only tv_owner_name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
