/*
 * Wraps the FAQ item layout, whose root is itself a FAQItemView. The root is exposed both as
 * getRoot() and as itemFaq, and bind needs no child lookups.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;

public final class IncludeFaqItemBinding implements ViewBinding {
  @NonNull
  private final FAQItemView rootView;

  @NonNull
  public final FAQItemView itemFaq;

  private IncludeFaqItemBinding(@NonNull FAQItemView rootView, @NonNull FAQItemView itemFaq) {
    this.rootView = rootView;
    this.itemFaq = itemFaq;
  }

  @Override
  @NonNull
  public FAQItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeFaqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeFaqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_faq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeFaqItemBinding bind(@NonNull View rootView) {
    // An explicit null check, since there are no child lookups that would otherwise fail on a null
    // root. The exception message is just "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than searched, so a root of another type throws a ClassCastException
    // here.
    FAQItemView itemFaq = (FAQItemView) rootView;

    return new IncludeFaqItemBinding((FAQItemView) rootView, itemFaq);
  }
}
