/*
 * Binds the item_asb_test_drive_note layout, a MaterialCardView root holding an icon and a message
 * text, to typed fields. The inflate overloads build the tree and call bind, which requires both
 * children and then creates the holder.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbTestDriveNoteBinding implements ViewBinding {
  /**
   * The card itself: getRoot returns it, and bind casts the supplied root to this type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView imIcon;

  @NonNull
  public final TextView tvMessage;

  private ItemAsbTestDriveNoteBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView imIcon, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.imIcon = imIcon;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbTestDriveNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbTestDriveNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true relies on parent being non-null, since the view is added to it by hand
    // after inflation.
    View root = inflater.inflate(R.layout.item_asb_test_drive_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if im_icon is found but tv_message is not, id stays R.id.tv_message and the thrown
   * message names it. A root that is not a MaterialCardView fails at the cast in the return
   * instead.
   */
  @NonNull
  public static ItemAsbTestDriveNoteBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.im_icon;
      AppCompatImageView imIcon = ViewBindings.findChildViewById(rootView, id);
      if (imIcon == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new ItemAsbTestDriveNoteBinding((MaterialCardView) rootView, imIcon, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
