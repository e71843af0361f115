/*
 * Binds the item_asb_test_drive_overview layout, with a ConstraintLayout root, to typed references
 * for an icon, a title, a subtitle, three item texts and a divider view. Both inflate overloads
 * inflate the layout and delegate to bind. bind checks all seven children in order and passes them
 * to the private constructor. No view is optional, so a finished instance holds only non-null
 * references.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbTestDriveOverviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imMainIcon;

  @NonNull
  public final TextView tvFirstItem;

  @NonNull
  public final TextView tvSecondItem;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvThirdItem;

  @NonNull
  public final TextView tvTitle;

  /**
   * Held as a plain View, so any view class under view_divider satisfies the lookup.
   */
  @NonNull
  public final View viewDivider;

  private ItemAsbTestDriveOverviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imMainIcon, @NonNull TextView tvFirstItem,
      @NonNull TextView tvSecondItem, @NonNull TextView tvSubtitle, @NonNull TextView tvThirdItem,
      @NonNull TextView tvTitle, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.imMainIcon = imMainIcon;
    this.tvFirstItem = tvFirstItem;
    this.tvSecondItem = tvSecondItem;
    this.tvSubtitle = tvSubtitle;
    this.tvThirdItem = tvThirdItem;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent gives layout params only. The view is added to it separately when attachToParent is
   * true, so that case needs a non-null parent.
   */
  @NonNull
  public static ItemAsbTestDriveOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_asb_test_drive_overview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is im_main_icon, tv_first_item, tv_second_item, tv_subtitle, tv_third_item,
   * tv_title, then view_divider, and the first null result ends the search. Example: with
   * tv_subtitle missing, the block exits after three successful lookups and the exception names
   * tv_subtitle.
   */
  @NonNull
  public static ItemAsbTestDriveOverviewBinding bind(@NonNull View rootView) {
    // Stops at the first missing required view and reports its resource name.
    int id;
    missingId: {
      id = R.id.im_main_icon;
      AppCompatImageView imMainIcon = ViewBindings.findChildViewById(rootView, id);
      if (imMainIcon == null) {
        break missingId;
      }

      id = R.id.tv_first_item;
      TextView tvFirstItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstItem == null) {
        break missingId;
      }

      id = R.id.tv_second_item;
      TextView tvSecondItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondItem == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_third_item;
      TextView tvThirdItem = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdItem == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root is cast to ConstraintLayout here,
      // so a root of another type fails at this point.
      return new ItemAsbTestDriveOverviewBinding((ConstraintLayout) rootView, imMainIcon,
          tvFirstItem, tvSecondItem, tvSubtitle, tvThirdItem, tvTitle, viewDivider);
    }
    // getResourceName maps the last attempted ID to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
