/*
 * Presenter contract for the steering adjustment dialog. It loads the parameter list, tracks the
 * selected parameter, and forwards adjustment values to a listener after a debounce.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.presenter

import com.lanvilin.gps_guidance.presenter.MVPPresenter
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.SteerAdjustView

interface SteerAdjustPresenter : MVPPresenter<SteerAdjustView> {
    fun loadSteerParams()
    fun subscribeOnAdjustChange()
    fun postFirst()
    fun onAdjustSelect(adjustParamModel: AdjustParamModel)
    fun publishAdjustValue(value: Int)
}
