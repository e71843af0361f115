/*
 * Binds the worker_detail_fragment layout: three EditText fields with their TextInputLayout
 * wrappers, a FloatingActionButton, an ImageView and a ScrollView that may be absent. inflate
 * builds the tree and passes it to bind, which looks up each view by id in field order. If any of
 * the eight required views is missing, bind ends with a NullPointerException naming it, while a
 * missing ScrollView only leaves its field null. Unlike the other bindings in this package, the
 * root is kept as a plain View, so no cast is applied to it.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.alvorix.lanvilin.R;

public final class WorkerDetailFragmentBinding implements ViewBinding {
  /**
   * Typed as View rather than a concrete layout class, so bind accepts a root of any type and
   * getRoot returns it unchanged.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etWorkerDetailAdditionalInfo;

  @NonNull
  public final EditText etWorkerDetailWorkerName;

  @NonNull
  public final EditText etWorkerDetailWorkerPosition;

  @NonNull
  public final FloatingActionButton fabWorkerDetailSelectPhoto;

  @NonNull
  public final ImageView ivWorkerDetailPhoto;

  /**
   * Null when bind finds no view with id sv_worker_detail_data, so callers must null-check it
   * before use.
   */
  @Nullable
  public final ScrollView svWorkerDetailData;

  @NonNull
  public final TextInputLayout tilWorkerDetailAdditionalInfo;

  @NonNull
  public final TextInputLayout tilWorkerDetailWorkerName;

  @NonNull
  public final TextInputLayout tilWorkerDetailWorkerPosition;

  private WorkerDetailFragmentBinding(@NonNull View rootView,
      @NonNull EditText etWorkerDetailAdditionalInfo, @NonNull EditText etWorkerDetailWorkerName,
      @NonNull EditText etWorkerDetailWorkerPosition,
      @NonNull FloatingActionButton fabWorkerDetailSelectPhoto,
      @NonNull ImageView ivWorkerDetailPhoto, @Nullable ScrollView svWorkerDetailData,
      @NonNull TextInputLayout tilWorkerDetailAdditionalInfo,
      @NonNull TextInputLayout tilWorkerDetailWorkerName,
      @NonNull TextInputLayout tilWorkerDetailWorkerPosition) {
    this.rootView = rootView;
    this.etWorkerDetailAdditionalInfo = etWorkerDetailAdditionalInfo;
    this.etWorkerDetailWorkerName = etWorkerDetailWorkerName;
    this.etWorkerDetailWorkerPosition = etWorkerDetailWorkerPosition;
    this.fabWorkerDetailSelectPhoto = fabWorkerDetailSelectPhoto;
    this.ivWorkerDetailPhoto = ivWorkerDetailPhoto;
    this.svWorkerDetailData = svWorkerDetailData;
    this.tilWorkerDetailAdditionalInfo = tilWorkerDetailAdditionalInfo;
    this.tilWorkerDetailWorkerName = tilWorkerDetailWorkerName;
    this.tilWorkerDetailWorkerPosition = tilWorkerDetailWorkerPosition;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WorkerDetailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WorkerDetailFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching happens below so the view bound is
    // the layout root itself.
    View root = inflater.inflate(R.layout.worker_detail_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WorkerDetailFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.et_worker_detail_additional_info;
      EditText etWorkerDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (etWorkerDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.et_worker_detail_worker_name;
      EditText etWorkerDetailWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (etWorkerDetailWorkerName == null) {
        break missingId;
      }

      id = R.id.et_worker_detail_worker_position;
      EditText etWorkerDetailWorkerPosition = ViewBindings.findChildViewById(rootView, id);
      if (etWorkerDetailWorkerPosition == null) {
        break missingId;
      }

      id = R.id.fab_worker_detail_select_photo;
      FloatingActionButton fabWorkerDetailSelectPhoto = ViewBindings.findChildViewById(rootView, id);
      if (fabWorkerDetailSelectPhoto == null) {
        break missingId;
      }

      id = R.id.iv_worker_detail_photo;
      ImageView ivWorkerDetailPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivWorkerDetailPhoto == null) {
        break missingId;
      }

      // Optional: not present in every layout variant.
      ScrollView svWorkerDetailData = ViewBindings.findChildViewById(rootView,
          R.id.sv_worker_detail_data);

      // The optional lookup above does not update id, so each required step from here sets id
      // itself before its lookup to keep the error message accurate.
      id = R.id.til_worker_detail_additional_info;
      TextInputLayout tilWorkerDetailAdditionalInfo = ViewBindings.findChildViewById(rootView, id);
      if (tilWorkerDetailAdditionalInfo == null) {
        break missingId;
      }

      id = R.id.til_worker_detail_worker_name;
      TextInputLayout tilWorkerDetailWorkerName = ViewBindings.findChildViewById(rootView, id);
      if (tilWorkerDetailWorkerName == null) {
        break missingId;
      }

      id = R.id.til_worker_detail_worker_position;
      TextInputLayout tilWorkerDetailWorkerPosition = ViewBindings.findChildViewById(rootView, id);
      if (tilWorkerDetailWorkerPosition == null) {
        break missingId;
      }

      // The root goes in without a cast, and svWorkerDetailData is passed even when null; every
      // other argument has passed its null check.
      return new WorkerDetailFragmentBinding(rootView, etWorkerDetailAdditionalInfo,
          etWorkerDetailWorkerName, etWorkerDetailWorkerPosition, fabWorkerDetailSelectPhoto,
          ivWorkerDetailPhoto, svWorkerDetailData, tilWorkerDetailAdditionalInfo,
          tilWorkerDetailWorkerName, tilWorkerDetailWorkerPosition);
    }
    // For example, if iv_worker_detail_photo is the first view not found, id still holds its value
    // and the message ends with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
