/*
 * Contract through which the presenter pushes a sorted route list, with its field, view mode, sort
 * direction and filter state, to the dialog.
 */
package com.alvorix.lanvilin.fragments.pattern

import com.lanvilin.gps_guidance.view.MVPView
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings.SortDirection
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings.ViewMode

interface RecentPatternView : MVPView {

    /**
     * isTrackListFiltered decides the empty-list message; viewMode and sortDirection set the
     * layout and button icons.
     */
    fun setRouteList(
        routes: List<SavedRoute>,
        field: FieldEntity?,
        viewMode: ViewMode,
        sortDirection: SortDirection,
        isTrackListFiltered: Boolean
    )
}
