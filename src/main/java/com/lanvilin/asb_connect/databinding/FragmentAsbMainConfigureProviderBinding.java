/*
 * Holds the views of the provider-configuration screen: a toolbar, a fragment container for a
 * nested flow, and the positive, negative and get-help buttons, with the root ConstraintLayout
 * doubling as clMainContainer. inflate builds the layout and hands it to bind. bind requires every
 * view except btnNegative and throws a NullPointerException naming the first required view it
 * cannot find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class FragmentAsbMainConfigureProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * The only nullable view here; it is null whenever the layout has no btn_negative, since bind
   * skips the check for it.
   */
  @Nullable
  public final MaterialButton btnNegative;

  @NonNull
  public final MaterialButton btnPositive;

  @NonNull
  public final ConstraintLayout clMainContainer;

  /**
   * Host view for child fragments; this class only holds the reference and adds no fragment to it.
   */
  @NonNull
  public final FragmentContainerView fcvProviderFlowFragmentContainer;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentAsbMainConfigureProviderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnGetHelp, @Nullable MaterialButton btnNegative,
      @NonNull MaterialButton btnPositive, @NonNull ConstraintLayout clMainContainer,
      @NonNull FragmentContainerView fcvProviderFlowFragmentContainer,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnGetHelp = btnGetHelp;
    this.btnNegative = btnNegative;
    this.btnPositive = btnPositive;
    this.clMainContainer = clMainContainer;
    this.fcvProviderFlowFragmentContainer = fcvProviderFlowFragmentContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbMainConfigureProviderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbMainConfigureProviderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build the root's layout params, while attaching is decided by
    // attachToParent below rather than by the inflater.
    View root = inflater.inflate(R.layout.fragment_asb_main_configure_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbMainConfigureProviderBinding bind(@NonNull View rootView) {
    // Set before each required lookup and left untouched by the optional one, so after a break it
    // names the view that was missing.
    int id;
    missingId: {
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      MaterialButton btnNegative = ViewBindings.findChildViewById(rootView, R.id.btn_negative);

      id = R.id.btn_positive;
      MaterialButton btnPositive = ViewBindings.findChildViewById(rootView, id);
      if (btnPositive == null) {
        break missingId;
      }

      // Not looked up: the root is the main container, and the cast assumes the layout's root
      // element is a ConstraintLayout.
      ConstraintLayout clMainContainer = (ConstraintLayout) rootView;

      id = R.id.fcv_provider_flow_fragment_container;
      FragmentContainerView fcvProviderFlowFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fcvProviderFlowFragmentContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentAsbMainConfigureProviderBinding((ConstraintLayout) rootView, btnGetHelp,
          btnNegative, btnPositive, clMainContainer, fcvProviderFlowFragmentContainer, toolbar);
    }
    // Only a break reaches this point; getResourceName converts the failing id into its readable
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
