/*
 * Defines the closed set of user and setup events for the route planning screen, each one an
 * IViewEvent. Because the hierarchy is sealed, code that branches on an event with when can cover
 * every case without an else. U-turn parameter changes sit under their own sealed subclass, so
 * they can be matched as one branch or one by one. Events with a payload are data classes, so two
 * events with equal fields compare equal.
 */
package com.lanvilin.gps_guidance.ui.route_planning

import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.usecase.multi_headland.MultiHeadlandAvailabilityResult
import com.lanvilin.domain.usecase.u_turn.UTurnAvailabilityResult
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.UTurnParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.passbuilder.u_turn.common.TurnSide
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class RoutePlanningEvent : IViewEvent {

    /**
     * Carries all the starting state in one event. The nullable fieldId, uturnParams, pattern and
     * selectedHeadland allow a start with nothing chosen, while the availability results and the
     * flags must always be supplied.
     */
    data class SetInitialData(
        val fieldId: Int?,
        val uturnParams: UTurnParam?,
        val pattern: NavPattern?,
        val selectedTab: RoutPlanningFragmentKey,
        val selectedHeadland: SelectedHeadland?,
        val uturnAvailable: UTurnAvailabilityResult,
        val selctedHeadlandTypedArea: HeadlandTypedArea,
        val isWheelAngleCalibrated: Boolean,
        val curveAvailable: Boolean,
        val multiHeadlandAvailable: MultiHeadlandAvailabilityResult,
        val isAsymmetricImplement: Boolean,
        val isReversibleImplement: Boolean,
        val isTramLineUsed: Boolean,
    ) : RoutePlanningEvent()

    /**
     * Has no payload, and the explicit toString makes logs show just the bare name.
     */
    data object LoadRoutePlanningParams : RoutePlanningEvent() {
        override fun toString(): String = "LoadRoutePlanningParams"
    }

    /**
     * Nesting these under one sealed parent lets a handler catch every U-turn setting change with
     * a single is check. Radius, time and speed are Double values and pass counts are Int, with no
     * range enforced here.
     */
    sealed class UTurnParametersEvent : RoutePlanningEvent() {
        data class SetTurnRadius(val turnRadius: Double) : UTurnParametersEvent()
        data class SetRotationTime(val rotationTime: Double) : UTurnParametersEvent()
        data class SetRotationSpeed(val rotationSpeed: Double) : UTurnParametersEvent()
        data class SetInitialPass(val initialPass: Int) : UTurnParametersEvent()
        data class SetSkipPasses(val skipPasses: Int) : UTurnParametersEvent()
        data class SetTurnSide(val turnSide: TurnSide) : UTurnParametersEvent()
        data class SetIsTurnOnField(val isUTurnOnField: Boolean) : UTurnParametersEvent()
        data class Enable(val isEnabled: Boolean) : UTurnParametersEvent()

    }

    data class OnPatternClick(val navPattern: NavPattern) : RoutePlanningEvent()

    /**
     * Kept apart from OnPatternClick so that a tap on an unavailable pattern can be handled
     * differently from a normal selection.
     */
    data class OnUnavailablePatternClick(
        val navPattern: NavPattern
    ) : RoutePlanningEvent()

    data object OnPatternResolveClick : RoutePlanningEvent() {
        override fun toString(): String = "OnPatternResolveClick"
    }

    data class UpdateSelectedHeadland(val selectedHeadland: FieldHeadLand) : RoutePlanningEvent()

    /**
     * Delete and edit identify a headland only by its Int id, whereas UpdateSelectedHeadland
     * passes the whole FieldHeadLand.
     */
    data class DeleteHeadland(val headlandId: Int) : RoutePlanningEvent()
    data class EditHeadland(val headlandId: Int) : RoutePlanningEvent()

    data class UpdateHeadlandTypedArea(val headlandTypedArea: HeadlandTypedArea) : RoutePlanningEvent()
    data object AddHeadland : RoutePlanningEvent() {
        override fun toString(): String = "AddHeadland"
    }

    data object ExpandAdvancedParams : RoutePlanningEvent() {
        override fun toString(): String = "ExpandAdvancedParams"
    }

    data object OnUTurnResolveClick : RoutePlanningEvent() {
        override fun toString(): String = "OnUTurnResolveClick"
    }
    data object OnHeadlandResolveClick : RoutePlanningEvent() {
        override fun toString(): String = "OnHeadlandResolveClick"
    }

}
