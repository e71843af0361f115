/*
 * Binds one pick_dialog_row layout: an image and a text inside a LinearLayout root, which is also
 * exposed as llPickItem. inflate creates the row and passes it to bind. bind finds the two
 * children by id, reuses the root for llPickItem and stores all three in the private constructor.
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

public final class PickDialogRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPickItemImage;

  /**
   * The same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout llPickItem;

  @NonNull
  public final TextView tvPickItemText;

  private PickDialogRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPickItemImage, @NonNull LinearLayout llPickItem,
      @NonNull TextView tvPickItemText) {
    this.rootView = rootView;
    this.ivPickItemImage = ivPickItemImage;
    this.llPickItem = llPickItem;
    this.tvPickItemText = tvPickItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PickDialogRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickDialogRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive the row's layout params, while attaching is left to
    // the addView call below. So attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.pick_dialog_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickDialogRowBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_pick_item_image;
      ImageView ivPickItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPickItemImage == null) {
        break missingId;
      }

      // The row container is the root itself, so it is taken by cast instead of by id lookup and
      // can never be reported missing. A root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout llPickItem = (LinearLayout) rootView;

      id = R.id.tv_pick_item_text;
      TextView tvPickItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvPickItemText == null) {
        break missingId;
      }

      return new PickDialogRowBinding((LinearLayout) rootView, ivPickItemImage, llPickItem,
          tvPickItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
