/*
 * Binds the item_asb_implement_section layout: a CardView root, also exposed as cvMainContainer,
 * holding an image, a linear container, two text views and a divider. inflate produces the view
 * tree and calls bind. bind checks each of the five children in turn and throws with the resource
 * name of the first one missing. After construction every public reference is non-null and points
 * into the same tree that getRoot returns.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class ItemAsbImplementSectionBinding implements ViewBinding {
  /**
   * The same object as cvMainContainer; getRoot returns it to ViewBinding callers.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvMainContainer;

  @NonNull
  public final AppCompatImageView imDifferValue;

  @NonNull
  public final LinearLayoutCompat llContainer;

  @NonNull
  public final TextView tvNumberOfSection;

  @NonNull
  public final TextView tvValue;

  @NonNull
  public final View vDivider;

  private ItemAsbImplementSectionBinding(@NonNull CardView rootView,
      @NonNull CardView cvMainContainer, @NonNull AppCompatImageView imDifferValue,
      @NonNull LinearLayoutCompat llContainer, @NonNull TextView tvNumberOfSection,
      @NonNull TextView tvValue, @NonNull View vDivider) {
    this.rootView = rootView;
    this.cvMainContainer = cvMainContainer;
    this.imDifferValue = imDifferValue;
    this.llContainer = llContainer;
    this.tvNumberOfSection = tvNumberOfSection;
    this.tvValue = tvValue;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAsbImplementSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAsbImplementSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching, when requested, goes through
    // addView, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_asb_implement_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAsbImplementSectionBinding bind(@NonNull View rootView) {
    // The root view doubles as cv_main_container.
    int id;
    missingId: {
      // Unlike the children, this view comes from a cast rather than a lookup, so a root that is
      // not a CardView throws ClassCastException before any id check.
      CardView cvMainContainer = (CardView) rootView;

      id = R.id.im_differ_value;
      AppCompatImageView imDifferValue = ViewBindings.findChildViewById(rootView, id);
      if (imDifferValue == null) {
        break missingId;
      }

      id = R.id.ll_container;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_number_of_section;
      TextView tvNumberOfSection = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfSection == null) {
        break missingId;
      }

      id = R.id.tv_value;
      TextView tvValue = ViewBindings.findChildViewById(rootView, id);
      if (tvValue == null) {
        break missingId;
      }

      // v_divider is the last required child; getting past this check means all five lookups found
      // a view.
      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      return new ItemAsbImplementSectionBinding((CardView) rootView, cvMainContainer, imDifferValue,
          llContainer, tvNumberOfSection, tvValue, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
