/*
 * Keeps typed references to the views of the fragment_controls_pause layout so callers can reach
 * them without repeated id lookups. Both inflate overloads build the layout and pass its root to
 * bind. bind can also be called directly on a view inflated elsewhere. bind finds each view by id,
 * throws if a required one is absent, and hands them all to the private constructor. After
 * construction the object never changes, and getRoot returns the same view that bind was given.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton;
import com.alvorix.lanvilin.R;

public final class FragmentControlsPauseBinding implements ViewBinding {
  /**
   * The root of the bound layout. bind casts whatever view it receives to ConstraintLayout, so a
   * layout with a different root type fails with ClassCastException rather than binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAdjust;

  @NonNull
  public final ImageButton btnCreateTramline;

  @NonNull
  public final ToggleImageButton btnHeadlandInner;

  @NonNull
  public final ImageButton btnLocation;

  @NonNull
  public final ImageButton btnMinus;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnPlus;

  @NonNull
  public final ImageButton btnResetSim;

  @NonNull
  public final ImageButton btnSave;

  @NonNull
  public final ComposeView cvSectionControlBitmap;

  @NonNull
  public final CardView flTramlineContainerMessage;

  /**
   * glBottom, glCenterVertical and llBottom are the only fields here that may be null. bind looks
   * them up without a missing-view check, so callers must test them before use.
   */
  @Nullable
  public final Guideline glBottom;

  @Nullable
  public final Guideline glCenterVertical;

  @Nullable
  public final LinearLayout llBottom;

  @NonNull
  public final TextView localizedTextView2;

  @NonNull
  public final TextView tvResetSim;

  @NonNull
  public final TextView tvShiftLines;

  @NonNull
  public final TextView tvStepHelp;

  @NonNull
  public final TextView tvTramLine;

  @NonNull
  public final TextView tvTramlineMessage;

  private FragmentControlsPauseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAdjust, @NonNull ImageButton btnCreateTramline,
      @NonNull ToggleImageButton btnHeadlandInner, @NonNull ImageButton btnLocation,
      @NonNull ImageButton btnMinus, @NonNull ImageButton btnPlayPause,
      @NonNull ImageButton btnPlus, @NonNull ImageButton btnResetSim, @NonNull ImageButton btnSave,
      @NonNull ComposeView cvSectionControlBitmap, @NonNull CardView flTramlineContainerMessage,
      @Nullable Guideline glBottom, @Nullable Guideline glCenterVertical,
      @Nullable LinearLayout llBottom, @NonNull TextView localizedTextView2,
      @NonNull TextView tvResetSim, @NonNull TextView tvShiftLines, @NonNull TextView tvStepHelp,
      @NonNull TextView tvTramLine, @NonNull TextView tvTramlineMessage) {
    this.rootView = rootView;
    this.btnAdjust = btnAdjust;
    this.btnCreateTramline = btnCreateTramline;
    this.btnHeadlandInner = btnHeadlandInner;
    this.btnLocation = btnLocation;
    this.btnMinus = btnMinus;
    this.btnPlayPause = btnPlayPause;
    this.btnPlus = btnPlus;
    this.btnResetSim = btnResetSim;
    this.btnSave = btnSave;
    this.cvSectionControlBitmap = cvSectionControlBitmap;
    this.flTramlineContainerMessage = flTramlineContainerMessage;
    this.glBottom = glBottom;
    this.glCenterVertical = glCenterVertical;
    this.llBottom = llBottom;
    this.localizedTextView2 = localizedTextView2;
    this.tvResetSim = tvResetSim;
    this.tvShiftLines = tvShiftLines;
    this.tvStepHelp = tvStepHelp;
    this.tvTramLine = tvTramLine;
    this.tvTramlineMessage = tvTramlineMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlsPauseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root gets no layout params from a container and stays detached
    // until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlsPauseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The call passes false even when attaching, so inflate returns the layout's own root instead
    // of the parent, and bind needs that root. A non-null parent still supplies layout params for
    // the root.
    View root = inflater.inflate(R.layout.fragment_controls_pause, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlsPauseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing required view.
    int id;
    // Each required lookup stores its id before searching, so a break leaves id naming the view
    // that was not found. The success path returns from inside the block and never reaches the
    // throw below.
    missingId: {
      id = R.id.btn_adjust;
      // findChildViewById searches the descendants of rootView and yields null when none carries
      // the id.
      ImageButton btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btn_create_tramline;
      ImageButton btnCreateTramline = ViewBindings.findChildViewById(rootView, id);
      if (btnCreateTramline == null) {
        break missingId;
      }

      id = R.id.btn_headland_inner;
      ToggleImageButton btnHeadlandInner = ViewBindings.findChildViewById(rootView, id);
      if (btnHeadlandInner == null) {
        break missingId;
      }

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

      id = R.id.btn_play_pause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_plus;
      ImageButton btnPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnPlus == null) {
        break missingId;
      }

      id = R.id.btn_reset_sim;
      ImageButton btnResetSim = ViewBindings.findChildViewById(rootView, id);
      if (btnResetSim == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cv_section_control_bitmap;
      ComposeView cvSectionControlBitmap = ViewBindings.findChildViewById(rootView, id);
      if (cvSectionControlBitmap == null) {
        break missingId;
      }

      id = R.id.fl_tramline_container_message;
      CardView flTramlineContainerMessage = ViewBindings.findChildViewById(rootView, id);
      if (flTramlineContainerMessage == null) {
        break missingId;
      }

      // Optional lookups neither update id nor break. If such a view is missing its field simply
      // holds null and the bind still succeeds.
      Guideline glBottom = ViewBindings.findChildViewById(rootView, R.id.gl_bottom);

      Guideline glCenterVertical = ViewBindings.findChildViewById(rootView, R.id.gl_center_vertical);

      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, R.id.ll_bottom);

      id = R.id.localizedTextView2;
      TextView localizedTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (localizedTextView2 == null) {
        break missingId;
      }

      id = R.id.tv_reset_sim;
      TextView tvResetSim = ViewBindings.findChildViewById(rootView, id);
      if (tvResetSim == null) {
        break missingId;
      }

      id = R.id.tv_shift_lines;
      TextView tvShiftLines = ViewBindings.findChildViewById(rootView, id);
      if (tvShiftLines == null) {
        break missingId;
      }

      id = R.id.tv_step_help;
      TextView tvStepHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvStepHelp == null) {
        break missingId;
      }

      id = R.id.tv_tram_line;
      TextView tvTramLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTramLine == null) {
        break missingId;
      }

      id = R.id.tv_tramline_message;
      TextView tvTramlineMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvTramlineMessage == null) {
        break missingId;
      }

      // This line is reached only when all required lookups succeeded. The order of arguments must
      // match the constructor's parameter list exactly, because several adjacent parameters share
      // a type and a swap would still compile.
      return new FragmentControlsPauseBinding((ConstraintLayout) rootView, btnAdjust,
          btnCreateTramline, btnHeadlandInner, btnLocation, btnMinus, btnPlayPause, btnPlus,
          btnResetSim, btnSave, cvSectionControlBitmap, flTramlineContainerMessage, glBottom,
          glCenterVertical, llBottom, localizedTextView2, tvResetSim, tvShiftLines, tvStepHelp,
          tvTramLine, tvTramlineMessage);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the message
    // names the view. For example, a layout lacking btn_save fails with a name ending in
    // id/btn_save instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
