/*
 * Binds a pattern-selection card whose CardView root also serves as the LPattern field, alongside
 * an info button, a selectable background, hint and title texts, an icon and an availability
 * image. inflate creates the card and passes it to bind. bind takes the root by cast, then
 * searches six children in order. It throws on the first one missing, so a returned binding always
 * has every field set.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class ItemPatternSelectionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Refers to the same CardView that getRoot returns, not a separate child view.
   */
  @NonNull
  public final CardView LPattern;

  @NonNull
  public final ImageButton btnInfo;

  @NonNull
  public final ConstraintLayout clSelectableBg;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView ivIsAvailable;

  @NonNull
  public final TextView title;

  private ItemPatternSelectionBinding(@NonNull CardView rootView, @NonNull CardView LPattern,
      @NonNull ImageButton btnInfo, @NonNull ConstraintLayout clSelectableBg,
      @NonNull TextView hint, @NonNull ImageView icon, @NonNull ImageView ivIsAvailable,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.LPattern = LPattern;
    this.btnInfo = btnInfo;
    this.clSelectableBg = clSelectableBg;
    this.hint = hint;
    this.icon = icon;
    this.ivIsAvailable = ivIsAvailable;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPatternSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPatternSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As with the other overloads, the parent supplies layout params only; attaching happens here,
    // only on request.
    View root = inflater.inflate(R.layout.item_pattern_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPatternSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken by cast rather than by lookup, so it has no missing-id check. A root
      // that is not a CardView throws ClassCastException here, before any child is searched. id is
      // first assigned after this line, which is fine because every break follows an assignment.
      CardView LPattern = (CardView) rootView;

      id = R.id.btn_info;
      ImageButton btnInfo = ViewBindings.findChildViewById(rootView, id);
      if (btnInfo == null) {
        break missingId;
      }

      id = R.id.cl_selectable_bg;
      ConstraintLayout clSelectableBg = ViewBindings.findChildViewById(rootView, id);
      if (clSelectableBg == null) {
        break missingId;
      }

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

      return new ItemPatternSelectionBinding((CardView) rootView, LPattern, btnInfo,
          clSelectableBg, hint, icon, ivIsAvailable, title);
    }
    // For example, if the card lacks iv_is_available, the four earlier lookups succeed, id holds
    // R.id.iv_is_available, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
