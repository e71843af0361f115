/*
 * Collects the views of the pattern_selection_fragment layout into one binding object: a
 * ConstraintLayout root with a MaterialButton, an EpoxyRecyclerView, a FrameLayout and two text
 * views. Callers reach it through inflate or bind, and inflate always ends in bind. bind checks
 * the five ids one after another and builds the instance only when every view exists.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.alvorix.lanvilin.R;

public final class PatternSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final EpoxyRecyclerView ervPatterns;

  /**
   * Looked up by the id fl_unabled_ovelay; renaming that id in the layout without changing bind
   * makes every bind call throw.
   */
  @NonNull
  public final FrameLayout flUnabledOvelay;

  @NonNull
  public final TextView tvPatternTitle;

  @NonNull
  public final TextView tvPatternUnavailableMsg;

  private PatternSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnResolve, @NonNull EpoxyRecyclerView ervPatterns,
      @NonNull FrameLayout flUnabledOvelay, @NonNull TextView tvPatternTitle,
      @NonNull TextView tvPatternUnavailableMsg) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.ervPatterns = ervPatterns;
    this.flUnabledOvelay = flUnabledOvelay;
    this.tvPatternTitle = tvPatternTitle;
    this.tvPatternUnavailableMsg = tvPatternUnavailableMsg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatternSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root-level layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatternSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only provides layout params. Attaching happens below so bind receives
    // the inflated ConstraintLayout instead of the parent, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.pattern_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatternSelectionFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.erv_patterns;
      // Lookups are generic, so a view with this id but a different class surfaces as
      // ClassCastException, not as the missing-view message.
      EpoxyRecyclerView ervPatterns = ViewBindings.findChildViewById(rootView, id);
      if (ervPatterns == null) {
        break missingId;
      }

      id = R.id.fl_unabled_ovelay;
      FrameLayout flUnabledOvelay = ViewBindings.findChildViewById(rootView, id);
      if (flUnabledOvelay == null) {
        break missingId;
      }

      id = R.id.tv_pattern_title;
      TextView tvPatternTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPatternTitle == null) {
        break missingId;
      }

      id = R.id.tv_pattern_unavailable_msg;
      TextView tvPatternUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvPatternUnavailableMsg == null) {
        break missingId;
      }

      return new PatternSelectionFragmentBinding((ConstraintLayout) rootView, btnResolve,
          ervPatterns, flUnabledOvelay, tvPatternTitle, tvPatternUnavailableMsg);
    }
    // A missing erv_patterns, for example, is reported as "Missing required view with ID:
    // <package>:id/erv_patterns".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
