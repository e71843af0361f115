/*
 * Gives typed access to the views of the fragment_controls_start layout so callers can reach its
 * buttons and guideline without repeated id lookups. Both inflate overloads build the view tree
 * and pass its root to bind. bind looks up each required child by id and throws a
 * NullPointerException naming the first one it cannot find; otherwise it returns a holder. The
 * root must be a ConstraintLayout because bind casts it. All fields are final and set once in the
 * private constructor, so a binding never changes after it is created.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class FragmentControlsStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlus;

  /**
   * Same instance as rootView, because bind casts the root itself instead of searching for a
   * child, so this field and getRoot() return one object.
   */
  @NonNull
  public final ConstraintLayout clControlsStart;

  @NonNull
  public final ImageButton fabNewTrack;

  /**
   * Callers must null-check this field before use, since bind stores whatever the lookup returns
   * and never reports it as missing.
   */
  @Nullable
  public final Guideline glHorizontal;

  private FragmentControlsStartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLocation, @NonNull ImageButton btnMinus,
      @NonNull ImageButton btnPlus, @NonNull ConstraintLayout clControlsStart,
      @NonNull ImageButton fabNewTrack, @Nullable Guideline glHorizontal) {
    this.rootView = rootView;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlus = btnPlus;
    this.clControlsStart = clControlsStart;
    this.fabNewTrack = fabNewTrack;
    this.glHorizontal = glHorizontal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsStartBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root layout_ attributes have no container to build LayoutParams
    // from, and the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets LayoutParams of the parent's type. Attaching is
    // done by hand because inflating with attach set to true would return the parent rather than
    // this layout's root.
    View root = inflater.inflate(R.layout.fragment_controls_start, parent, false);
    // Passing true with a null parent throws NullPointerException at addView, so a caller that
    // asks to attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsStartBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error message.
    int id;
    // Lookups run in the order below, and id is reassigned only before required lookups. After a
    // break it therefore holds the first absent required id: if btn_location is found and
    // btn_minus is not, the message names btn_minus.
    missingId: {
      id = R.id.btn_location;
      ImageButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btn_minus;
      ImageButton btnMinus = ViewBindings.findChildViewById(rootView, id);
      if (btnMinus == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so a root of any other type throws ClassCastException here,
      // after the three button lookups have already succeeded.
      ConstraintLayout clControlsStart = (ConstraintLayout) rootView;

      id = R.id.fab_new_track;
      ImageButton fabNewTrack = ViewBindings.findChildViewById(rootView, id);
      if (fabNewTrack == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      Guideline glHorizontal = ViewBindings.findChildViewById(rootView, R.id.gl_horizontal);

      return new FragmentControlsStartBinding((ConstraintLayout) rootView, btnLocation, btnMinus,
          btnPlus, clControlsStart, fabNewTrack, glHorizontal);
    }
    // getResourceName turns the int id into its full name, in the form package:id/btn_plus, for a
    // readable error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
