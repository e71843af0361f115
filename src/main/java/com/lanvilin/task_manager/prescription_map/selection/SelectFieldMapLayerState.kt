/*
 * Holds the view state for picking a field map layer, with a helper that turns the picked layer's
 * bounding box into a line.
 */
package com.lanvilin.task_manager.prescription_map.selection

import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.android_components.mvi.IViewState
import com.vividsolutions.jts.geom.LineString

data class SelectFieldMapLayerState(
    val layerMapData: List<FieldLayerData> = listOf(),
    val selectedFieldMapData: FieldLayerData? = null,
    val fieldInfo: RouteFieldInfoDomainEntity? = null,
    val mapType: Int = 4,
    val isLoading: Boolean = true,
    val cropColor: Int? = null,
    val isAnyMapDeleted: Boolean = false,
) : IViewState {

    fun getFieldMapLayerLineString(): LineString? {
        // Returns null when nothing is selected or when the selected layer or its bbox is null;
        // otherwise it converts the bbox through SpatialUtils.
        return selectedFieldMapData?.fieldMapLayer?.bbox?.let(SpatialUtils::bboxToLineString)
    }

}
