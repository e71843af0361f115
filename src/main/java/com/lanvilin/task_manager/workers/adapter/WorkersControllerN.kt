/*
 * Turns a list of WorkerUiModel into Epoxy rows, one WorkerModelN_ per worker keyed by its foId.
 * An empty list yields a single prompt row instead. Row clicks go to workersListCallbacks, which
 * can be assigned after construction and is read at click time.
 */
package com.lanvilin.task_manager.workers.adapter

import android.content.Context
import com.airbnb.epoxy.AutoModel
import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.task_manager.helpers.ShortTextHelper
import com.lanvilin.task_manager.tasks.task_list.view.adapter.models.LetsStartModel_
import com.lanvilin.task_manager.workers.ui.WorkerUiModel
import com.alvorix.lanvilin.R

internal class WorkersControllerN(
  val context: Context,

  ) : TypedEpoxyController<List<WorkerUiModel>>() {

  @AutoModel
  lateinit var letsStartModel: LetsStartModel_

  var workersListCallbacks: WorkersListCallbacks? = null

  private val shortTextHelper = ShortTextHelper()

  override fun buildModels(data: List<WorkerUiModel>) {
    // Starts each build with the helper's stored strings cleared, so every pass over data begins
    // from the same state.
    shortTextHelper.clearAddedStrings()

    for (worker in data) {
      WorkerModelN_()
          .id(worker.worker.foId)
          .shortName(shortTextHelper.getShortText(worker.worker.name))
          .name(worker.worker.name ?: "")
          .position(worker.worker.post ?: "")
          .avatarURL(worker.worker.avatarUrl)
          .avatarFileName(worker.worker.avatarFileName)
          .avatarColor("#" + (worker.worker.avatarColor ?: DEFAULT_AVATAR_COLOR))
          .isInSelectionMode(worker.isEditMode)
          .onWorkerClick { _ ->
            workersListCallbacks?.onWorkerClick(worker)
          }

          .addTo(this)
    }

    // The AutoModel's id is assigned by Epoxy, so this prompt row keeps one identity across
    // builds.
    if (data.isEmpty()) {
      letsStartModel
        .letsStartHeader(context.getString(R.string.lets_start_add_worker))
        .letsStartBody(context.getString(R.string.just_tap))
        .letsStartImageRes(R.drawable.ic_lets_start_workers)
        .addTo(this)
    }
  }

  companion object {
    private const val DEFAULT_AVATAR_COLOR = "cccccc"
  }
}
