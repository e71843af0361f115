/*
 * Before each rebuild, checks that the controller's infoModel and addNewModel fields are still the
 * exact instances this helper stored and still carry ids -1 and -2. It then replaces both with
 * fresh models under those ids and stores them, so the next call can detect reassignment or id
 * changes.
 */
package com.lanvilin.gps_guidance.ui.better_accuracy.demonstration.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.gps_guidance.ui.device_connection.common.AddNewModel_;
import com.lanvilin.gps_guidance.ui.device_connection.common.InfoModel_;

/**
 * Makes sure the controller's auto models are neither reassigned nor given another id.
 */
public class DemonstrationTrackController_EpoxyHelper extends ControllerHelper<DemonstrationTrackController> {
  private final DemonstrationTrackController controller;

  private EpoxyModel infoModel;

  private EpoxyModel addNewModel;

  public DemonstrationTrackController_EpoxyHelper(DemonstrationTrackController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Validation runs before the fields are replaced. The stored references start as null, so on
    // the first call the controller fields must also be null to pass.
    validateModelsHaveNotChanged();

    controller.infoModel = new InfoModel_();
    controller.infoModel.id(-1L);
    controller.addNewModel = new AddNewModel_();
    controller.addNewModel.id(-2L);

    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(infoModel, controller.infoModel, "infoModel", -1);
    validateSameModel(addNewModel, controller.addNewModel, "addNewModel", -2);
    // Also runs the library's check that model hash codes have not changed on the controller.
    validateModelHashCodesHaveNotChanged(controller);
  }

  /**
   * fieldIndex is the fixed id the model must keep (-1 for infoModel, -2 for addNewModel); a null
   * current model skips the id check.
   */
  private void validateSameModel(EpoxyModel previousModel, EpoxyModel currentModel, String fieldName,
      int fieldIndex) {
    if (previousModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. "
          + "The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#"
          + fieldName + ")");
    }

    if (currentModel!= null && currentModel.id() != fieldIndex) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. "
          + "The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#"
          + fieldName + ")");
    }
  }

  /**
   * Records the instances just created, so the next resetAutoModels compares against them.
   */
  private void saveModelsForNextValidation() {
    infoModel = controller.infoModel;
    addNewModel = controller.addNewModel;
  }
}
