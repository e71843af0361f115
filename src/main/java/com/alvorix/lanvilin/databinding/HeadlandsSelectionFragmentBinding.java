/*
 * Binds headlands_selection_fragment, a ConstraintLayout root, to its button, Epoxy list,
 * FieldBlueprintView, overlay frame, type container, preview card and three text views, plus two
 * included sub-layouts. bind walks the ids in a fixed order and breaks to a shared error path at
 * the first absent view, so the exception names exactly one id. The two includes are only checked
 * for presence here; each found include view is handed to its own binding class's bind, and those
 * binding objects, not raw views, are stored in itemHeadlandsOnly and itemHeadlandsWorkArea.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.gps_guidance.ui.route_planning.headlands.FieldBlueprintView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.alvorix.lanvilin.R;

public final class HeadlandsSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnResolve;

  @NonNull
  public final EpoxyRecyclerView ervHedlandsList;

  @NonNull
  public final FieldBlueprintView fbvFieldBlueprint;

  @NonNull
  public final FrameLayout flUnabledOvelay;

  /**
   * Holds the binding of the included layout, so its inner views are reached as fields of
   * itemHeadlandsOnly rather than of this class.
   */
  @NonNull
  public final ItemHeadlandsOnlyBinding itemHeadlandsOnly;

  @NonNull
  public final ItemHeadlandsWorkAreaBinding itemHeadlandsWorkArea;

  @NonNull
  public final LinearLayoutCompat llHeadlandsType;

  @NonNull
  public final MaterialCardView mcvContainerPreview;

  @NonNull
  public final TextView tvHeadlandUnavailableMsg;

  @NonNull
  public final TextView tvHeadlandsType;

  @NonNull
  public final TextView tvHeadlandsZone;

  private HeadlandsSelectionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnResolve, @NonNull EpoxyRecyclerView ervHedlandsList,
      @NonNull FieldBlueprintView fbvFieldBlueprint, @NonNull FrameLayout flUnabledOvelay,
      @NonNull ItemHeadlandsOnlyBinding itemHeadlandsOnly,
      @NonNull ItemHeadlandsWorkAreaBinding itemHeadlandsWorkArea,
      @NonNull LinearLayoutCompat llHeadlandsType, @NonNull MaterialCardView mcvContainerPreview,
      @NonNull TextView tvHeadlandUnavailableMsg, @NonNull TextView tvHeadlandsType,
      @NonNull TextView tvHeadlandsZone) {
    this.rootView = rootView;
    this.btnResolve = btnResolve;
    this.ervHedlandsList = ervHedlandsList;
    this.fbvFieldBlueprint = fbvFieldBlueprint;
    this.flUnabledOvelay = flUnabledOvelay;
    this.itemHeadlandsOnly = itemHeadlandsOnly;
    this.itemHeadlandsWorkArea = itemHeadlandsWorkArea;
    this.llHeadlandsType = llHeadlandsType;
    this.mcvContainerPreview = mcvContainerPreview;
    this.tvHeadlandUnavailableMsg = tvHeadlandUnavailableMsg;
    this.tvHeadlandsType = tvHeadlandsType;
    this.tvHeadlandsZone = tvHeadlandsZone;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeadlandsSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_ attributes unresolved and returns the view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeadlandsSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; when attachToParent is true it also receives addView
    // and must be non-null.
    View root = inflater.inflate(R.layout.headlands_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeadlandsSelectionFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // id is set before each lookup so that on break it names the view not found; e.g. if
      // erv_hedlands_list is absent after btn_resolve was found, the message reports
      // erv_hedlands_list and nothing after it is looked up.
      id = R.id.btn_resolve;
      MaterialButton btnResolve = ViewBindings.findChildViewById(rootView, id);
      if (btnResolve == null) {
        break missingId;
      }

      id = R.id.erv_hedlands_list;
      EpoxyRecyclerView ervHedlandsList = ViewBindings.findChildViewById(rootView, id);
      if (ervHedlandsList == null) {
        break missingId;
      }

      id = R.id.fbv_field_blueprint;
      FieldBlueprintView fbvFieldBlueprint = ViewBindings.findChildViewById(rootView, id);
      if (fbvFieldBlueprint == null) {
        break missingId;
      }

      id = R.id.fl_unabled_ovelay;
      FrameLayout flUnabledOvelay = ViewBindings.findChildViewById(rootView, id);
      if (flUnabledOvelay == null) {
        break missingId;
      }

      id = R.id.item_headlands_only;
      // Looked up as a plain View, since the include's root type is handled by
      // ItemHeadlandsOnlyBinding.
      View itemHeadlandsOnly = ViewBindings.findChildViewById(rootView, id);
      if (itemHeadlandsOnly == null) {
        break missingId;
      }
      // This delegated bind runs before the remaining lookups, so it has already executed even
      // when a later view such as ll_headlands_type turns out missing and this method throws.
      ItemHeadlandsOnlyBinding binditemHeadlandsOnly = ItemHeadlandsOnlyBinding.bind(itemHeadlandsOnly);

      id = R.id.item_headlands_work_area;
      View itemHeadlandsWorkArea = ViewBindings.findChildViewById(rootView, id);
      if (itemHeadlandsWorkArea == null) {
        break missingId;
      }
      // Same pattern as the first include: presence is checked here, and the inner views are left
      // to ItemHeadlandsWorkAreaBinding.bind.
      ItemHeadlandsWorkAreaBinding binditemHeadlandsWorkArea = ItemHeadlandsWorkAreaBinding.bind(itemHeadlandsWorkArea);

      id = R.id.ll_headlands_type;
      LinearLayoutCompat llHeadlandsType = ViewBindings.findChildViewById(rootView, id);
      if (llHeadlandsType == null) {
        break missingId;
      }

      id = R.id.mcv_container_preview;
      MaterialCardView mcvContainerPreview = ViewBindings.findChildViewById(rootView, id);
      if (mcvContainerPreview == null) {
        break missingId;
      }

      id = R.id.tv_headland_unavailable_msg;
      TextView tvHeadlandUnavailableMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandUnavailableMsg == null) {
        break missingId;
      }

      id = R.id.tv_headlands_type;
      TextView tvHeadlandsType = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandsType == null) {
        break missingId;
      }

      id = R.id.tv_headlands_zone;
      TextView tvHeadlandsZone = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadlandsZone == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds, so a non-ConstraintLayout root
      // fails with ClassCastException rather than the missing-view message.
      return new HeadlandsSelectionFragmentBinding((ConstraintLayout) rootView, btnResolve,
          ervHedlandsList, fbvFieldBlueprint, flUnabledOvelay, binditemHeadlandsOnly,
          binditemHeadlandsWorkArea, llHeadlandsType, mcvContainerPreview, tvHeadlandUnavailableMsg,
          tvHeadlandsType, tvHeadlandsZone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
