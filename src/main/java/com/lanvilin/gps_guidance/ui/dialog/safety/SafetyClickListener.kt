/*
 * Callback the safety controller uses to report which SafetyItem row was tapped.
 */
package com.lanvilin.gps_guidance.ui.dialog.safety

interface SafetyClickListener {
    fun onSafetyRowClick (safetyItem: SafetyItem)
}
