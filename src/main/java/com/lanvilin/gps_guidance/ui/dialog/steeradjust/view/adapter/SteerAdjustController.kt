/*
 * Turns a list of adjust parameters into one Epoxy row each, and sends row clicks to whichever
 * listener is assigned.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import com.airbnb.epoxy.TypedEpoxyController
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.OnSteerParamClickListener

class SteerAdjustController : TypedEpoxyController<List<AdjustParamModel>>() {
    var onSteerParamClickListener: OnSteerParamClickListener? = null

    /**
     * Each row id is its paramName, which lets Epoxy match rows across setData calls. A null
     * selected flag makes the !! throw a NullPointerException.
     */
    override fun buildModels(data: List<AdjustParamModel>) {
        data.forEach { paramModel ->
            SteerAdjustModel_()
                    .id(paramModel.paramName)
                    .paramName(paramModel.paramName)
                    .isSelected(paramModel.selected!!)
                    .onParamClick { _ ->
                        onSteerParamClickListener?.onSteerParamClick(paramModel)
                    }
                    .addTo(this)
        }
    }
}
