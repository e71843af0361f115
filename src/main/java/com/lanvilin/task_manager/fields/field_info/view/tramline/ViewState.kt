/*
 * Immutable view state holding the tramlines to show.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine

data class ViewState(
    val tramLines: List<FieldTramLine>
) {
    companion object {
        /**
         * Starting state with no tramlines.
         */
        val EMPTY = ViewState(emptyList())
    }
}
