/*
 * Builds the Epoxy list of selectable GPS sources from the GpsSourceItems enum, given the selected
 * item, a device name and a purchase flag. Each visible enum value becomes one model keyed by its
 * ordinal. Only the selected one may show the device name, and only when that name matches the
 * item's filter mask. Clicks go to gpsSourceSelectListener with the purchase flag captured at
 * build time.
 */
package com.lanvilin.gps_guidance.ui.device_connection.select_source.adapter

import com.airbnb.epoxy.Typed3EpoxyController
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems

class GpsSourceController :
    Typed3EpoxyController<GpsSourceItems, String?, Boolean>() {
    /**
     * Set on the first mask match; once true, getDeviceValue yields null instead of the name.
     */
    var alreadyCheck = false
    var gpsSourceSelectListener: GpsSourceSelectListener? = null

    override fun buildModels(selectedItem: GpsSourceItems, deviceName: String?, isPurchased: Boolean) {
        // keep only the sources visible for the ASB version
        val gpsSourceItems = GpsSourceItems.values().filter { it.isVisibleForASBVersion() }
        gpsSourceItems.forEach { sourceItem ->
            val isSelected = selectedItem == sourceItem

            GpsSourceModel_()
                .id(sourceItem.ordinal)
                .showIsSelected(isSelected)
                .gpsSourceValue(if (isSelected) getDeviceValue(deviceName, sourceItem.filterMask) else null)
                .isPurchased(isPurchased)
                .icon(sourceItem.activeIcon)
                .isLockInFree(sourceItem.isLockInFree)
                .gpsSourceName(sourceItem.header)
                .onItemClick { _ ->
                    gpsSourceSelectListener?.onGpsSourceSelect(sourceItem, isPurchased)
                }
                .addTo(this)
        }
    }


    /**
     * Returns the device name if it matches one of the comma-separated masks
     * (only for the first match); the name is shown near the icon
     */
    private fun getDeviceValue(gpsSourceValue: String?, gpsSourceMask: String?): String? {
        // Both null gives an empty string, which the model hides just as it hides null.
        if (gpsSourceMask == null && gpsSourceValue == null) {
            return ""
        }
        if (gpsSourceValue != null && gpsSourceMask != null) {
            // Example: mask "usb,bt" with name "My BT unit" matches "bt" ignoring case and returns
            // the name.
            gpsSourceMask.split(",").forEach {
                if (gpsSourceValue.contains(it, true) && !alreadyCheck) {
                    alreadyCheck = true
                    return gpsSourceValue
                }
            }
        }
        return null
    }
}
