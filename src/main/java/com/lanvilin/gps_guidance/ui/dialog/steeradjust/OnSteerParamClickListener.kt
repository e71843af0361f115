/*
 * Callback for a tap on one steering adjustment parameter, which receives that parameter's model.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust

interface OnSteerParamClickListener {
    fun onSteerParamClick(adjustParamModel: AdjustParamModel)
}
