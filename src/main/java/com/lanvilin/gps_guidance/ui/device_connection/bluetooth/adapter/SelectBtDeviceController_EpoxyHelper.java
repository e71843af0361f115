/*
 * Keeps three controller row models (previously connected devices, progress wheel and failed-scan)
 * on fixed ids -1 to -3, and fails fast if the controller reassigns them. Each resetAutoModels
 * call validates against the references saved last time, installs fresh models and then saves the
 * new references.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.PreviouslyConnectedDevicesModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_;

public class SelectBtDeviceController_EpoxyHelper extends ControllerHelper<SelectBtDeviceController> {
  private final SelectBtDeviceController controller;

  /**
   * Last reference installed by resetAutoModels; it stays null until the first reset has run.
   */
  private EpoxyModel prevConnectedModel;

  private EpoxyModel progressWheelModel;

  private EpoxyModel failedScanModel;

  public SelectBtDeviceController_EpoxyHelper(SelectBtDeviceController controller) {
    this.controller = controller;
  }

  @Override public void resetAutoModels() {
    // Validation must come before the new models are assigned; otherwise it would compare the new
    // models with themselves.
    validateModelsHaveNotChanged();

    controller.prevConnectedModel = new PreviouslyConnectedDevicesModel_();
    // These ids must stay in step with the requiredId values in validateModelsHaveNotChanged, or
    // the next reset throws.
    controller.prevConnectedModel.id(-1L);
    controller.progressWheelModel = new ProgressWheelModel_();
    controller.progressWheelModel.id(-2L);
    controller.failedScanModel = new FailedScanModel_();
    controller.failedScanModel.id(-3L);

    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(prevConnectedModel, controller.prevConnectedModel, "prevConnectedModel", -1);
    validateSameModel(progressWheelModel, controller.progressWheelModel, "progressWheelModel", -2);
    validateSameModel(failedScanModel, controller.failedScanModel, "failedScanModel", -3);

    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel<?> savedModel, EpoxyModel<?> newModel, String fieldName, int requiredId) {
    // Identity check: any direct assignment between resets throws, even one that puts back an
    // equal model.
    if (savedModel != newModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }

    // Fields that are null are not id-checked.
    if (newModel != null && newModel.id() != requiredId) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    prevConnectedModel = controller.prevConnectedModel;
    progressWheelModel = controller.progressWheelModel;
    failedScanModel = controller.failedScanModel;
  }
}
