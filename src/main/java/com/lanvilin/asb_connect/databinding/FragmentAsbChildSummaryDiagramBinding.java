/*
 * Gives typed access to a constraint-layout screen holding a fragment container and an image view,
 * both of which may be absent. bind performs no presence checks and never throws for a missing
 * child, so callers must null-check both fields before use. inflate builds the view from the
 * layout resource and passes it to bind.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbChildSummaryDiagramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is null when the inflated layout has no view with this id, because bind stores the lookup
   * result as is.
   */
  @Nullable
  public final FragmentContainerView fcvConnectionsHintFragment;

  @Nullable
  public final AppCompatImageView imConnectionsDiagrams;

  private FragmentAsbChildSummaryDiagramBinding(@NonNull ConstraintLayout rootView,
      @Nullable FragmentContainerView fcvConnectionsHintFragment,
      @Nullable AppCompatImageView imConnectionsDiagrams) {
    this.rootView = rootView;
    this.fcvConnectionsHintFragment = fcvConnectionsHintFragment;
    this.imConnectionsDiagrams = imConnectionsDiagrams;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbChildSummaryDiagramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbChildSummaryDiagramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. It must be non-null if attachToParent is true, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.fragment_asb_child_summary_diagram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbChildSummaryDiagramBinding bind(@NonNull View rootView) {
    // Both views are optional, so no missing-view check is done here
    FragmentContainerView fcvConnectionsHintFragment = ViewBindings.findChildViewById(rootView,
        R.id.fcv_connections_hint_fragment);

    AppCompatImageView imConnectionsDiagrams = ViewBindings.findChildViewById(rootView,
        R.id.im_connections_diagrams);

    // The only failure point in bind is this cast, which throws ClassCastException if the root is
    // not a ConstraintLayout.
    return new FragmentAsbChildSummaryDiagramBinding((ConstraintLayout) rootView,
        fcvConnectionsHintFragment, imConnectionsDiagrams);
  }
}
