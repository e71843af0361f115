/*
 * Recreates the controller's empty-list model before each model build, giving it the fixed id -1
 * so Epoxy sees it as the same item across builds.
 */
package com.alvorix.lanvilin.fragments.pattern.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.EmptyTasksListModel_;

public class RecentRoutesController_EpoxyHelper extends ControllerHelper<RecentRoutesController> {
  private final RecentRoutesController controller;

  public RecentRoutesController_EpoxyHelper(RecentRoutesController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.emptyTasksListModel = new EmptyTasksListModel_();
    controller.emptyTasksListModel.id(-1L);
  }
}
