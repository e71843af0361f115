/*
 * Binds a layout with a list, a loading group holding a progress indicator and text, and optional
 * hint, FAQ and learn-more views. bind resolves children in declaration order but checks only
 * llLoadingGroup, progressBar, rvProviderSource and tvLoading; the optional lookups may return
 * null and are passed through unchanged. The first required view found missing stops binding with
 * a NullPointerException naming its resource. Callers get a binding from either inflate overload
 * or by calling bind on an existing root.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentAsbChooseProviderSourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * This is one of seven nullable fields. Each is null when the current layout lacks that view, so
   * callers must check it before use.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @Nullable
  public final LinearLayoutCompat hintContainer;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  /**
   * This is one of four required fields. bind throws instead of constructing when this view is
   * absent, so it is non-null on every instance.
   */
  @NonNull
  public final LinearLayoutCompat llLoadingGroup;

  @Nullable
  public final FrameLayout mainContainer;

  @NonNull
  public final CircularProgressIndicator progressBar;

  @NonNull
  public final EpoxyRecyclerView rvProviderSource;

  @Nullable
  public final TextView tvFaq;

  @Nullable
  public final TextView tvHint;

  @Nullable
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvLoading;

  private FragmentAsbChooseProviderSourceBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @Nullable LinearLayoutCompat hintContainer,
      @Nullable LinearLayoutCompat llFaqContainer, @NonNull LinearLayoutCompat llLoadingGroup,
      @Nullable FrameLayout mainContainer, @NonNull CircularProgressIndicator progressBar,
      @NonNull EpoxyRecyclerView rvProviderSource, @Nullable TextView tvFaq, @Nullable TextView tvHint,
      @Nullable TextView tvHintTitle, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.hintContainer = hintContainer;
    this.llFaqContainer = llFaqContainer;
    this.llLoadingGroup = llLoadingGroup;
    this.mainContainer = mainContainer;
    this.progressBar = progressBar;
    this.rvProviderSource = rvProviderSource;
    this.tvFaq = tvFaq;
    this.tvHint = tvHint;
    this.tvHintTitle = tvHintTitle;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChooseProviderSourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChooseProviderSourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. It must be non-null when attachToParent is true,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_asb_choose_provider_source, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChooseProviderSourceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Optional lookups leave id untouched and never break, so a null here cannot send bind to
      // the error path.
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, R.id.btn_learn_more);

      LinearLayoutCompat hintContainer = ViewBindings.findChildViewById(rootView, R.id.hint_container);

      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, R.id.ll_faq_container);

      // id is set just before each check so a break reports this view. For example, if progressBar
      // is missing, id becomes R.id.progressBar, and any earlier optional nulls have no effect on
      // the message.
      id = R.id.ll_loading_group;
      LinearLayoutCompat llLoadingGroup = ViewBindings.findChildViewById(rootView, id);
      if (llLoadingGroup == null) {
        break missingId;
      }

      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, R.id.main_container);

      id = R.id.progressBar;
      CircularProgressIndicator progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_provider_source;
      EpoxyRecyclerView rvProviderSource = ViewBindings.findChildViewById(rootView, id);
      if (rvProviderSource == null) {
        break missingId;
      }

      TextView tvFaq = ViewBindings.findChildViewById(rootView, R.id.tv_faq);

      TextView tvHint = ViewBindings.findChildViewById(rootView, R.id.tv_hint);

      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, R.id.tv_hint_title);

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayoutCompat, otherwise it throws
      // ClassCastException.
      return new FragmentAsbChooseProviderSourceBinding((LinearLayoutCompat) rootView, btnLearnMore,
          hintContainer, llFaqContainer, llLoadingGroup, mainContainer, progressBar,
          rvProviderSource, tvFaq, tvHint, tvHintTitle, tvLoading);
    }
    // Only reached through a break, with id naming the first required view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
