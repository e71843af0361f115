/*
 * Binds the item_asb_implement_hitch_type_other layout, which has no image view: a constraint
 * container, a title and a checked marker under a MaterialCardView root. Creation goes through
 * inflate into bind. bind fetches the three children by id and either returns a binding with all
 * of them non-null or throws naming the first missing id.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemAsbImplementHitchTypeOtherBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout clMainView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewChecked;

  private ItemAsbImplementHitchTypeOtherBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout clMainView, @NonNull TextView tvTitle,
      @NonNull View viewChecked) {
    this.rootView = rootView;
    this.clMainView = clMainView;
    this.tvTitle = tvTitle;
    this.viewChecked = viewChecked;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbImplementHitchTypeOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbImplementHitchTypeOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached and then added manually, so in both attach cases the binding's root
    // is the card itself. Passing attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_asb_implement_hitch_type_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbImplementHitchTypeOtherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_main_view;
      // findChildViewById searches the root's children and not the root itself, which is why the
      // card root cannot satisfy this lookup.
      ConstraintLayout clMainView = ViewBindings.findChildViewById(rootView, id);
      if (clMainView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_checked;
      View viewChecked = ViewBindings.findChildViewById(rootView, id);
      if (viewChecked == null) {
        break missingId;
      }

      return new ItemAsbImplementHitchTypeOtherBinding((MaterialCardView) rootView, clMainView,
          tvTitle, viewChecked);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
