/*
 * Wraps an inflated sections-parameters layout whose root is a LinearLayoutCompat, giving typed
 * fields for its child views so callers need not look them up again. Callers either inflate the
 * layout with one of the two inflate overloads or pass an already inflated root to bind. Both
 * paths end in bind, which looks up every child by id. If a required view is missing, it fails at
 * once and reports the resource name of the first one. Otherwise it builds the instance through
 * the private constructor. Fields marked Nullable are looked up but never checked, so code using
 * them must handle null.
 */
package com.lanvilin.asb_connect.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.lanvilin.asb_connect.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

@SuppressWarnings("ALL")
public final class FragmentAsbVehicleImplementSectionsParametersBinding implements ViewBinding {
  /**
   * Root of the layout; getRoot returns it with the narrower LinearLayoutCompat type so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Not checked in bind, so this is null whenever the inflated layout has no btn_learn_more view;
   * the same holds for llFaqContainer, llMainContainer and vSpreader.
   */
  @Nullable
  public final MaterialButton btnLearnMore;

  @NonNull
  public final EpoxyRecyclerView ervSections;

  @NonNull
  public final TextInputEditText etNumberSections;

  @NonNull
  public final TextInputEditText etWidthAllSections;

  @NonNull
  public final AppCompatImageView imWorkWidth;

  @Nullable
  public final LinearLayoutCompat llFaqContainer;

  @Nullable
  public final LinearLayoutCompat llMainContainer;

  @NonNull
  public final TextInputLayout tilNumberSections;

  @NonNull
  public final TextInputLayout tilWidthAllSections;

  @NonNull
  public final TextView tvHintRecycler;

  @NonNull
  public final TextView tvHintTitle;

  @NonNull
  public final TextView tvWorkWidthHintTitle;

  @NonNull
  public final TextView tvWorkWidthOverview;

  @Nullable
  public final View vSpreader;

  private FragmentAsbVehicleImplementSectionsParametersBinding(@NonNull LinearLayoutCompat rootView,
      @Nullable MaterialButton btnLearnMore, @NonNull EpoxyRecyclerView ervSections,
      @NonNull TextInputEditText etNumberSections, @NonNull TextInputEditText etWidthAllSections,
      @NonNull AppCompatImageView imWorkWidth, @Nullable LinearLayoutCompat llFaqContainer,
      @Nullable LinearLayoutCompat llMainContainer, @NonNull TextInputLayout tilNumberSections,
      @NonNull TextInputLayout tilWidthAllSections, @NonNull TextView tvHintRecycler,
      @NonNull TextView tvHintTitle, @NonNull TextView tvWorkWidthHintTitle,
      @NonNull TextView tvWorkWidthOverview, @Nullable View vSpreader) {
    this.rootView = rootView;
    this.btnLearnMore = btnLearnMore;
    this.ervSections = ervSections;
    this.etNumberSections = etNumberSections;
    this.etWidthAllSections = etWidthAllSections;
    this.imWorkWidth = imWorkWidth;
    this.llFaqContainer = llFaqContainer;
    this.llMainContainer = llMainContainer;
    this.tilNumberSections = tilNumberSections;
    this.tilWidthAllSections = tilWidthAllSections;
    this.tvHintRecycler = tvHintRecycler;
    this.tvHintTitle = tvHintTitle;
    this.tvWorkWidthHintTitle = tvWorkWidthHintTitle;
    this.tvWorkWidthOverview = tvWorkWidthOverview;
    this.vSpreader = vSpreader;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static FragmentAsbVehicleImplementSectionsParametersBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAsbVehicleImplementSectionsParametersBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching so the inflater can build layout params that
    // fit it, and attaching is left to the explicit addView below. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_asb_vehicle_implement_sections_parameters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the descendants of rootView for each id in a fixed order. id always holds the last id
   * tried, so when a required lookup yields null the break leaves the block with that id still
   * set. For example, if both erv_sections and til_number_sections are absent, the error names
   * erv_sections because it is checked first.
   */
  @NonNull
  public static FragmentAsbVehicleImplementSectionsParametersBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block and reports its id below.
    int id;
    missingId: {
      // Optional lookup: a null result is kept and passed on rather than treated as missing.
      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);

      id = R.id.erv_sections;
      EpoxyRecyclerView ervSections = ViewBindings.findChildViewById(rootView, id);
      if (ervSections == null) {
        break missingId;
      }

      id = R.id.et_number_sections;
      TextInputEditText etNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (etNumberSections == null) {
        break missingId;
      }

      id = R.id.et_width_all_sections;
      TextInputEditText etWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (etWidthAllSections == null) {
        break missingId;
      }

      id = R.id.im_work_width;
      AppCompatImageView imWorkWidth = ViewBindings.findChildViewById(rootView, id);
      if (imWorkWidth == null) {
        break missingId;
      }

      id = R.id.ll_faq_container;
      LinearLayoutCompat llFaqContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_main_container;
      LinearLayoutCompat llMainContainer = ViewBindings.findChildViewById(rootView, id);

      id = R.id.til_number_sections;
      TextInputLayout tilNumberSections = ViewBindings.findChildViewById(rootView, id);
      if (tilNumberSections == null) {
        break missingId;
      }

      id = R.id.til_width_all_sections;
      TextInputLayout tilWidthAllSections = ViewBindings.findChildViewById(rootView, id);
      if (tilWidthAllSections == null) {
        break missingId;
      }

      id = R.id.tv_hint_recycler;
      TextView tvHintRecycler = ViewBindings.findChildViewById(rootView, id);
      if (tvHintRecycler == null) {
        break missingId;
      }

      id = R.id.tv_hint_title;
      TextView tvHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHintTitle == null) {
        break missingId;
      }

      id = R.id.tv_work_width_hint_title;
      TextView tvWorkWidthHintTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkWidthHintTitle == null) {
        break missingId;
      }

      id = R.id.tv_work_width_overview;
      TextView tvWorkWidthOverview = ViewBindings.findChildViewById(rootView, id);
      if (tvWorkWidthOverview == null) {
        break missingId;
      }

      id = R.id.v_spreader;
      View vSpreader = ViewBindings.findChildViewById(rootView, id);

      // The cast assumes the root is a LinearLayoutCompat; a root of another type throws
      // ClassCastException here even though every child was found.
      return new FragmentAsbVehicleImplementSectionsParametersBinding((LinearLayoutCompat) rootView,
          btnLearnMore, ervSections, etNumberSections, etWidthAllSections, imWorkWidth,
          llFaqContainer, llMainContainer, tilNumberSections, tilWidthAllSections, tvHintRecycler,
          tvHintTitle, tvWorkWidthHintTitle, tvWorkWidthOverview, vSpreader);
    }
    // Reached only through a break, so id is the required view that was not found; getResourceName
    // turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
