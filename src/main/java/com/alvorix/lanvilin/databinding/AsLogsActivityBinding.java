/*
 * Binds the as_logs_activity layout, a FrameLayout root holding an OK button, a header text and a
 * data text, to final fields. inflate builds the tree, and bind finds btn_ok, tv_data and
 * tv_header in that order. The object is built only when all three exist; otherwise bind throws
 * with the first missing id's name.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class AsLogsActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvHeader;

  private AsLogsActivityBinding(@NonNull FrameLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvData, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvData = tvData;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AsLogsActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AsLogsActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and parent null, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.as_logs_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AsLogsActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Order decides the report: with tv_data and tv_header both absent, the exception names only
    // tv_data.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_data;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new AsLogsActivityBinding((FrameLayout) rootView, btnOk, tvData, tvHeader);
    }
    // getResourceName gives a full package:type/entry name for the message, such as one ending in
    // id/btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
