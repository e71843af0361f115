/*
 * Turns connection-flow StatisticsData events into a flat list of alternating property names and
 * values and passes it, with the Context, to AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log. The
 * event type selects the properties: every list except AsbDeviceConnectedInfo starts with the
 * action name, every list except OnSkipAlgUpdateClick carries the device mode, and duration, error
 * message, screen name, device id, receiver id and build string are added per group. NoEvent sends
 * nothing.
 */
package com.lanvilin.gps_guidance.statistics

import android.content.Context
import android.os.Build
import com.lanvilin.statistics.EventType
import com.lanvilin.statistics.StatisticsData
import com.lanvilin.statistics.StatisticsLogger
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper
import com.alvorix.lanvilin.lanviLinSettings

/**
 * The Context is kept for the device id lookup and for every log call.
 */
class AsbStatisticsLogger(val context: Context) :StatisticsLogger {

    /**
     * Looked up once at construction and reused for every event that reports a device id.
     */
    private val deviceId: String = lanviLinHelper.getDeviceId(context)
    /**
     * Holds the Android OS release string, sent under the app build number property.
     */
    private val appBuildNumber: String = Build.VERSION.RELEASE


    override fun log(statisticsData: StatisticsData) {
        // Read on every call, so a change of GPS source between events shows up in the next log.
        val deviceMode = lanviLinSettings.getGpsSourceNameByProviderType()

        // Used as an expression, so the when must cover every EventType; a new event type will not
        // compile without a branch here. The list is positional: each property name is followed by
        // its value, so a missing or extra element shifts every later pair.
        val data = when (statisticsData.eventType) {
            // Action and device mode only, no duration.
            EventType.PowerSteerDetailsReconnectClick -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // Page-open events that report how long the page was shown, converted to text with a
            // string template.
            EventType.EquipmentPageOpen,
            EventType.ConnectionDiagramPageOpen,
            EventType.InternetSourcePageOpen,
            EventType.HotspotSetupPageOpen,
            EventType.HotspotAnotherAndroidPageOpen,
            EventType.ConnectToRouterPageOpen,
            EventType.UndefinedInternetSourcePageOpen,
            EventType.ConnectionSuccessfulPageOpen,
            EventType.PowerSteerDetailsOpen
            -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DURATION,
                    "${statisticsData.duration}",
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // Also reports the error message.
            EventType.InternetConnectionTestPageOpen,
            EventType.PowerWheelConnectionPageOpen,
            EventType.SteeringControllerConnectionPageOpen -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DURATION,
                    "${statisticsData.duration}",
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ERROR_MESSAGE,
                    statisticsData.errorMessage,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // Like the group above plus the build string: five pairs, ten elements.
            EventType.ConnectRtkPageOpen -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DURATION,
                    "${statisticsData.duration}",
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ERROR_MESSAGE,
                    statisticsData.errorMessage,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_APP_BUILD_NUMBER,
                    appBuildNumber,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // No duration, but error message and build string.
            EventType.ConnectRtkError -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ERROR_MESSAGE,
                    statisticsData.errorMessage,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_APP_BUILD_NUMBER,
                    appBuildNumber,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // Adds screen name and the cached device id, six pairs in all.
            EventType.NeedHelpDialogOpen
            -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DURATION,
                    "${statisticsData.duration}",
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ERROR_MESSAGE,
                    statisticsData.errorMessage,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_SCREEN_NAME,
                    statisticsData.screenName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_ID,
                    deviceId,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // Same properties as the dialog open but without duration.
            EventType.NeedHelpDialogWhatsappClick,
            EventType.NeedHelpDialogEmailClick -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ERROR_MESSAGE,
                    statisticsData.errorMessage,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_SCREEN_NAME,
                    statisticsData.screenName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_ID,
                    deviceId,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                )
            }
            // Receiver id is read from the "wifi_device_id" preference at call time; no device
            // mode is sent.
            EventType.OnSkipAlgUpdateClick -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_ACTION,
                    statisticsData.eventType.eventName,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_RECEIVER_ID,
                    lanviLinSettings.getPref("wifi_device_id", ""),
                )
            }
            // The only event without an action pair; reports receiver id, device mode and build
            // string.
            EventType.AsbDeviceConnectedInfo -> {
                listOf(
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_RECEIVER_ID,
                    lanviLinSettings.getPref("wifi_device_id", ""),
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_DEVICE_MODE,
                    deviceMode,
                    AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.PROPERTY_APP_BUILD_NUMBER,
                    appBuildNumber,
                )
            }
            // Returns from log itself, so nothing reaches the logger call below.
            EventType.NoEvent -> {
                return
            }
        }
        // Receives the Context and the alternating list built above.
        AppboyHelper.ASB_CONNECTION_FLOW_STATISTICS.log(context, data)
    }


}
