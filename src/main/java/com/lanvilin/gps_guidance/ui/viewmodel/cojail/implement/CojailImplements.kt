/*
 * Outermost container of this nested model, holding the list of wrapped implements.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailImplements(
    val implements: List<CojailImplementWrapper>
)
