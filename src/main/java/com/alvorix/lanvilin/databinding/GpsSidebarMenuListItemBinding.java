/*
 * Binds the gps_sidebar_menu_list_item layout, a LinearLayout root holding an image and a text
 * view, to typed fields. inflate builds the view and passes it to bind. bind looks up the two
 * children and reuses the root as the item container. It throws, naming the id, when either child
 * is missing.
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

public final class GpsSidebarMenuListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItemImage;

  /**
   * The same object as the root, because bind fills it by casting rather than by lookup.
   */
  @NonNull
  public final LinearLayout llSidebarItem;

  @NonNull
  public final TextView tvItemText;

  private GpsSidebarMenuListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivItemImage, @NonNull LinearLayout llSidebarItem,
      @NonNull TextView tvItemText) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.llSidebarItem = llSidebarItem;
    this.tvItemText = tvItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this step; it is added to only when
    // attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.gps_sidebar_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSidebarMenuListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Only the two child lookups can fail; each stores its id first, so a break leaves the missing
    // one in id.
    missingId: {
      id = R.id.iv_item_image;
      ImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      // A cast of the root instead of a lookup; a root that is not a LinearLayout throws
      // ClassCastException.
      LinearLayout llSidebarItem = (LinearLayout) rootView;

      id = R.id.tv_item_text;
      TextView tvItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemText == null) {
        break missingId;
      }

      return new GpsSidebarMenuListItemBinding((LinearLayout) rootView, ivItemImage, llSidebarItem,
          tvItemText);
    }
    // Converts the failing id to its resource name, e.g. one ending in id/tv_item_text when the
    // label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
