/*
 * Binds one list item of the pattern list: a CardView root holding an inner icon CardView, a title
 * and hint TextView and three ImageViews. Both inflate overloads end in bind, which casts the root
 * to CardView for LPattern and then resolves the six children in order; the first absent child
 * triggers a NullPointerException with its resource name, otherwise the private constructor
 * receives the root twice, as rootView and as LPattern.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentSelectPatternItemListBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView LPattern;

  /**
   * A second CardView nested under the root, distinct from LPattern, which is the root itself.
   */
  @NonNull
  public final CardView cvIcon;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final ImageView ivIsAvailable;

  @NonNull
  public final TextView title;

  private FragmentSelectPatternItemListBinding(@NonNull CardView rootView,
      @NonNull CardView LPattern, @NonNull CardView cvIcon, @NonNull TextView hint,
      @NonNull ImageView icon, @NonNull ImageView ivInfo, @NonNull ImageView ivIsAvailable,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.LPattern = LPattern;
    this.cvIcon = cvIcon;
    this.hint = hint;
    this.icon = icon;
    this.ivInfo = ivInfo;
    this.ivIsAvailable = ivIsAvailable;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a null parent without attachment, so the inflater does not apply the layout
   * attributes on the card's root.
   */
  @NonNull
  public static FragmentSelectPatternItemListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPatternItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_pattern_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPatternItemListBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // findChildViewById looks only at the root's descendants, so the root is cast directly
      // instead; that cast throws ClassCastException for a non-CardView root before any id is
      // checked.
      CardView LPattern = (CardView) rootView;

      id = R.id.cv_icon;
      CardView cvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cvIcon == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // icon is checked after cv_icon, so if the icon CardView is missing the message names
      // cv_icon even when icon is missing too.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_info;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.iv_is_available;
      ImageView ivIsAvailable = ViewBindings.findChildViewById(rootView, id);
      if (ivIsAvailable == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSelectPatternItemListBinding((CardView) rootView, LPattern, cvIcon, hint,
          icon, ivInfo, ivIsAvailable, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
