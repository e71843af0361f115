/*
 * Holds typed references to the six child views of the version_update_dialog layout, whose root is
 * a MaterialCardView: two MaterialButtons, an ImageView and three TextViews. Either inflate
 * overload builds the tree and passes its root to bind, and bind can also take a tree inflated by
 * other means. bind checks the children in a fixed order and stops at the first one it cannot
 * find. A caller therefore gets either a binding with every field set or an exception, never a
 * binding with null fields.
 */
package com.alvorix.lanvilin.databinding;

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
import com.alvorix.lanvilin.R;

public final class VersionUpdateDialogBinding implements ViewBinding {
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
  public final TextView tvVersions;

  private VersionUpdateDialogBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnRemindMeLater, @NonNull MaterialButton btnUpdate,
      @NonNull ImageView iconUpdate, @NonNull TextView titleUpdate,
      @NonNull TextView tvDescriptionUpdate, @NonNull TextView tvVersions) {
    this.rootView = rootView;
    this.btnRemindMeLater = btnRemindMeLater;
    this.btnUpdate = btnUpdate;
    this.iconUpdate = iconUpdate;
    this.titleUpdate = titleUpdate;
    this.tvDescriptionUpdate = tvDescriptionUpdate;
    this.tvVersions = tvVersions;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned tree is unattached and its root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's root rather than the parent, so bind receives the
    // card itself.
    View root = inflater.inflate(R.layout.version_update_dialog, parent, false);
    // A null parent with attachToParent true fails here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionUpdateDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order. If both btn_update and tv_versions were absent, the break after
    // the btnUpdate lookup would fire first, so only btn_update would be reported.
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

      id = R.id.tv_versions;
      TextView tvVersions = ViewBindings.findChildViewById(rootView, id);
      if (tvVersions == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new VersionUpdateDialogBinding((MaterialCardView) rootView, btnRemindMeLater,
          btnUpdate, iconUpdate, titleUpdate, tvDescriptionUpdate, tvVersions);
    }
    // The resource name has the form "com.alvorix.lanvilin:id/btn_update", so the message names the
    // exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
