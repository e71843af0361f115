/*
 * Binds the views of a profile list screen whose root is an ExpandableFabLayout: an empty-state
 * group, an EpoxyRecyclerView, an ExpandableFab, an image and a title. inflate inflates the
 * layout, attaches it to a parent only when asked and calls bind. bind finds five required views
 * below the root and throws a NullPointerException naming the first ID it cannot find.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.nambimobile.widgets.efab.ExpandableFab;
import com.nambimobile.widgets.efab.ExpandableFabLayout;

public final class FragmentAsbVehicleEditPowersteerProfileBinding implements ViewBinding {
  /**
   * Same object as expandableFabLayout; both fields refer to the root.
   */
  @NonNull
  private final ExpandableFabLayout rootView;

  @NonNull
  public final ConstraintLayout clEmptyList;

  @NonNull
  public final EpoxyRecyclerView ervProfileList;

  /**
   * Refers to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ExpandableFabLayout expandableFabLayout;

  @NonNull
  public final ExpandableFab fabAddInstallation;

  @NonNull
  public final ImageView imEmptyList;

  @NonNull
  public final TextView tvEmptyListTitle;

  private FragmentAsbVehicleEditPowersteerProfileBinding(@NonNull ExpandableFabLayout rootView,
      @NonNull ConstraintLayout clEmptyList, @NonNull EpoxyRecyclerView ervProfileList,
      @NonNull ExpandableFabLayout expandableFabLayout,
      @NonNull ExpandableFab fabAddInstallation, @NonNull ImageView imEmptyList,
      @NonNull TextView tvEmptyListTitle) {
    this.rootView = rootView;
    this.clEmptyList = clEmptyList;
    this.ervProfileList = ervProfileList;
    this.expandableFabLayout = expandableFabLayout;
    this.fabAddInstallation = fabAddInstallation;
    this.imEmptyList = imEmptyList;
    this.tvEmptyListTitle = tvEmptyListTitle;
  }

  @Override
  @NonNull
  public ExpandableFabLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAsbVehicleEditPowersteerProfileBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleEditPowersteerProfileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value equal to the inflated root instead of the parent; attaching,
    // when asked for, happens below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_edit_powersteer_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAsbVehicleEditPowersteerProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first missing view, whose ID is left in id for
      // the error message.
      id = R.id.cl_empty_list;
      ConstraintLayout clEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (clEmptyList == null) {
        break missingId;
      }

      id = R.id.ervProfileList;
      EpoxyRecyclerView ervProfileList = ViewBindings.findChildViewById(rootView, id);
      if (ervProfileList == null) {
        break missingId;
      }

      // The root is bound by cast rather than by lookup, because findChildViewById only searches
      // the root's descendants; a root of another type throws ClassCastException here, before the
      // remaining lookups.
      ExpandableFabLayout expandableFabLayout = (ExpandableFabLayout) rootView;

      id = R.id.fab_add_installation;
      ExpandableFab fabAddInstallation = ViewBindings.findChildViewById(rootView, id);
      if (fabAddInstallation == null) {
        break missingId;
      }

      id = R.id.im_empty_list;
      ImageView imEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (imEmptyList == null) {
        break missingId;
      }

      id = R.id.tv_empty_list_title;
      TextView tvEmptyListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyListTitle == null) {
        break missingId;
      }

      // The root is in effect passed twice, once as rootView and once as expandableFabLayout.
      return new FragmentAsbVehicleEditPowersteerProfileBinding((ExpandableFabLayout) rootView,
          clEmptyList, ervProfileList, expandableFabLayout, fabAddInstallation, imEmptyList,
          tvEmptyListTitle);
    }
    // getResourceName turns the failed ID into a readable name such as package:id/im_empty_list
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
