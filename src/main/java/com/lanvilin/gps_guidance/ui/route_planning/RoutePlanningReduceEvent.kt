/*
 * Defines the route planning screen's state transitions as a sealed set of reduce events, each
 * holding immutable data and turning a previous RoutePlanningState into a new one through copy.
 * Every reduce leaves the previous state unchanged and changes only the fields it names. One event
 * fills many fields at once, and the rest change one field each. Changing the headland typed area
 * also resets the selected headland.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.headland.FieldData
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.ui.android_components.mvi.IReduceEvent

/**
 * Being sealed, the events that can reduce RoutePlanningState are exactly the subclasses declared
 * here, so a when over them needs no else branch.
 */
sealed class RoutePlanningReduceEvent : IReduceEvent<RoutePlanningState> {

    data class SetInitialParams(
        val fieldId: Int?,
        val uturnParams: UTurnParameters,
        val curveAvailable: Boolean,
        val selectedPattern: NavPattern,
        val selectedTab: RoutPlanningFragmentKey,
        val selectedHeadland: SelectedHeadland?,
        val uturnAvailable: UTurnAvailabilityResult,
        val selctedHeadlandTypedArea: HeadlandTypedArea,
        val isWheelAngleCalibrated: Boolean,
        val multiHeaddlandAvailable: MultiHeadlandAvailabilityResult,
        val isAsymmetricImplement: Boolean,
        val isReversibleImplement: Boolean,
        val isTrammLineUsed: Boolean
    ) : RoutePlanningReduceEvent() {

        /**
         * Fields this event does not name, such as isUturnAdvancedParamsExpanded, fieldData and
         * headlands, keep their previous values. So calling it after SetFieldData or
         * SetHeadlandsData does not wipe their data.
         */
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                fieldId = fieldId,
                selectedTab = selectedTab,
                uturnParams = uturnParams,
                headlandTypedArea = selctedHeadlandTypedArea,
                curveAvailable = curveAvailable,
                selectedPattern = selectedPattern,
                selectedHeadland = selectedHeadland,
                uturnAvailable = uturnAvailable,
                multiHeadlandAvailable = multiHeaddlandAvailable,
                isWheelAngleCalibrated = isWheelAngleCalibrated,
                isAsymmetricImplement = isAsymmetricImplement,
                isReversibleImplement = isReversibleImplement,
                isTramLineUsed = isTrammLineUsed
            )
        }
    }

    data class UpdateWithSelectedPattern(val selectedPattern: NavPattern) : RoutePlanningReduceEvent() {

        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                selectedPattern = selectedPattern
            )
        }
    }

    data class UpdateWithUturnParams(val uturnParams: UTurnParameters) : RoutePlanningReduceEvent() {

        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                uturnParams = uturnParams
            )
        }
    }

    data class UpdateWithHeadlandTypedArea(val headlandTypedArea: HeadlandTypedArea) : RoutePlanningReduceEvent() {

        /**
         * A new typed area moves the selection back to FullWorkArea, so a headland picked under
         * the old area does not stay selected.
         */
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                headlandTypedArea = headlandTypedArea,
                selectedHeadland = SelectedHeadland.FullWorkArea
            )
        }
    }

    data class UpdateSelectedHeadland(val selectedHeadland: SelectedHeadland?) : RoutePlanningReduceEvent() {

        /**
         * A null selectedHeadland is stored as given, so the state can end up with no headland
         * selected at all.
         */
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                selectedHeadland = selectedHeadland
            )
        }
    }

    data class UpdateAdvancedParamsExpanded(val isExpanded: Boolean) : RoutePlanningReduceEvent() {

        /**
         * Only the expanded flag of the advanced U-turn parameters changes, and the parameters
         * themselves are left as they were.
         */
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                isUturnAdvancedParamsExpanded = isExpanded
            )
        }
    }

    data class SetFieldData(val fieldData: FieldData) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            return previousState.copy(
                fieldData = fieldData
            )
        }
    }

    data class SetHeadlandsData(val headlands: List<FieldHeadLand>) : RoutePlanningReduceEvent() {
        override fun reduce(previousState: RoutePlanningState): RoutePlanningState {
            // The list replaces the old one as a whole rather than being merged into it, so an
            // empty list leaves the state with no headlands.
            return previousState.copy(
                headlands = headlands
            )
        }
    }
}
