/*
 * Wraps the sidebar menu list item layout, whose root is a FrameLayout. bind looks up an image, a
 * LinearLayout item container, a text view and a selection indicator by id. It passes them with
 * the cast root to the private constructor and fails on the first one not found. Unlike the row
 * bindings, the container here is a separate child, not the root.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TmSidebarMenuListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView ivItemImage;

  @NonNull
  public final LinearLayout llSidebarItem;

  @NonNull
  public final TextView tvItemText;

  @NonNull
  public final View vSelectedIndicator;

  private TmSidebarMenuListItemBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView ivItemImage, @NonNull LinearLayout llSidebarItem,
      @NonNull TextView tvItemText, @NonNull View vSelectedIndicator) {
    this.rootView = rootView;
    this.ivItemImage = ivItemImage;
    this.llSidebarItem = llSidebarItem;
    this.tvItemText = tvItemText;
    this.vSelectedIndicator = vSelectedIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TmSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmSidebarMenuListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view equal to the layout root. addView then
    // attaches it when asked, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.tm_sidebar_menu_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmSidebarMenuListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the failure message can name the missing view.
    int id;
    // Each failed lookup breaks here with id still holding the id it searched for. The return at
    // the end runs only when all four are non-null.
    missingId: {
      id = R.id.iv_item_image;
      // The generic lookup casts the found view to AppCompatImageView. A plain view of another
      // class with this id therefore fails with a ClassCastException on this line.
      AppCompatImageView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.ll_sidebar_item;
      // llSidebarItem is looked up by id. The layout must give a child under the FrameLayout root
      // this id; the root itself does not count.
      LinearLayout llSidebarItem = ViewBindings.findChildViewById(rootView, id);
      if (llSidebarItem == null) {
        break missingId;
      }

      id = R.id.tv_item_text;
      TextView tvItemText = ViewBindings.findChildViewById(rootView, id);
      if (tvItemText == null) {
        break missingId;
      }

      id = R.id.v_selected_indicator;
      View vSelectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedIndicator == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the layout root is not a FrameLayout.
      return new TmSidebarMenuListItemBinding((FrameLayout) rootView, ivItemImage, llSidebarItem,
          tvItemText, vSelectedIndicator);
    }
    // Example: if only v_selected_indicator is absent, the three earlier lookups succeed and the
    // message names v_selected_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
