/*
 * Gives typed access to the views of the ASB installation editing layout. The inflate overloads
 * build the view tree from the layout resource and pass its root to bind. bind looks each view up
 * by id beneath that root and wraps the three included item rows in their own
 * ItemAsbVehicleEditBinding. A required view that cannot be found makes bind throw, so an instance
 * exists only when every required reference is set. The measurements keyboard is the single view
 * allowed to be absent, and the instance holds fixed references with no further lookups.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.asb_connect.R;
import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Immutable holder: every field is final and set once in the private constructor, so a new
 * inflation of the layout needs a new binding.
 */
public final class FragmentAsbVehicleEditAsbInstallationBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it receives to ConstraintLayout,
   * so a root of any other type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView clItemsLayout;

  @NonNull
  public final LinearLayoutCompat clMainLayout;

  @NonNull
  public final TextInputEditText etProfileName;

  @NonNull
  public final AppCompatImageView imCenter;

  @NonNull
  public final AppCompatImageView imVehicleParams;

  /**
   * Binding of an included row, whose child views are reached through this nested object rather
   * than through fields of this class; the same row type serves all three item fields.
   */
  @NonNull
  public final ItemAsbVehicleEditBinding itemFrontBackOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemLeftRightOffset;

  @NonNull
  public final ItemAsbVehicleEditBinding itemPositionHeight;

  /**
   * Stays null when no view with this id exists under the root, because bind stores the lookup
   * result without checking it; callers must test it before use.
   */
  @Nullable
  public final MeasurementsInputView mivMeasurementsKeyboard;

  @NonNull
  public final TextInputLayout tilProfileName;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final AppCompatTextView tvLeftFront;

  @NonNull
  public final AppCompatTextView tvRightBack;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Private, so bind is the only way in, and it calls this only after all required lookups have
   * passed.
   */
  private FragmentAsbVehicleEditAsbInstallationBinding(
                                                       @NonNull ConstraintLayout rootView,
                                                       @NonNull ScrollView clItemsLayout,
                                                       @NonNull LinearLayoutCompat clMainLayout,
                                                       @NonNull TextInputEditText etProfileName,
                                                       @NonNull AppCompatImageView imCenter,
                                                       @NonNull AppCompatImageView imVehicleParams,
                                                       @NonNull ItemAsbVehicleEditBinding itemFrontBackOffset,
                                                       @NonNull ItemAsbVehicleEditBinding itemLeftRightOffset,
                                                       @NonNull ItemAsbVehicleEditBinding itemPositionHeight,
                                                       @Nullable MeasurementsInputView mivMeasurementsKeyboard,
                                                       @NonNull TextInputLayout tilProfileName,
                                                       @NonNull MaterialToolbar toolbar,
                                                       @NonNull AppCompatTextView tvLeftFront,
                                                       @NonNull AppCompatTextView tvRightBack,
                                                       @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.clItemsLayout = clItemsLayout;
    this.clMainLayout = clMainLayout;
    this.etProfileName = etProfileName;
    this.imCenter = imCenter;
    this.imVehicleParams = imVehicleParams;
    this.itemFrontBackOffset = itemFrontBackOffset;
    this.itemLeftRightOffset = itemLeftRightOffset;
    this.itemPositionHeight = itemPositionHeight;
    this.mivMeasurementsKeyboard = mivMeasurementsKeyboard;
    this.tilProfileName = tilProfileName;
    this.toolbar = toolbar;
    this.tvLeftFront = tvLeftFront;
    this.tvRightBack = tvRightBack;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root is not attached and gets no layout params built from a
   * container.
   */
  @NonNull
  public static FragmentAsbVehicleEditAsbInstallationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditAsbInstallationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the inflater returns the layout root itself rather than the
    // parent; the parent is still passed so layout params can be built for the root, and attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_asb_installation, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditAsbInstallationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Lookups run in field order, and that order decides which id is reported when several views
    // are missing: with both toolbar and tv_title absent, the block stops at toolbar.
    missingId: {
      id = R.id.cl_items_layout;
      ScrollView clItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (clItemsLayout == null) {
        break missingId;
      }

      id = R.id.cl_main_layout;
      LinearLayoutCompat clMainLayout = ViewBindings.findChildViewById(rootView, id);
      if (clMainLayout == null) {
        break missingId;
      }

      id = R.id.et_profile_name;
      TextInputEditText etProfileName = ViewBindings.findChildViewById(rootView, id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.im_center;
      AppCompatImageView imCenter = ViewBindings.findChildViewById(rootView, id);
      if (imCenter == null) {
        break missingId;
      }

      id = R.id.im_vehicle_params;
      AppCompatImageView imVehicleParams = ViewBindings.findChildViewById(rootView, id);
      if (imVehicleParams == null) {
        break missingId;
      }

      id = R.id.item_front_back_offset;
      // Fetched as a plain View because only the included row's root is needed here; the next line
      // builds the nested binding from it.
      View itemFrontBackOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemFrontBackOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemFrontBackOffset = ItemAsbVehicleEditBinding.bind(itemFrontBackOffset);

      id = R.id.item_left_right_offset;
      View itemLeftRightOffset = ViewBindings.findChildViewById(rootView, id);
      if (itemLeftRightOffset == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemLeftRightOffset = ItemAsbVehicleEditBinding.bind(itemLeftRightOffset);

      id = R.id.item_position_height;
      View itemPositionHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemPositionHeight == null) {
        break missingId;
      }
      ItemAsbVehicleEditBinding binditemPositionHeight = ItemAsbVehicleEditBinding.bind(itemPositionHeight);

      // Optional view: no null check follows, and id is overwritten by the next lookup, so its
      // absence never reaches the error message.
      id = R.id.miv_measurements_keyboard;
      MeasurementsInputView mivMeasurementsKeyboard = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_profile_name;
      TextInputLayout tilProfileName = ViewBindings.findChildViewById(rootView, id);
      if (tilProfileName == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_left_front;
      AppCompatTextView tvLeftFront = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftFront == null) {
        break missingId;
      }

      id = R.id.tv_right_back;
      AppCompatTextView tvRightBack = ViewBindings.findChildViewById(rootView, id);
      if (tvRightBack == null) {
        break missingId;
      }

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only here, after every lookup, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentAsbVehicleEditAsbInstallationBinding((ConstraintLayout) rootView, clItemsLayout,
          clMainLayout, etProfileName, imCenter, imVehicleParams, binditemFrontBackOffset,
          binditemLeftRightOffset, binditemPositionHeight, mivMeasurementsKeyboard, tilProfileName,
          toolbar, tvLeftFront, tvRightBack, tvTitle);
    }
    // Reached only via break, with id still holding the failed lookup's id; getResourceName turns
    // it into a readable name such as com.lanvilin.asb_connect:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
