/*
 * Before each model build, Epoxy calls resetAutoModels, which puts a new EmptyBottomSpaceModel_
 * with the fixed id -1 into MachineryController's emptyBottomSpaceModel field.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.alvorix.lanvilin.core.universal.EmptyBottomSpaceModel_;

public class MachineryController_EpoxyHelper extends ControllerHelper<MachineryController> {
  private final MachineryController controller;

  public MachineryController_EpoxyHelper(MachineryController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.emptyBottomSpaceModel = new EmptyBottomSpaceModel_();
    controller.emptyBottomSpaceModel.id(-1L);
  }
}
