/*
 * Resets the controller's pagination loader model. Each reset puts a new PaginationLoaderModel_ in
 * the controller's field with the same fixed id, so the model keeps one identity across rebuilds.
 */
package com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks;

import com.airbnb.epoxy.ControllerHelper;
import com.lanvilin.task_manager.utils.loader.PaginationLoaderModel_;

public class RecentTracksController_EpoxyHelper extends ControllerHelper<RecentTracksController> {
  private final RecentTracksController controller;

  public RecentTracksController_EpoxyHelper(RecentTracksController controller) {
    this.controller = controller;
  }

  @Override
  public void resetAutoModels() {
    controller.paginationLoaderModel = new PaginationLoaderModel_();
    controller.paginationLoaderModel.id(-1L);
  }
}
