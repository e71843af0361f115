/*
 * Binds the gps_settings_fragment layout, whose root must be a ConstraintLayout, to typed fields
 * for its buttons, labels, container, separators and guidelines. inflate builds the view and
 * passes it to bind. bind does two kinds of lookup. Required views are searched in a fixed order,
 * and the first one missing throws an exception that names its id. The two guidelines and the
 * vertical separator are optional lookups that may leave their fields null. The result depends on
 * which layout variant the resources supply.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.ui.widget.SelectButtonView;
import com.alvorix.lanvilin.R;

public final class GpsSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final SelectButtonView btnGpsFrequency;

  @NonNull
  public final SelectButtonView btnGpsQuality;

  @NonNull
  public final SelectButtonView btnNavigationTolerance;

  @NonNull
  public final LinearLayout categoryContainer;

  /**
   * Nullable because bind never requires them, so callers must check for null before using either
   * guideline.
   */
  @Nullable
  public final Guideline guidelineBottom;

  @Nullable
  public final Guideline guidelineStart;

  @NonNull
  public final View separatorHorizontal;

  /**
   * Null when the current variant has no vertical separator, whereas separatorHorizontal is
   * required and always non-null after bind.
   */
  @Nullable
  public final View separatorVertical;

  @NonNull
  public final TextView tvGpsCategoryDescription;

  @NonNull
  public final TextView tvGpsCategoryTitle;

  @NonNull
  public final TextView tvGpsSaveMessage;

  private GpsSettingsFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnBack,
      @NonNull SelectButtonView btnGpsFrequency, @NonNull SelectButtonView btnGpsQuality,
      @NonNull SelectButtonView btnNavigationTolerance, @NonNull LinearLayout categoryContainer,
      @Nullable Guideline guidelineBottom, @Nullable Guideline guidelineStart,
      @NonNull View separatorHorizontal, @Nullable View separatorVertical,
      @NonNull TextView tvGpsCategoryDescription, @NonNull TextView tvGpsCategoryTitle,
      @NonNull TextView tvGpsSaveMessage) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnGpsFrequency = btnGpsFrequency;
    this.btnGpsQuality = btnGpsQuality;
    this.btnNavigationTolerance = btnNavigationTolerance;
    this.categoryContainer = categoryContainer;
    this.guidelineBottom = guidelineBottom;
    this.guidelineStart = guidelineStart;
    this.separatorHorizontal = separatorHorizontal;
    this.separatorVertical = separatorVertical;
    this.tvGpsCategoryDescription = tvGpsCategoryDescription;
    this.tvGpsCategoryTitle = tvGpsCategoryTitle;
    this.tvGpsSaveMessage = tvGpsSaveMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpsSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; it is attached below only when
    // attachToParent is true, and it must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.gps_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpsSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Required lookups set id first, so a break leaves id naming the view that was missing; the
    // optional lookups skip that step.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_gps_frequency;
      SelectButtonView btnGpsFrequency = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsFrequency == null) {
        break missingId;
      }

      id = R.id.btn_gps_quality;
      SelectButtonView btnGpsQuality = ViewBindings.findChildViewById(rootView, id);
      if (btnGpsQuality == null) {
        break missingId;
      }

      id = R.id.btn_navigation_tolerance;
      SelectButtonView btnNavigationTolerance = ViewBindings.findChildViewById(rootView, id);
      if (btnNavigationTolerance == null) {
        break missingId;
      }

      id = R.id.category_container;
      LinearLayout categoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (categoryContainer == null) {
        break missingId;
      }

      // Present only in some layout variants, so these may be null.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, R.id.guideline_bottom);

      // Optional lookups pass the id straight in and never assign id, so a missing guideline
      // cannot reach the error path; id keeps category_container's value until
      // separator_horizontal replaces it.
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, R.id.guideline_start);

      id = R.id.separator_horizontal;
      View separatorHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (separatorHorizontal == null) {
        break missingId;
      }

      // A null result is kept as is, not treated as an error, so that the field matches the
      // nullable constructor parameter.
      View separatorVertical = ViewBindings.findChildViewById(rootView, R.id.separator_vertical);

      id = R.id.tv_gps_category_description;
      TextView tvGpsCategoryDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsCategoryDescription == null) {
        break missingId;
      }

      id = R.id.tv_gps_category_title;
      TextView tvGpsCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsCategoryTitle == null) {
        break missingId;
      }

      id = R.id.tv_gps_save_message;
      TextView tvGpsSaveMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvGpsSaveMessage == null) {
        break missingId;
      }

      // The optional fields may still be null here, but every required field is non-null once
      // control reaches this return.
      return new GpsSettingsFragmentBinding((ConstraintLayout) rootView, btnBack, btnGpsFrequency,
          btnGpsQuality, btnNavigationTolerance, categoryContainer, guidelineBottom, guidelineStart,
          separatorHorizontal, separatorVertical, tvGpsCategoryDescription, tvGpsCategoryTitle,
          tvGpsSaveMessage);
    }
    // id names the first required view that was missing, e.g. tv_gps_save_message when only that
    // view is absent, since every earlier required lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
