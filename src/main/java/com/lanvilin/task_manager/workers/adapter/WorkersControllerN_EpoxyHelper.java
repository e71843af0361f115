/*
 * Recreates the controller's letsStartModel each time resetAutoModels runs and gives it the fixed
 * id -1, so the model keeps the same identity across rebuilds.
 */
package com.lanvilin.task_manager.workers.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_;

public class WorkersControllerN_EpoxyHelper extends ControllerHelper<WorkersControllerN> {
  private final WorkersControllerN controller;

  public WorkersControllerN_EpoxyHelper(WorkersControllerN controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.letsStartModel = new LetsStartModel_();
    controller.letsStartModel.id(-1L);
  }
}
