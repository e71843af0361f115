/*
 * Holds typed references to the views of the FAQ-and-tips hint layout, whose root is a
 * LinearLayoutCompat. Both inflate overloads inflate the layout and then call bind, and callers
 * may also call bind directly on a view that is already inflated. bind looks up six required child
 * views in a fixed order. It builds the instance only when all six are found, and otherwise throws
 * with the resource name of the first one that is missing.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.card.MaterialCardView;

public final class FragmentAsbBaseFaqAndTipsHintBinding implements ViewBinding {
  /**
   * Root of the inflated tree; getRoot returns it with its concrete type, so callers need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCardView cvCriticalHintsCard;

  @NonNull
  public final LinearLayout llCriticalHintsContainer;

  @NonNull
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final LinearLayoutCompat llTipsContainer;

  @NonNull
  public final TextView tvFaq;

  @NonNull
  public final TextView tvHintTitle;

  private FragmentAsbBaseFaqAndTipsHintBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCardView cvCriticalHintsCard,
      @NonNull LinearLayout llCriticalHintsContainer,
      @NonNull LinearLayoutCompat llFaqContainer,
      @NonNull LinearLayoutCompat llTipsContainer, @NonNull TextView tvFaq,
      @NonNull TextView tvHintTitle) {
    this.rootView = rootView;
    this.cvCriticalHintsCard = cvCriticalHintsCard;
    this.llCriticalHintsContainer = llCriticalHintsContainer;
    this.llFaqContainer = llFaqContainer;
    this.llTipsContainer = llTipsContainer;
    this.tvFaq = tvFaq;
    this.tvHintTitle = tvHintTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbBaseFaqAndTipsHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbBaseFaqAndTipsHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and parent, when given, only supplies layout
    // parameters for the root; attaching happens below through addView, so attachToParent true
    // needs a non-null parent.
    View view = inflater.inflate(R.layout.fragment_asb_base_faq_and_tips_hint, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbBaseFaqAndTipsHintBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to report its ID.
    int id;
    missingId: {
      // Each ID is stored in id before its lookup, so when a check breaks out, id names the
      // missing view; e.g. if tv_faq is absent, the first four lookups succeed and the message
      // names tv_faq.
      id = R.id.cv_critical_hints_card;
      MaterialCardView cvCriticalHintsCard = ViewBindings.findChildViewById(rootView, id);
      if (cvCriticalHintsCard == null) {
        break missingId;
      }

      id = R.id.ll_critical_hints_container;
      LinearLayout llCriticalHintsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llCriticalHintsContainer == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFaqContainer == null) {
        break missingId;
      }

      id = R.id.ll_tips_container;
      LinearLayoutCompat llTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipsContainer == null) {
        break missingId;
      }

      id = R.id.tv_faq;
      TextView tvFaq = ViewBindings.findChildViewById(rootView, id);
      if (tvFaq == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      // The root is cast without a check, so binding a view whose root is not a LinearLayoutCompat
      // fails with ClassCastException after all lookups have succeeded.
      return new FragmentAsbBaseFaqAndTipsHintBinding((LinearLayoutCompat) rootView,
          cvCriticalHintsCard, llCriticalHintsContainer, llFaqContainer, llTipsContainer, tvFaq,
          tvHintTitle);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
