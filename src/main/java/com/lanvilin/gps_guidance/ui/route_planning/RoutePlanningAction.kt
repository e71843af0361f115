/*
 * Declares the closed set of one-off actions the route planning screen can emit. Each variant
 * carries only the data its handler needs, such as a navigation pattern, a tab key, device type,
 * IP and id, or field and headland ids.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.ui.android_components.mvi.ISingleAction

/**
 * Because the class is sealed, a when expression over these actions can be exhaustive without an
 * else branch, so adding a variant flags every such when at compile time.
 */
sealed class RoutePlanningAction : ISingleAction {

    data class SetNavPattern(val navPattern: NavPattern) : RoutePlanningAction()

    data object ShowErrorMessage : RoutePlanningAction()

    data class SetSelectedTab(val selectedTab: RoutPlanningFragmentKey) : RoutePlanningAction()

    data object Close : RoutePlanningAction()

    data object OnOpenShop : RoutePlanningAction()

    data object OnOpenSubscription : RoutePlanningAction()

    data object OnOpenMyEquipment : RoutePlanningAction()

    /**
     * The device type, IP and id are passed as plain strings, matching OpenToolBox.
     */
    data class ShowFirmwareForMultiHeadlandDialog(
        val deviceType: String,
        val deviceIp: String,
        val deviceId: String
    ) : RoutePlanningAction()

    data class OpenToolBox(
        val deviceType: String,
        val deviceIp: String,
        val deviceId: String
    ) : RoutePlanningAction()


    data class ShowDialogNeedWholeFieldPattern(val pattern: NavPattern) : RoutePlanningAction()

    data class OpenAddHeadlandActivity(val fieldId: Int) : RoutePlanningAction()

    data class OpenEditHeadlandActivity(val headlandId: Int, val fieldId: Int) : RoutePlanningAction()

    data object FieldIsNotSelectedError : RoutePlanningAction()

    data class ShowSelectFieldForPatternDialog(val navPattern: NavPattern) : RoutePlanningAction()
}
