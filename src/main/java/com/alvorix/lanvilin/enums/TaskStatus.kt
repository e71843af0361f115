/*
 * Task states, each with a label resource and an isTaskManager flag that is true only for OPEN,
 * IN_WORK_ON_FO and EXECUTED.
 */
package com.alvorix.lanvilin.enums

import com.alvorix.lanvilin.R

enum class TaskStatus(val resName: Int, val isTaskManager: Boolean) {
    DRAFT(R.string.ellipsis, false), OPEN(R.string.open, true), IN_WORK_WITHOUT_FO(R.string.ellipsis, false),
    IN_WORK_ON_FO(R.string.in_progress, true), EXECUTED(R.string.common_done, true), CLOSED(
        R.string.ellipsis,
        false
    ),
    CANCELED(R.string.ellipsis, false), CANCELED_NEW(R.string.ellipsis, false);
}
