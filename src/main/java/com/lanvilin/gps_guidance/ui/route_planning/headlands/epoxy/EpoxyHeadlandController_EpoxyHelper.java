/*
 * Before each build of the headland list, Epoxy calls resetAutoModels, which gives the controller
 * a fresh add-headland model with the fixed id -1.
 */
package com.lanvilin.gps_guidance.ui.route_planning.headlands.epoxy;

import com.airbnb.epoxy.ControllerHelper;

public class EpoxyHeadlandController_EpoxyHelper extends ControllerHelper<EpoxyHeadlandController> {
  private final EpoxyHeadlandController controller;

  public EpoxyHeadlandController_EpoxyHelper(EpoxyHeadlandController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.epoxyAddHeadlandModel = new EpoxyAddHeadlandModel_();
    controller.epoxyAddHeadlandModel.id(-1L);
  }
}
