/*
 * Keeps four controller row models (info, progress wheel, add-new and failed-scan) on fixed
 * negative ids, and checks at each reset that the controller has not swapped or re-identified
 * them. resetAutoModels first checks the controller fields against the references saved by the
 * previous reset. It then puts fresh models with ids -1 to -4 into those fields and saves the new
 * references for the next check.
 */
package com.lanvilin.gps_guidance.ui.device_connection.asb;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.FailedScanModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.ProgressWheelModel_;

public class SelectASBDeviceController_EpoxyHelper extends ControllerHelper<SelectASBDeviceController> {
  private final SelectASBDeviceController controller;

  /**
   * Reference saved at the end of the previous reset and compared by identity at the next one; it
   * is null before the first reset.
   */
  private EpoxyModel l2InfoModel;

  private EpoxyModel progressWheelModel;

  private EpoxyModel addNewModel;

  private EpoxyModel failedScanModel;

  public SelectASBDeviceController_EpoxyHelper(SelectASBDeviceController controller) {
    this.controller = controller;
  }

  @Override public void resetAutoModels() {
    // Runs before the fields are reassigned. On the first call the saved references are null, so
    // it passes only if the controller fields are still null too.
    validateModelsHaveNotChanged();

    controller.l2InfoModel = new InfoModel_();
    // The ids -1 to -4 here must match the requiredId arguments in validateModelsHaveNotChanged,
    // or the next reset throws.
    controller.l2InfoModel.id(-1L);
    controller.progressWheelModel = new ProgressWheelModel_();
    controller.progressWheelModel.id(-2L);
    controller.addNewModel = new AddNewModel_();
    controller.addNewModel.id(-3L);
    controller.failedScanModel = new FailedScanModel_();
    controller.failedScanModel.id(-4L);

    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(l2InfoModel, controller.l2InfoModel, "l2InfoModel", -1);
    validateSameModel(progressWheelModel, controller.progressWheelModel, "progressWheelModel", -2);
    validateSameModel(addNewModel, controller.addNewModel, "addNewModel", -3);
    validateSameModel(failedScanModel, controller.failedScanModel, "failedScanModel", -4);

    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel<?> savedModel, EpoxyModel<?> newModel, String fieldName, int requiredId) {
    // Compares references, not equals, so assigning an equal but different model to the field
    // still throws.
    if (savedModel != newModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }

    // A null field skips the id check. The int requiredId is widened to long, so -1 matches an id
    // of -1L.
    if (newModel != null && newModel.id() != requiredId) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    l2InfoModel = controller.l2InfoModel;
    progressWheelModel = controller.progressWheelModel;
    addNewModel = controller.addNewModel;
    failedScanModel = controller.failedScanModel;
  }
}
