/*
 * Routes each DynamicLoggerData event to AppboyHelper by subtype. Firmware events set user
 * properties one at a time. Calibration, manual coefficient and DB insert exception events each
 * send one flat list of alternating property keys and values through
 * ASB_CONNECTION_FLOW_STATISTICS.log. All branches share only the context given at construction,
 * and the calibration branch also reads a stored receiver id from lanviLinSettings when it logs.
 */
package com.lanvilin.gps_guidance.dynamic_logger

import android.content.Context
import android.os.Build
import com.lanvilin.dynamic_logger.DynamicLogger
import com.lanvilin.dynamic_logger.DynamicLoggerData
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinSettings

class DynamicLoggerImpl(val context: Context) : DynamicLogger {
    override fun logDynamicEvent(dynamicLoggerData: DynamicLoggerData) {
        when (dynamicLoggerData) {
            is DynamicLoggerData.LogFirmwareVersion -> {
                // The event's receiver id is stored under the deviceID key, beside the two
                // firmware version properties.
                AppboyHelper.setUserProperty(context, "deviceID", dynamicLoggerData.receiverID)
                AppboyHelper.setUserProperty(context, "esp_version", dynamicLoggerData.espVersion)
                AppboyHelper.setUserProperty(context, "imu_version", dynamicLoggerData.imuVersion)
                // The model firmware value joins the build display string with the incremental
                // version in parentheses, e.g. DISPLAY "X1" and INCREMENTAL "42" give "X1(42)".
                AppboyHelper.setUserProperty(
                    context,
                    "Android Model FW",
                    Build.DISPLAY + "(" + Build.VERSION.INCREMENTAL + ")"
                )
            }
            is DynamicLoggerData.LogCalibrationEvent -> {
                // The list must alternate key then value. Enum fields are logged by their name,
                // and the receiver id is read from the wifi_device_id preference with an empty
                // default rather than taken from the event.
                AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(
                    context,
                    listOf(
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_CALIBRATION_TYPE,
                        dynamicLoggerData.calibrationType.name,
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_ID,
                        dynamicLoggerData.machineryLogInfo.id.toString(),
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_NAME,
                        dynamicLoggerData.machineryLogInfo.name,
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_RECEIVER_ID,
                        lanviLinSettings.getPref("wifi_device_id", ""),
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_CALIBRATION_RESULT_STATUS,
                        dynamicLoggerData.result.name
                    )
                )
            }
            is DynamicLoggerData.LogManualVehicleCoefficientsChanged -> {
                // Both coefficients are turned into text with toString, so they are logged in
                // Kotlin's default number format.
                AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(
                    context,
                    listOf(
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_NAME,
                        dynamicLoggerData.vehicleName,
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_STEER_SCALE,
                        dynamicLoggerData.steerScale.toString(),
                        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ASYMMETRICITY,
                        dynamicLoggerData.asymmetricity.toString()
                    )
                )
            }
            is DynamicLoggerData.LogDBInsertException -> {
                // A mutable list is used because the number of pairs depends on how many machinery
                // entries the event carries; with none, only the exception point pair is sent.
                val attributes: MutableList<String> = mutableListOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DB_INSERT_EXCEPTION_POINT,
                    dynamicLoggerData.exceptionPoint.name
                )
                // Each machinery entry appends its id, name and type as key/value pairs.
                dynamicLoggerData.machineryInfoLogs.forEach {
                    attributes.add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_ID)
                    attributes.add(it.id.toString())
                    attributes.add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_NAME)
                    attributes.add(it.name)
                    attributes.add(AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_VEHICLE_TYPE)
                    attributes.add(it.type)
                }
                // One log call carries every machinery entry, so keys such as the vehicle id
                // repeat once per entry within the same list.
                AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(
                    context,
                    attributes
                )
            }
        }
    }
}
