/*
 * Creates the controller's two auto models with fixed ids and, on each later reset, checks that
 * neither field was reassigned or re-identified since the previous reset. resetAutoModels
 * validates against the references saved last time, installs fresh models, then saves those new
 * references. The order matters: saving before validating would compare the new models with
 * themselves, so the check could never fail. The helper's two model fields exist only as that
 * saved snapshot of the controller's fields.
 */
package com.lanvilin.task_manager.tasks.task_list.view.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.airbnb.epoxy.EpoxyModel;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.EmptyTasksListModel_;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_;

public class TasksController_EpoxyHelper extends ControllerHelper<TasksController> {
    private final TasksController controller;
    private EpoxyModel emptyTasksListModel;
    private EpoxyModel letsStartModel;

    public TasksController_EpoxyHelper(TasksController controller) {
        this.controller = controller;
    }

    @Override
    public void resetAutoModels() {
        validateModelsHaveNotChanged();
        controller.emptyTasksListModel = new EmptyTasksListModel_();
        // The ids -1 and -2 are the same values that validateSameModel expects at the next reset,
        // so each pair must change together.
        controller.emptyTasksListModel.id(-1);
        controller.letsStartModel = new LetsStartModel_();
        controller.letsStartModel.id(-2);
        saveModelsForNextValidation();
    }

    private void validateModelsHaveNotChanged() {
        validateSameModel(this.emptyTasksListModel, controller.emptyTasksListModel, "emptyTasksListModel", -1);
        validateSameModel(this.letsStartModel, controller.letsStartModel, "letsStartModel", -2);
        validateModelHashCodesHaveNotChanged(controller);
    }

    /**
     * Passes only when the controller field still holds the exact object saved last time. If that
     * object is non-null, its id must still equal the fixed id; for example, letsStartModel
     * re-identified as 5 fails against -2. Two null references pass without any id check.
     */
    private void validateSameModel(EpoxyModel model, EpoxyModel model2, String fieldName, int id) {
        if (model == model2) {
            if (model2 != null && model2.id() != ((long) id)) {
                throw new IllegalStateException("Fields annotated with AutoModel cannot have their id changed manually. The controller manages the ids of these models for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
            }
            return;
        }
        throw new IllegalStateException("Fields annotated with AutoModel cannot be directly assigned. The controller manages these fields for you. (" + controller.getClass().getSimpleName() + "#" + fieldName + ")");
    }

    private void saveModelsForNextValidation() {
        this.emptyTasksListModel = controller.emptyTasksListModel;
        this.letsStartModel = controller.letsStartModel;
    }
}
