/*
 * Holds the immutable state that the headland list screen draws: the headlands, the field name and
 * the current sort direction.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings

data class HeadlandListState(
    val headlands: List<FieldHeadLand>,
    val fieldName: String,
    val sortDirection: SavedRouteSettings.SortDirection
) {
    companion object {
        /**
         * The starting state has no headlands, an empty name and newest-first date order.
         */
        val EMPTY = HeadlandListState(
            headlands = listOf(),
            fieldName = "",
            sortDirection = SavedRouteSettings.SortDirection.DATE_DESCENDING
        )
    }
}
