/*
 * Binds the implement-type layout, rooted in a ConstraintLayout, exposing two required Epoxy lists
 * plus an optional included operation-type item and an optional wrapper frame. Both inflate
 * overloads delegate to bind, which requires only the two lists and reports the first missing one
 * by resource name.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;

@SuppressWarnings("ALL")
public final class FragmentAsbVehicleImplementTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EpoxyRecyclerView ervImplementType;

  @NonNull
  public final EpoxyRecyclerView ervOperationType;

  /**
   * Null when the layout holds no item_operation_type view.
   */
  @Nullable
  public final ItemOperationTypeBinding itemOperationType;

  @Nullable
  public final FrameLayout rvOperationWrapper;

  private FragmentAsbVehicleImplementTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull EpoxyRecyclerView ervImplementType, @NonNull EpoxyRecyclerView ervOperationType,
      @Nullable ItemOperationTypeBinding itemOperationType,
      @Nullable FrameLayout rvOperationWrapper) {
    this.rootView = rootView;
    this.ervImplementType = ervImplementType;
    this.ervOperationType = ervOperationType;
    this.itemOperationType = itemOperationType;
    this.rvOperationWrapper = rvOperationWrapper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleImplementTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it shape the layout params; attaching is done separately and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleImplementTypeBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its id below.
    int id;
    missingId: {
      id = R.id.erv_implement_type;
      EpoxyRecyclerView ervImplementType = ViewBindings.findChildViewById(rootView, id);
      if (ervImplementType == null) {
        break missingId;
      }

      id = R.id.erv_operation_type;
      EpoxyRecyclerView ervOperationType = ViewBindings.findChildViewById(rootView, id);
      if (ervOperationType == null) {
        break missingId;
      }

      id = R.id.item_operation_type;
      View itemOperationType = ViewBindings.findChildViewById(rootView, id);
      ItemOperationTypeBinding binditemOperationType;
      // The nested bind runs only on a found view, so an absent include yields a null field
      // instead of a failure.
      if (itemOperationType == null) {
        binditemOperationType = null;
      } else {
        binditemOperationType = ItemOperationTypeBinding.bind(itemOperationType);
      }

      id = R.id.rv_operation_wrapper;
      FrameLayout rvOperationWrapper = ViewBindings.findChildViewById(rootView, id);

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentAsbVehicleImplementTypeBinding((ConstraintLayout) rootView,
          ervImplementType, ervOperationType, binditemOperationType, rvOperationWrapper);
    }
    // id here is whichever of the two lists was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
