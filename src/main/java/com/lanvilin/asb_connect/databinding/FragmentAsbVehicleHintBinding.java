/*
 * Binds a scrolling hint screen holding two FAQItemView entries and a message TextView. inflate
 * inflates the layout, attaches it to a parent only when asked and calls bind. bind looks up the
 * three views in order and throws a NullPointerException naming the first ID it cannot find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.FAQItemView;

public final class FragmentAsbVehicleHintBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FAQItemView faqFirst;

  @NonNull
  public final FAQItemView faqSecond;

  @NonNull
  public final TextView tvMessage;

  private FragmentAsbVehicleHintBinding(@NonNull ScrollView rootView,
      @NonNull FAQItemView faqFirst, @NonNull FAQItemView faqSecond, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.faqFirst = faqFirst;
    this.faqSecond = faqSecond;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the ScrollView root; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so the error path after the block reports the view that
      // was missing.
      id = R.id.faq_first;
      FAQItemView faqFirst = ViewBindings.findChildViewById(rootView, id);
      if (faqFirst == null) {
        break missingId;
      }

      id = R.id.faq_second;
      FAQItemView faqSecond = ViewBindings.findChildViewById(rootView, id);
      if (faqSecond == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ScrollView.
      return new FragmentAsbVehicleHintBinding((ScrollView) rootView, faqFirst, faqSecond,
          tvMessage);
    }
    // Resolves the numeric ID to its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
