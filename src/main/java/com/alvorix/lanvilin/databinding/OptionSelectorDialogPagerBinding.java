/*
 * Gives one final field per view of the option_selector_dialog_pager layout: a LinearLayout root
 * holding a ViewPager, two image buttons and a text view. Both inflate overloads finish in bind,
 * which requires all four views before constructing the binding and otherwise throws, naming the
 * first id it could not find.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.alvorix.lanvilin.R;

public final class OptionSelectorDialogPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final ImageButton pagerNext;

  @NonNull
  public final ImageButton pagerPrev;

  @NonNull
  public final TextView tvDescription1;

  private OptionSelectorDialogPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager pager, @NonNull ImageButton pagerNext, @NonNull ImageButton pagerPrev,
      @NonNull TextView tvDescription1) {
    this.rootView = rootView;
    this.pager = pager;
    this.pagerNext = pagerNext;
    this.pagerPrev = pagerPrev;
    this.tvDescription1 = tvDescription1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionSelectorDialogPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionSelectorDialogPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so root is always the layout's own root and bind
    // can cast it; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.option_selector_dialog_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionSelectorDialogPagerBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup so that, after a break, id names the missing view;
    // checking stops at the first miss in the order pager, pager_next, pager_prev,
    // tv_description1.
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_next;
      ImageButton pagerNext = ViewBindings.findChildViewById(rootView, id);
      if (pagerNext == null) {
        break missingId;
      }

      id = R.id.pager_prev;
      ImageButton pagerPrev = ViewBindings.findChildViewById(rootView, id);
      if (pagerPrev == null) {
        break missingId;
      }

      id = R.id.tv_description1;
      TextView tvDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new OptionSelectorDialogPagerBinding((LinearLayout) rootView, pager, pagerNext,
          pagerPrev, tvDescription1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
