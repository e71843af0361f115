/*
 * Holds typed references to the views of the dialog_asb_update_versions layout: an icon, a title,
 * a description, the device name, two version lines and the update and remind-me-later buttons.
 * Both inflate overloads lead to bind, which looks up each view by id under the root in a fixed
 * order. It builds the holder only once all eight are found. A missing view stops the lookup at
 * the first absent id and throws with that id's resource name, so a layout that drops or renames a
 * view fails at binding time rather than on first use.
 */
package com.lanvilin.update_firmware.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.update_firmware.R;

/**
 * Binding for dialog_asb_update_versions. The root must be a ConstraintLayout.
 */
public final class DialogAsbUpdateVersionsBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind casts the given view to ConstraintLayout, so a
   * root of any other type throws ClassCastException there.
   */
  @NonNull
  private final ConstraintLayout rootView;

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

  @NonNull
  public final MaterialButton btnUpdate;

  @NonNull
  public final MaterialButton btnRemindMeLater;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private DialogAsbUpdateVersionsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconUpdate, @NonNull TextView titleUpdate, @NonNull TextView tvDescriptionUpdate, @NonNull TextView tvDeviceName, @NonNull TextView versionsForUpdateEsp, @NonNull TextView versionsForUpdateImu, @NonNull MaterialButton btnUpdate, @NonNull MaterialButton btnRemindMeLater) {
    this.rootView = rootView;
    this.iconUpdate = iconUpdate;
    this.titleUpdate = titleUpdate;
    this.tvDescriptionUpdate = tvDescriptionUpdate;
    this.tvDeviceName = tvDeviceName;
    this.versionsForUpdateEsp = versionsForUpdateEsp;
    this.versionsForUpdateImu = versionsForUpdateImu;
    this.btnUpdate = btnUpdate;
    this.btnRemindMeLater = btnRemindMeLater;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static DialogAsbUpdateVersionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAsbUpdateVersionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching, while a given parent still supplies the root's
    // layout parameters; attaching is done by hand below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_asb_update_versions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAsbUpdateVersionsBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view that was not found.
    int id;
    missingId: {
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

      id = R.id.btn_update;
      MaterialButton btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.btn_remind_me_later;
      MaterialButton btnRemindMeLater = ViewBindings.findChildViewById(rootView, id);
      if (btnRemindMeLater == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded.
      return new DialogAsbUpdateVersionsBinding((ConstraintLayout) rootView, iconUpdate, titleUpdate, tvDescriptionUpdate, tvDeviceName, versionsForUpdateEsp, versionsForUpdateImu, btnUpdate, btnRemindMeLater);
    }
    // getResourceName gives the full name in package:type/entry form, such as id/btn_update under
    // the app package, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
