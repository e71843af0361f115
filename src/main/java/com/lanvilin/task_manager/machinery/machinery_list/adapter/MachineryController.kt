/*
 * Builds the machinery list from a map of group labels to vehicles plus a checkbox flag. Each
 * group yields a header model followed by one row per vehicle, and a bottom spacer closes the
 * list. Row taps go to selectListener with the vehicle's id.
 */
package com.lanvilin.task_manager.machinery.machinery_list.adapter

import android.content.Context
import android.util.Log
import com.airbnb.epoxy.Typed2EpoxyController
import com.lanvilin.task_manager.core.SelectListener
import com.lanvilin.task_manager.tasks.task_edit.view.adapter.models.GroupNameModel_
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.core.universal.EmptyBottomSpaceModel_
import com.alvorix.lanvilin.db.entity.dataviews.VehicleDataForView
import com.alvorix.lanvilin.enums.CategoryTypeHelper

class MachineryController(val context: Context) : Typed2EpoxyController<Map<String, List<VehicleDataForView>>, Boolean>() {
    /**
     * Must be assigned before the first build, since buildModels adds it every time; reading it
     * unset throws UninitializedPropertyAccessException.
     */
    lateinit var emptyBottomSpaceModel: EmptyBottomSpaceModel_

    var selectListener: SelectListener? = null

    /**
     * Map iteration order sets group order on screen. Header ids are the label strings and row ids
     * are vehicle ids, so one vehicle listed in two groups gives two models the same id.
     */
    override fun buildModels(data: Map<String, List<VehicleDataForView>>, showCheckBox: Boolean) {
        data.forEach { (machineryType, machineryList) ->
            GroupNameModel_()
                .id(machineryType)
                .groupName(machineryType)
                .showBottomSplit(false)
                .showTopSplit(false)
                .addTo(this)

            machineryList.forEach { vehicle ->
                Log.d("MachineryController", vehicle.isSelected.toString())
                UniversalModel_()
                    .id(vehicle.rbVehicleId)
                    .entityName(vehicle.name)
                    .entityInfo(
                        MetricConverter.getShortLength(context)
                            .toUserSystemStr(vehicle.coverageWidth)
                    )
                    .isSelected(vehicle.isSelected)
                    .showCheckBox(showCheckBox)
                    .entityImage(getVehicleImage(vehicle.categoryId))
                    .onRowClick { _ ->
                        selectListener?.onSelect(vehicle.rbVehicleId)
                    }
                    .addTo(this)
            }
        }
        emptyBottomSpaceModel.addTo(this)
    }

    /**
     * Only the VEHICLE category, matched by enum ordinal, gets the tractor icon; every other id
     * gets the implement icon.
     */
    private fun getVehicleImage(categoryId: Int): Int {
        return if (categoryId == CategoryTypeHelper.CategoryTypeEnum.VEHICLE.ordinal) {
            R.drawable.ic_tractor_new_1
        } else {
            R.drawable.ic_implement_new
        }
    }
}
