/*
 * Lists the statistics events the app can report, each constant paired with a display name.
 */
package com.lanvilin.statistics

/**
 * The enum constant is what StatisticsData stores; eventName is only the readable label reached
 * through it.
 */
enum class EventType(val eventName: String) {
    /**
     * NoEvent backs the NO_STATISTICS placeholder, which marks that nothing was recorded.
     */
    NoEvent("No event"),
    EquipmentPageOpen("Equipment Page"),
    ConnectionDiagramPageOpen("CF - Connection Diagram"),
    InternetSourcePageOpen("CF - Internet Source"),
    HotspotSetupPageOpen("CF - Hotspot Setup"),
    HotspotAnotherAndroidPageOpen("CF - Another Android"),
    ConnectToRouterPageOpen("CF - Connect to Router"),
    /**
     * Most page-level names share a "CF - " prefix, while the equipment, PowerSteer,
     * algorithm-skip and ASB entries do not.
     */
    UndefinedInternetSourcePageOpen("CF - Hotspot Page: Undefined Internet source"),
    InternetConnectionTestPageOpen("CF - Internet Test"),
    SteeringControllerConnectionPageOpen("CF - Steering Controller Connection"),
    PowerWheelConnectionPageOpen("CF - PowerWheel"),
    ConnectRtkPageOpen("CF - Connect RTK"),
    ConnectRtkError("CF - Connect RTK Error"),
    ConnectionSuccessfulPageOpen("CF - Connection Successful"),
    NeedHelpDialogOpen("CF - Get Help dialog"),
    NeedHelpDialogWhatsappClick("CF - Get Help - WhatsApp"),
    NeedHelpDialogEmailClick("CF - Get Help - Email"),
    PowerSteerDetailsOpen("PowerSteer details"),
    PowerSteerDetailsReconnectClick("PowerSteer - Reconnect"),
    OnSkipAlgUpdateClick("Skip Algorithm Update"),
    /**
     * Unlike the others, this name repeats the constant's own identifier.
     */
    AsbDeviceConnectedInfo("AsbDeviceConnectedInfo")
}
