/*
 * Binds the file_attachment_fragment layout to typed fields: a nested GroupRowBinding, four
 * LinearLayout panels and a RecyclerView. The inflate overloads inflate the layout and hand the
 * root to bind. bind looks up the six ids in a fixed order among the root's descendants and
 * constructs an instance once all are present; otherwise it throws naming the first absent id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FileAttachmentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GroupRowBinding attachment;

  @NonNull
  public final LinearLayout llAddPhoto;

  @NonNull
  public final LinearLayout llAttachFile;

  @NonNull
  public final LinearLayout llFileList;

  @NonNull
  public final LinearLayout llImageAttachePanel;

  @NonNull
  public final RecyclerView rvAttaches;

  /**
   * Private, so instances come from bind with all six views present.
   */
  private FileAttachmentFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull GroupRowBinding attachment, @NonNull LinearLayout llAddPhoto,
      @NonNull LinearLayout llAttachFile, @NonNull LinearLayout llFileList,
      @NonNull LinearLayout llImageAttachePanel, @NonNull RecyclerView rvAttaches) {
    this.rootView = rootView;
    this.attachment = attachment;
    this.llAddPhoto = llAddPhoto;
    this.llAttachFile = llAttachFile;
    this.llFileList = llFileList;
    this.llImageAttachePanel = llImageAttachePanel;
    this.rvAttaches = rvAttaches;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileAttachmentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it supply layout parameters. The addView
    // below attaches when asked, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.file_attachment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileAttachmentFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id records each id before its lookup. A break jumps past the return straight to the throw,
    // so the message names the first view not found. For example, a missing ll_attach_file stops
    // the search before ll_file_list.
    missingId: {
      id = R.id.attachment;
      View attachment = ViewBindings.findChildViewById(rootView, id);
      if (attachment == null) {
        break missingId;
      }
      // Wraps the attachment view before the later ids are looked up, so GroupRowBinding.bind runs
      // even when a view checked afterwards turns out to be missing.
      GroupRowBinding binding_attachment = GroupRowBinding.bind(attachment);

      id = R.id.ll_add_photo;
      LinearLayout llAddPhoto = ViewBindings.findChildViewById(rootView, id);
      if (llAddPhoto == null) {
        break missingId;
      }

      id = R.id.ll_attach_file;
      LinearLayout llAttachFile = ViewBindings.findChildViewById(rootView, id);
      if (llAttachFile == null) {
        break missingId;
      }

      id = R.id.ll_file_list;
      LinearLayout llFileList = ViewBindings.findChildViewById(rootView, id);
      if (llFileList == null) {
        break missingId;
      }

      id = R.id.ll_image_attache_panel;
      LinearLayout llImageAttachePanel = ViewBindings.findChildViewById(rootView, id);
      if (llImageAttachePanel == null) {
        break missingId;
      }

      id = R.id.rv_attaches;
      RecyclerView rvAttaches = ViewBindings.findChildViewById(rootView, id);
      if (rvAttaches == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root type throws ClassCastException.
      return new FileAttachmentFragmentBinding((LinearLayout) rootView, binding_attachment,
          llAddPhoto, llAttachFile, llFileList, llImageAttachePanel, rvAttaches);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
