/*
 * Contract the presenter uses to push the parameter list and the initially selected parameter into
 * the dialog.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view

import com.lanvilin.gps_guidance.ui.dialog.steeradjust.AdjustParamModel
import com.lanvilin.gps_guidance.view.MVPView

interface SteerAdjustView : MVPView {

    fun updateAdjustParam(adjustParams: List<AdjustParamModel>)

    fun setAdjustParamOnCreate(adjustParam: AdjustParamModel)
}
