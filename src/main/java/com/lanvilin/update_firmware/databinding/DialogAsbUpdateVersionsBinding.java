package com.lanvilin.update_firmware.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lanvilin.update_firmware.R;

/**
 * Typed view references for the dialog_asb_update_versions layout, whose root is a
 * MaterialCardView. All eight views are required.
 */
public final class DialogAsbUpdateVersionsBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnRemindMeLater;

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final ImageView iconUpdate;

  @NonNull
  public final TextView titleUpdate;

  @NonNull
  public final TextView tvDescriptionUpdate;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView versionsForUpdateEsp;

  @NonNull
  public final TextView versionsForUpdateImu;

  private DialogAsbUpdateVersionsBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRemindMeLater, @NonNull MaterialButton btnUpdate,
      @NonNull ImageView iconUpdate, @NonNull TextView titleUpdate,
      @NonNull TextView tvDescriptionUpdate, @NonNull TextView tvDeviceName,
      @NonNull TextView versionsForUpdateEsp, @NonNull TextView versionsForUpdateImu) {
    this.rootView = rootView;
    this.btnRemindMeLater = btnRemindMeLater;
    this.btnUpdate = btnUpdate;
    this.iconUpdate = iconUpdate;
    this.titleUpdate = titleUpdate;
    this.tvDescriptionUpdate = tvDescriptionUpdate;
    this.tvDeviceName = tvDeviceName;
    this.versionsForUpdateEsp = versionsForUpdateEsp;
    this.versionsForUpdateImu = versionsForUpdateImu;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAsbUpdateVersionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbUpdateVersionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_asb_update_versions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbUpdateVersionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_remind_me_later;
      MaterialButton btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.icon_update;
      ImageView iconUpdate = ViewBindings.findChildViewById(rootView, id);
      if (iconUpdate == null) {
        break missingId;
      }

      id = R.id.title_update;
      TextView titleUpdate = ViewBindings.findChildViewById(rootView, id);
      if (titleUpdate == null) {
        break missingId;
      }

      id = R.id.tv_description_update;
      TextView tvDescriptionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDescriptionUpdate == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.versions_for_update_esp;
      TextView versionsForUpdateEsp = ViewBindings.findChildViewById(rootView, id);
      if (versionsForUpdateEsp == null) {
        break missingId;
      }

      id = R.id.versions_for_update_imu;
      TextView versionsForUpdateImu = ViewBindings.findChildViewById(rootView, id);
      if (versionsForUpdateImu == null) {
        break missingId;
      }

      return new DialogAsbUpdateVersionsBinding((MaterialCardView) rootView, btnRemindMeLater,
          btnUpdate, iconUpdate, titleUpdate, tvDescriptionUpdate, tvDeviceName,
          versionsForUpdateEsp, versionsForUpdateImu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
