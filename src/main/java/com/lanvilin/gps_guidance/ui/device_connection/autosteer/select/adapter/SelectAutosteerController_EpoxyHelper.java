/*
 * Manages the two auto-created models of SelectAutosteerController. Each resetAutoModels call
 * first checks that the controller's progressWheelModel and failedScanModel fields still hold the
 * instances this helper stored last time, with their fixed ids, and that model hash codes have not
 * changed. It then gives the controller fresh models with ids -1 and -2 and stores them for the
 * next check, so the check must always come before the new assignment.
 */
package com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_;

public class SelectAutosteerController_EpoxyHelper extends ControllerHelper<SelectAutosteerController> {
  private final SelectAutosteerController controller;

  /**
   * Last instances handed to the controller; they are null before the first reset, so the first
   * check passes only while the controller fields are also null.
   */
  private EpoxyModel progressWheelModel;

  private EpoxyModel failedScanModel;

  public SelectAutosteerController_EpoxyHelper(SelectAutosteerController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    validateModelsHaveNotChanged();
    controller.progressWheelModel = new ProgressWheelModel_();
    controller.progressWheelModel.id(-1L);
    controller.failedScanModel = new FailedScanModel_();
    controller.failedScanModel.id(-2L);
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(progressWheelModel, controller.progressWheelModel, "progressWheelModel", -1);
    validateSameModel(failedScanModel, controller.failedScanModel, "failedScanModel", -2);
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * Compares by reference, not equals, so even an equal replacement model fails; the int id widens
   * to long, matching the -1L and -2L set on the models.
   */
  private void validateSameModel(EpoxyModel model, EpoxyModel newModel, String modelName,
      int id) {
    if(model != newModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
    }
    // A null model skips the id check
    if(newModel != null) {
      if (newModel.id() != id) {
        throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + modelName + ")");
      }
    }
  }

  /**
   * Must run after the new models are assigned, so the next validation compares against these
   * instances.
   */
  private void saveModelsForNextValidation() {
    progressWheelModel = controller.progressWheelModel;
    failedScanModel = controller.failedScanModel;
  }
}
