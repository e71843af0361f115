/*
 * Binds the map_tille_settings_bottom_sheet_dialog layout, whose LinearLayoutCompat root holds a
 * close button, a title text and nine included tile items. bind looks the children up by id in a
 * fixed order and wraps each included item in its own MapTileSelectionItemBinding, so callers
 * reach a tile's widgets through paths such as inCrop.tvTitle or inTasks.imImage. Instances come
 * only from bind, either directly or through the inflate overloads. All references are final and
 * fixed when bind runs.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class MapTilleSettingsBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageButton btnClose;

  /**
   * Each in* field is a nested binding over one included tile; the nine tiles share the same inner
   * ids, which stay apart because each nested bind searches only inside its own included view.
   */
  @NonNull
  public final MapTileSelectionItemBinding in3d2d;

  @NonNull
  public final MapTileSelectionItemBinding inCrop;

  @NonNull
  public final MapTileSelectionItemBinding inGlMap;

  @NonNull
  public final MapTileSelectionItemBinding inHybridMapType;

  @NonNull
  public final MapTileSelectionItemBinding inNormalMapType;

  @NonNull
  public final MapTileSelectionItemBinding inNotesPoi;

  @NonNull
  public final MapTileSelectionItemBinding inPrescription;

  @NonNull
  public final MapTileSelectionItemBinding inSateliteMapType;

  @NonNull
  public final MapTileSelectionItemBinding inTasks;

  @NonNull
  public final AppCompatTextView tvNavigationModeTitle;

  private MapTilleSettingsBottomSheetDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageButton btnClose, @NonNull MapTileSelectionItemBinding in3d2d,
      @NonNull MapTileSelectionItemBinding inCrop, @NonNull MapTileSelectionItemBinding inGlMap,
      @NonNull MapTileSelectionItemBinding inHybridMapType,
      @NonNull MapTileSelectionItemBinding inNormalMapType,
      @NonNull MapTileSelectionItemBinding inNotesPoi,
      @NonNull MapTileSelectionItemBinding inPrescription,
      @NonNull MapTileSelectionItemBinding inSateliteMapType,
      @NonNull MapTileSelectionItemBinding inTasks,
      @NonNull AppCompatTextView tvNavigationModeTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.in3d2d = in3d2d;
    this.inCrop = inCrop;
    this.inGlMap = inGlMap;
    this.inHybridMapType = inHybridMapType;
    this.inNormalMapType = inNormalMapType;
    this.inNotesPoi = inNotesPoi;
    this.inPrescription = inPrescription;
    this.inSateliteMapType = inSateliteMapType;
    this.inTasks = inTasks;
    this.tvNavigationModeTitle = tvNavigationModeTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MapTilleSettingsBottomSheetDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no parent layout params until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapTilleSettingsBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the parent contributes only layout params; addView
    // below does the attaching, and a true flag with a null parent fails there with
    // NullPointerException.
    View root = inflater.inflate(R.layout.map_tille_settings_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapTilleSettingsBottomSheetDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.in_3d_2d;
      // Included items are fetched as plain View because only their id is checked at this level;
      // the nested bind then checks the tile's own children.
      View in3d2d = ViewBindings.findChildViewById(rootView, id);
      if (in3d2d == null) {
        break missingId;
      }
      // The nested bind throws by itself when a tile lacks one of its children, so that message
      // names the inner id, such as cv_container, rather than in_3d_2d, and none of the later
      // lookups run.
      MapTileSelectionItemBinding binding_in3d2d = MapTileSelectionItemBinding.bind(in3d2d);

      id = R.id.in_crop;
      View inCrop = ViewBindings.findChildViewById(rootView, id);
      if (inCrop == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inCrop = MapTileSelectionItemBinding.bind(inCrop);

      id = R.id.in_gl_map;
      View inGlMap = ViewBindings.findChildViewById(rootView, id);
      if (inGlMap == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inGlMap = MapTileSelectionItemBinding.bind(inGlMap);

      id = R.id.in_hybrid_map_type;
      View inHybridMapType = ViewBindings.findChildViewById(rootView, id);
      if (inHybridMapType == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inHybridMapType = MapTileSelectionItemBinding.bind(inHybridMapType);

      id = R.id.in_normal_map_type;
      View inNormalMapType = ViewBindings.findChildViewById(rootView, id);
      if (inNormalMapType == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inNormalMapType = MapTileSelectionItemBinding.bind(inNormalMapType);

      id = R.id.in_notes_poi;
      View inNotesPoi = ViewBindings.findChildViewById(rootView, id);
      if (inNotesPoi == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inNotesPoi = MapTileSelectionItemBinding.bind(inNotesPoi);

      id = R.id.in_prescription;
      View inPrescription = ViewBindings.findChildViewById(rootView, id);
      if (inPrescription == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inPrescription = MapTileSelectionItemBinding.bind(inPrescription);

      id = R.id.in_satelite_map_type;
      View inSateliteMapType = ViewBindings.findChildViewById(rootView, id);
      if (inSateliteMapType == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inSateliteMapType = MapTileSelectionItemBinding.bind(inSateliteMapType);

      id = R.id.in_tasks;
      View inTasks = ViewBindings.findChildViewById(rootView, id);
      if (inTasks == null) {
        break missingId;
      }
      MapTileSelectionItemBinding binding_inTasks = MapTileSelectionItemBinding.bind(inTasks);

      id = R.id.tv_navigation_mode_title;
      AppCompatTextView tvNavigationModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNavigationModeTitle == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayoutCompat; any other root type throws
      // ClassCastException here even after all lookups succeeded.
      return new MapTilleSettingsBottomSheetDialogBinding((LinearLayoutCompat) rootView, btnClose,
          binding_in3d2d, binding_inCrop, binding_inGlMap, binding_inHybridMapType,
          binding_inNormalMapType, binding_inNotesPoi, binding_inPrescription,
          binding_inSateliteMapType, binding_inTasks, tvNavigationModeTitle);
    }
    // id holds the lookup that broke out; for example, if only in_tasks is absent, the eight
    // earlier tiles bind, and the message ends with id/in_tasks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
