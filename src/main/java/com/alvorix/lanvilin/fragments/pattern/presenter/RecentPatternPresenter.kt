/*
 * Declares what a presenter for RecentPatternView must offer: loading, filtering and sorting the
 * pattern list, switching view mode, and renaming, favoriting or deleting routes.
 */
package com.alvorix.lanvilin.fragments.pattern.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.fragments.pattern.RecentPatternView

interface RecentPatternPresenter : MVPPresenter<RecentPatternView> {
    fun editRouteName(newName: String)
    fun loadPatterns()
    fun setSelectedRouteId(routeId: Int)
    fun toggleFavorite()
    fun deleteSavedRouteItem()
    fun filterPatternListByName(text: String)
    fun getSelectedRouteName(): String
    fun setSelectedTramLineId(tramLineId: Int)
    fun getRouteById(routeId: Int): RouteEntity
    fun resetFilter()
    fun changeViewMode()
    fun changeSortMethod()
}
