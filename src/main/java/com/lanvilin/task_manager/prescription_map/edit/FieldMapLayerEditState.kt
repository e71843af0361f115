/*
 * Immutable view state for editing a field map layer, holding the loaded layer data, field info,
 * name validity, map display settings and an optional crop color.
 */
package com.lanvilin.task_manager.prescription_map.edit

import androidx.annotation.ColorInt
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.gps_guidance.domain.usecase.domain_entity.RouteFieldInfoDomainEntity
import com.lanvilin.passbuilder.util.SpatialUtils
import com.lanvilin.ui.android_components.mvi.IViewState
import com.google.android.gms.maps.GoogleMap
import com.vividsolutions.jts.geom.LineString

data class FieldMapLayerEditState(
    val fieldLayerData: FieldLayerData?,
    val fieldInfo: RouteFieldInfoDomainEntity?,
    val isNameValid: Boolean,
    val mapType: Int,
    val isMapExpanded: Boolean,
    @ColorInt val cropColor: Int?,
) : IViewState {

    /**
     * Recomputed on each read. It is null if the layer data, its field map layer or its bbox is
     * missing; otherwise it is the bbox converted by SpatialUtils.
     */
    val fieldMapLayerLineString: LineString?
        get() = fieldLayerData?.fieldMapLayer?.bbox?.let {
            SpatialUtils.bboxToLineString(it)
        }


    companion object {

        /**
         * Starting state: nothing is loaded, the name counts as valid, the map is hybrid and
         * collapsed, and there is no crop color.
         */
        val INITIAL_STATE = FieldMapLayerEditState(
            fieldLayerData = null,
            fieldInfo = null,
            isNameValid = true,
            mapType = GoogleMap.MAP_TYPE_HYBRID,
            isMapExpanded = false,
            cropColor = null,
        )

    }

}
