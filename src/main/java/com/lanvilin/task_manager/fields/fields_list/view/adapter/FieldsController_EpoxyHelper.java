/*
 * resetAutoModels, which Epoxy runs before each build, puts a new FreeSpaceModel_ into the
 * controller with the fixed id -1. The item therefore keeps one identity across builds.
 */
package com.lanvilin.task_manager.fields.fields_list.view.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.lanvilin.task_manager.fields.fields_list.view.adapter.model.FreeSpaceModel_;

public class FieldsController_EpoxyHelper extends ControllerHelper<FieldsController> {
  private final FieldsController controller;

  public FieldsController_EpoxyHelper(FieldsController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.freeSpaceModel = new FreeSpaceModel_();
    controller.freeSpaceModel.id(-1L);
  }
}
