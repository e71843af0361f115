/*
 * Lets an EpoxyController configure and add a SteerAdjustModel_ with a builder block in one call.
 */
package com.lanvilin.gps_guidance.ui.dialog.steeradjust.view.adapter

import com.airbnb.epoxy.EpoxyController

inline fun EpoxyController.steerAdjust(
    modelInitializer: SteerAdjustModelBuilder.() -> Unit
) = SteerAdjustModel_().apply(modelInitializer).addTo(this)
