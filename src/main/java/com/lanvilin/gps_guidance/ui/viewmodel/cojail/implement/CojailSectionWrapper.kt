/*
 * Wraps one section; the section may be null and defaults to null.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail.implement

data class CojailSectionWrapper(
    val section: CojailSectionData? = null
)
