/*
 * Manages the four auto-created row models of SelectL2DeviceController. Each resetAutoModels call
 * first checks that the controller still holds the same instances, with the same ids, that were
 * saved on the previous call. It then gives the controller fresh InfoModel_, ProgressWheelModel_,
 * AddNewModel_ and FailedScanModel_ objects with fixed ids and saves them for the next check.
 */
package com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_;

public class SelectL2DeviceController_EpoxyHelper
    extends ControllerHelper<SelectL2DeviceController> {
  private final SelectL2DeviceController controller;

  /**
   * The last instances handed to the controller, compared by reference on the next reset.
   */
  private EpoxyModel l2InfoModel;

  private EpoxyModel progressWheelModel;

  private EpoxyModel addNewModel;

  private EpoxyModel failedScanModel;

  public SelectL2DeviceController_EpoxyHelper(SelectL2DeviceController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Validate that fields weren't changed from previously set values in the controller
    validateModelsHaveNotChanged();

    controller.l2InfoModel = new InfoModel_();
    // The fixed ids -1 to -4 keep each auto row the same item across rebuilds, and
    // validateSameModel checks them against the same numbers.
    controller.l2InfoModel.id(-1L);
    controller.progressWheelModel = new ProgressWheelModel_();
    controller.progressWheelModel.id(-2L);
    controller.addNewModel = new AddNewModel_();
    controller.addNewModel.id(-3L);
    controller.failedScanModel = new FailedScanModel_();
    controller.failedScanModel.id(-4L);
    // Must run after the assignments so the next validation compares against these new instances.
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(l2InfoModel, controller.l2InfoModel, "l2InfoModel", -1);
    validateSameModel(progressWheelModel, controller.progressWheelModel, "progressWheelModel", -2);
    validateSameModel(addNewModel, controller.addNewModel, "addNewModel", -3);
    validateSameModel(failedScanModel, controller.failedScanModel, "failedScanModel", -4);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel savedModel, EpoxyModel currentModel, String fieldName,
      int id) {
    // Reference check: any assignment to the controller field between resets fails here, even one
    // to an equal model.
    if (savedModel != currentModel) {
      throw new IllegalStateException(
          "Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. ("
              + controller.getClass().getSimpleName()
              + "#"
              + fieldName
              + ")");
    }
    // A null field skips the id check; otherwise the long id must equal the int passed in, for
    // example -2 for progressWheelModel.
    if (currentModel != null && currentModel.id() != id) {
      throw new IllegalStateException(
          "Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. ("
              + controller.getClass().getSimpleName()
              + "#"
              + fieldName
              + ")");
    }
  }

  private void saveModelsForNextValidation() {
    l2InfoModel = controller.l2InfoModel;
    progressWheelModel = controller.progressWheelModel;
    addNewModel = controller.addNewModel;
    failedScanModel = controller.failedScanModel;
  }
}
