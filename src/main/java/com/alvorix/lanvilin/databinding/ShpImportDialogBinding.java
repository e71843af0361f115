/*
 * Binds the shp_import_dialog layout, a LinearLayout root with one image view and one text view.
 * inflate creates the tree and passes it to bind, which requires both children and throws a
 * NullPointerException naming the first missing id.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ShpImportDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivShpPreview;

  @NonNull
  public final TextView tvShpMessage;

  private ShpImportDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivShpPreview,
      @NonNull TextView tvShpMessage) {
    this.rootView = rootView;
    this.ivShpPreview = ivShpPreview;
    this.tvShpMessage = tvShpMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShpImportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShpImportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so root stays the inflated layout; parent only contributes layout
    // params.
    View root = inflater.inflate(R.layout.shp_import_dialog, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShpImportDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run image first, then text, and the first failure jumps past the return to the error
    // path.
    missingId: {
      id = R.id.iv_shp_preview;
      ImageView ivShpPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivShpPreview == null) {
        break missingId;
      }

      id = R.id.tv_shp_message;
      TextView tvShpMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvShpMessage == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root class.
      return new ShpImportDialogBinding((LinearLayout) rootView, ivShpPreview, tvShpMessage);
    }
    // Resolves id to a package:id/entry name, such as one ending in :id/tv_shp_message, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
