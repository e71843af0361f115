/*
 * Holds typed references to the views of the item_auto_steer_scanned_ecu layout. Both inflate
 * overloads end in bind, which can also take a view that is already inflated. bind looks up each
 * required id under the root in a fixed order. It builds the object only when every lookup
 * succeeds; otherwise it throws, naming the first id it could not find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAutoSteerScannedEcuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivEcuCheckedIcon;

  @NonNull
  public final AppCompatImageView ivScannedControllerIcon;

  /**
   * This is the same object as rootView. bind casts the root itself instead of looking up a child,
   * so the layout's root doubles as this container.
   */
  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvEcuId;

  @NonNull
  public final TextView tvEcuIp;

  private ItemAutoSteerScannedEcuBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivEcuCheckedIcon,
      @NonNull AppCompatImageView ivScannedControllerIcon, @NonNull LinearLayout llContainer,
      @NonNull TextView tvEcuId, @NonNull TextView tvEcuIp) {
    this.rootView = rootView;
    this.ivEcuCheckedIcon = ivEcuCheckedIcon;
    this.ivScannedControllerIcon = ivScannedControllerIcon;
    this.llContainer = llContainer;
    this.tvEcuId = tvEcuId;
    this.tvEcuIp = tvEcuIp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAutoSteerScannedEcuBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached. The caller adds
    // getRoot() wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAutoSteerScannedEcuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent supply layout params for the
    // root's layout attributes. Attaching happens separately below, so attachToParent true needs a
    // non-null parent, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.item_auto_steer_scanned_ecu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAutoSteerScannedEcuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_ecu_checked_icon;
      AppCompatImageView ivEcuCheckedIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEcuCheckedIcon == null) {
        break missingId;
      }

      id = R.id.iv_scanned_controller_icon;
      AppCompatImageView ivScannedControllerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivScannedControllerIcon == null) {
        break missingId;
      }

      // This is a cast, not a lookup. A root that is not a LinearLayout fails here with a
      // ClassCastException rather than with the missing-view exception.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tv_ecu_id;
      TextView tvEcuId = ViewBindings.findChildViewById(rootView, id);
      if (tvEcuId == null) {
        break missingId;
      }

      id = R.id.tv_ecu_ip;
      TextView tvEcuIp = ViewBindings.findChildViewById(rootView, id);
      if (tvEcuIp == null) {
        break missingId;
      }

      return new ItemAutoSteerScannedEcuBinding((LinearLayout) rootView, ivEcuCheckedIcon,
          ivScannedControllerIcon, llContainer, tvEcuId, tvEcuIp);
    }
    // id still holds the last id tried. For example, if tv_ecu_id is absent, tv_ecu_ip is never
    // checked and the message ends with tv_ecu_id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
