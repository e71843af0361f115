/*
 * Installs three fresh auto-model instances on the controller, each with a fixed negative id.
 * Before it does so, it checks that the controller's fields still hold the instances this helper
 * last installed, with their ids unchanged. resetAutoModels first validates the fields, then
 * replaces them, then records the new instances for the next validation.
 */
package com.lanvilin.task_manager.tasks.task_edit.view.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskAdditionalInfoModel_;
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.TaskHeaderModel_;
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_;

/**
 * <p>Manages the auto model fields for
 * {@link com.lanvilin.task_manager.tasks.task_edit.view.adapter.EditTaskController}. This class is used by {@link
 * EditTaskController#resetAutoModels()}.</p>
 */
public class EditTaskController_EpoxyHelper extends ControllerHelper<EditTaskController> {
  private final EditTaskController controller;
  /**
   * Last instance installed into the matching controller field, kept only for the reference
   * comparison in validateSameModel.
   */
  private EpoxyModel taskAdditionalInfoModel;
  private EpoxyModel paginationLoaderModel;
  private EpoxyModel taskHeaderModel;

  public EditTaskController_EpoxyHelper(EditTaskController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    // Must run before the fields are replaced, since it compares the current controller fields
    // against the copies saved by the previous reset.
    validateModelsHaveNotChanged();
    controller.taskAdditionalInfoModel = new TaskAdditionalInfoModel_();
    // The ids -1, -2 and -3 must match the expectedId arguments passed in
    // validateModelsHaveNotChanged, or the next reset throws.
    controller.taskAdditionalInfoModel.id(-1L);
    controller.paginationLoaderModel = new PaginationLoaderModel_();
    controller.paginationLoaderModel.id(-2L);
    controller.taskHeaderModel = new TaskHeaderModel_();
    controller.taskHeaderModel.id(-3L);
    saveModelsForNextValidation();
  }

  private void validateModelsHaveNotChanged() {
    validateSameModel(taskAdditionalInfoModel, controller.taskAdditionalInfoModel, "taskAdditionalInfoModel", -1);
    validateSameModel(paginationLoaderModel, controller.paginationLoaderModel, "paginationLoaderModel", -2);
    validateSameModel(taskHeaderModel, controller.taskHeaderModel, "taskHeaderModel", -3);
    validateModelHashCodesHaveNotChanged(controller);
  }

  private void validateSameModel(EpoxyModel previousModel, EpoxyModel currentModel, String fieldName, int expectedId) {
    // Compares references, so assigning even an equal new model throws; when both are null the
    // check passes and the id check is skipped.
    if (previousModel != currentModel) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    } else if (currentModel != null && currentModel.id() != expectedId) {
      throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }
  }

  private void saveModelsForNextValidation() {
    taskAdditionalInfoModel = controller.taskAdditionalInfoModel;
    paginationLoaderModel = controller.paginationLoaderModel;
    taskHeaderModel = controller.taskHeaderModel;
  }
}
