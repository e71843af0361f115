/*
 * Binds the task materials-and-machinery layout: a LinearLayout root holding add buttons, holder
 * and data containers, two text views, and two nested rows, material and vehicle, each bound
 * through TmGroupRowBinding. inflate builds the view tree from R.layout.task_material_machinery
 * and passes it to bind. bind resolves all twelve children in a fixed order and builds the binding
 * only when every one is found. The nested row bindings are created during that scan, so this
 * binding stores them as fields in place of the raw row views.
 */
package com.alvorix.lanvilin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alvorix.lanvilin.R;

public final class TaskMaterialMachineryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddMaterials;

  @NonNull
  public final AppCompatImageView ivAddVehicle;

  @NonNull
  public final LinearLayout llAddMaterial;

  @NonNull
  public final LinearLayout llAddVehicle;

  @NonNull
  public final LinearLayout llMaterialHolder;

  @NonNull
  public final LinearLayout llTaskMachineryData;

  @NonNull
  public final LinearLayout llTaskMaterialsData;

  @NonNull
  public final LinearLayout llVehicleHolder;

  /**
   * Wraps the view found under R.id.material; only this nested binding is stored, not the raw
   * View.
   */
  @NonNull
  public final TmGroupRowBinding material;

  @NonNull
  public final TextView tvAddMaterialsProducts;

  @NonNull
  public final TextView tvSelectedMachinery;

  @NonNull
  public final TmGroupRowBinding vehicle;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private TaskMaterialMachineryBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAddMaterials, @NonNull AppCompatImageView ivAddVehicle,
      @NonNull LinearLayout llAddMaterial, @NonNull LinearLayout llAddVehicle,
      @NonNull LinearLayout llMaterialHolder, @NonNull LinearLayout llTaskMachineryData,
      @NonNull LinearLayout llTaskMaterialsData, @NonNull LinearLayout llVehicleHolder,
      @NonNull TmGroupRowBinding material, @NonNull TextView tvAddMaterialsProducts,
      @NonNull TextView tvSelectedMachinery, @NonNull TmGroupRowBinding vehicle) {
    this.rootView = rootView;
    this.ivAddMaterials = ivAddMaterials;
    this.ivAddVehicle = ivAddVehicle;
    this.llAddMaterial = llAddMaterial;
    this.llAddVehicle = llAddVehicle;
    this.llMaterialHolder = llMaterialHolder;
    this.llTaskMachineryData = llTaskMachineryData;
    this.llTaskMaterialsData = llTaskMaterialsData;
    this.llVehicleHolder = llVehicleHolder;
    this.material = material;
    this.tvAddMaterialsProducts = tvAddMaterialsProducts;
    this.tvSelectedMachinery = tvSelectedMachinery;
    this.vehicle = vehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TaskMaterialMachineryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TaskMaterialMachineryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only to build layout parameters and never attaches; attaching is
    // done below, so attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.task_material_machinery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaskMaterialMachineryBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds its resource id for the error message.
    int id;
    // Each lookup that returns null stores its id and breaks out to the throw, so later views are
    // not looked up and only one missing id is reported. Example: if ll_add_vehicle is absent, the
    // two image views and ll_add_material are found, then id becomes R.id.ll_add_vehicle and the
    // error names that resource.
    missingId: {
      AppCompatImageView ivAddMaterials = ViewBindings.findChildViewById(rootView, R.id.iv_add_materials);
      if (ivAddMaterials == null) {
        id = R.id.iv_add_materials;
        break missingId;
      }

      AppCompatImageView ivAddVehicle = ViewBindings.findChildViewById(rootView, R.id.iv_add_vehicle);
      if (ivAddVehicle == null) {
        id = R.id.iv_add_vehicle;
        break missingId;
      }

      LinearLayout llAddMaterial = ViewBindings.findChildViewById(rootView, R.id.ll_add_material);
      if (llAddMaterial == null) {
        id = R.id.ll_add_material;
        break missingId;
      }

      LinearLayout llAddVehicle = ViewBindings.findChildViewById(rootView, R.id.ll_add_vehicle);
      if (llAddVehicle == null) {
        id = R.id.ll_add_vehicle;
        break missingId;
      }

      LinearLayout llMaterialHolder = ViewBindings.findChildViewById(rootView, R.id.ll_material_holder);
      if (llMaterialHolder == null) {
        id = R.id.ll_material_holder;
        break missingId;
      }

      LinearLayout llTaskMachineryData = ViewBindings.findChildViewById(rootView, R.id.ll_task_machinery_data);
      if (llTaskMachineryData == null) {
        id = R.id.ll_task_machinery_data;
        break missingId;
      }

      LinearLayout llTaskMaterialsData = ViewBindings.findChildViewById(rootView, R.id.ll_task_materials_data);
      if (llTaskMaterialsData == null) {
        id = R.id.ll_task_materials_data;
        break missingId;
      }

      LinearLayout llVehicleHolder = ViewBindings.findChildViewById(rootView, R.id.ll_vehicle_holder);
      if (llVehicleHolder == null) {
        id = R.id.ll_vehicle_holder;
        break missingId;
      }

      View material = ViewBindings.findChildViewById(rootView, R.id.material);
      if (material == null) {
        id = R.id.material;
        break missingId;
      }
      // The nested bind runs as soon as its container is found, so if it throws, that exception
      // leaves this method before tv_add_materials_products and the later views are checked.
      TmGroupRowBinding materialBinding = TmGroupRowBinding.bind(material);

      TextView tvAddMaterialsProducts = ViewBindings.findChildViewById(rootView, R.id.tv_add_materials_products);
      if (tvAddMaterialsProducts == null) {
        id = R.id.tv_add_materials_products;
        break missingId;
      }

      TextView tvSelectedMachinery = ViewBindings.findChildViewById(rootView, R.id.tv_selected_machinery);
      if (tvSelectedMachinery == null) {
        id = R.id.tv_selected_machinery;
        break missingId;
      }

      View vehicle = ViewBindings.findChildViewById(rootView, R.id.vehicle);
      if (vehicle == null) {
        id = R.id.vehicle;
        break missingId;
      }
      // Bound at once like the material row; any exception it throws ends this bind before the
      // outer binding is created.
      TmGroupRowBinding vehicleBinding = TmGroupRowBinding.bind(vehicle);

      // The cast runs only after all lookups succeed and throws ClassCastException if the root is
      // not a LinearLayout.
      return new TaskMaterialMachineryBinding((LinearLayout) rootView, ivAddMaterials,
          ivAddVehicle, llAddMaterial, llAddVehicle, llMaterialHolder, llTaskMachineryData,
          llTaskMaterialsData, llVehicleHolder, materialBinding, tvAddMaterialsProducts,
          tvSelectedMachinery, vehicleBinding);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
