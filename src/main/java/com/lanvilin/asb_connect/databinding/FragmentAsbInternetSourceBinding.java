/*
 * Binds the internet-source layout, where only the Epoxy recycler rv_internet_source is required
 * and the learn-more button and hint text may be absent. bind looks up the three views under the
 * root and throws a NullPointerException naming rv_internet_source if it is missing. Otherwise it
 * builds the binding, with null in place of any absent optional view.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbInternetSourceBinding implements ViewBinding {
  /**
   * Typed as a plain View, so the root is never cast and any root element type is accepted.
   */
  @NonNull
  private final View rootView;

  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final EpoxyRecyclerView rvInternetSource;

  /**
   * Null when the layout has no tv_hint, since bind stores the lookup result without checking it.
   */
  @Nullable
  public final TextView tvHint;

  private FragmentAsbInternetSourceBinding(@NonNull View rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull EpoxyRecyclerView rvInternetSource,
      @Nullable TextView tvHint) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.rvInternetSource = rvInternetSource;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbInternetSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_asb_internet_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbInternetSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, R.id.btn_learn_more);

      // This is the only assignment to id, so any thrown message can only name rv_internet_source.
      id = R.id.rv_internet_source;
      EpoxyRecyclerView rvInternetSource = ViewBindings.findChildViewById(rootView, id);
      if (rvInternetSource == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      TextView tvHint = ViewBindings.findChildViewById(rootView, R.id.tv_hint);

      return new FragmentAsbInternetSourceBinding(rootView, btnLearnMore, rvInternetSource, tvHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
