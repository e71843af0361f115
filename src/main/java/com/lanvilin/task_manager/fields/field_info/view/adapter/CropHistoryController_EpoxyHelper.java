/*
 * Before each model build, Epoxy calls resetAutoModels, which gives the controller a new
 * AddCropHistoryModel_ with the fixed id -1. The fixed id keeps the item's identity the same from
 * one build to the next.
 */
package com.lanvilin.task_manager.fields.field_info.view.adapter;

import com.airbnb.epoxy.ControllerHelper;
import com.lanvilin.task_manager.fields.field_info.view.adapter.model.AddCropHistoryModel_;

public class CropHistoryController_EpoxyHelper extends ControllerHelper<CropHistoryController> {
  private final CropHistoryController controller;

  public CropHistoryController_EpoxyHelper(CropHistoryController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.addCropHistoryModel = new AddCropHistoryModel_();
    controller.addCropHistoryModel.id(-1L);
  }
}
