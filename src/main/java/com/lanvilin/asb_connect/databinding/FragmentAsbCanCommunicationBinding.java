/*
 * Wraps the CAN communication layout, whose root is a ConstraintLayout, without referencing any
 * child view. Both inflate overloads call bind, which only rejects a null root and then casts it.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanvilin.asb_connect.R;

public final class FragmentAsbCanCommunicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private FragmentAsbCanCommunicationBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbCanCommunicationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added to parent only on request, so attachToParent true needs a
    // non-null parent.
    View view = inflater.inflate(R.layout.fragment_asb_can_communication, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentAsbCanCommunicationBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only input rejected by name; a root of another
    // type fails at the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentAsbCanCommunicationBinding((ConstraintLayout) rootView);
  }
}
