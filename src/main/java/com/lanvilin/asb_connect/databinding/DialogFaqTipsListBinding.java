/*
 * Binds a dialog layout containing a toolbar, two linear containers and a help button. inflate
 * produces the tree and bind resolves the four children in order, throwing a NullPointerException
 * that names the first one absent.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import com.lanvilin.asb_connect.R;

/**
 * Binding for dialog_faq_tips_list. The root must be a ConstraintLayout.
 */
public final class DialogFaqTipsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * As a LinearLayoutCompat it is a ViewGroup, so callers can add or remove its children at
   * runtime.
   */
  @NonNull
  public final LinearLayoutCompat llTipsContainer;

  @NonNull
  public final LinearLayoutCompat llFaqContainer;

  @NonNull
  public final MaterialButton btnGetHelp;

  /**
   * Takes views already verified non-null by bind; it performs no checks of its own.
   */
  private DialogFaqTipsListBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar, @NonNull LinearLayoutCompat llTipsContainer, @NonNull LinearLayoutCompat llFaqContainer, @NonNull MaterialButton btnGetHelp) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.llTipsContainer = llTipsContainer;
    this.llFaqContainer = llFaqContainer;
    this.btnGetHelp = btnGetHelp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFaqTipsListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root unattached; the caller must attach or show getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFaqTipsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent without attaching lets the root's layout attributes be resolved against
    // that parent.
    View root = inflater.inflate(R.layout.dialog_faq_tips_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFaqTipsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // First lookup: if the toolbar is missing, the exception names it even when later views are
      // missing too.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.ll_tips_container;
      LinearLayoutCompat llTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llTipsContainer == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);
      if (llFaqContainer == null) {
        break missingId;
      }

      // Worked case: toolbar and both containers found but no help button leaves id at
      // R.id.btn_get_help, which the throw below names.
      id = R.id.btn_get_help;
      MaterialButton btnGetHelp = ViewBindings.findChildViewById(rootView, id);
      if (btnGetHelp == null) {
        break missingId;
      }

      return new DialogFaqTipsListBinding((ConstraintLayout) rootView, toolbar, llTipsContainer, llFaqContainer, btnGetHelp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the signal for a required view absent from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
