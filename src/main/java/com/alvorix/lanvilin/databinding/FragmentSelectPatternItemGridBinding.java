/*
 * Binds one grid item of the pattern list, a CardView holding a title and hint TextView and three
 * ImageViews. inflate builds the card and passes it to bind; bind takes the root itself as
 * LPattern, then finds the five children in order, throwing NullPointerException with the first
 * missing id's resource name, and otherwise returns a binding whose rootView and LPattern are the
 * same object.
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

public final class FragmentSelectPatternItemGridBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView as rootView, since bind assigns both from the root.
   */
  @NonNull
  public final CardView LPattern;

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

  private FragmentSelectPatternItemGridBinding(@NonNull CardView rootView,
      @NonNull CardView LPattern, @NonNull TextView hint, @NonNull ImageView icon,
      @NonNull ImageView ivInfo, @NonNull ImageView ivIsAvailable, @NonNull TextView title) {
    this.rootView = rootView;
    this.LPattern = LPattern;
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

  @NonNull
  public static FragmentSelectPatternItemGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent with attachToRoot false lets the card take layout params from it without
   * being attached; only a true attachToParent adds it, so parent must be non-null then.
   */
  @NonNull
  public static FragmentSelectPatternItemGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_select_pattern_item_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPatternItemGridBinding bind(@NonNull View rootView) {
    // On the first missing view, leaves the block with its id set for the error message.
    int id;
    missingId: {
      // The root is taken by cast, not lookup, because ViewBindings.findChildViewById searches
      // only below the root and would not match the root itself; a non-CardView root fails here
      // with ClassCastException before any lookup.
      CardView LPattern = (CardView) rootView;

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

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

      // title is checked last, so it is reported only when the hint and the three ImageViews were
      // all found.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentSelectPatternItemGridBinding((CardView) rootView, LPattern, hint, icon,
          ivInfo, ivIsAvailable, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
