/*
 * Defines the events the add-implement screen's view emits in an MVI setup, each one an
 * IViewEvent. The events fall into sealed families: single-field edits, per-section parameter
 * edits, saving, tree navigation directions, step navigation, and implement or operation type
 * selection. Because every family is sealed, a `when` over AddImplementEvent or over any one
 * family can be checked for exhaustiveness. Adding a subclass therefore makes each such `when`
 * expression fail to compile until it handles the new case.
 */
package com.lanvilin.asb_connect.presentation.machinery.implement

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.entity.vehicle.HitchType
import com.lanvilin.domain.entity.vehicle.OffsetPosition
import com.lanvilin.domain.entity.vehicle.SectionEntity
import com.lanvilin.ui.android_components.mvi.IViewEvent

sealed class AddImplementEvent : IViewEvent {

    /**
     * Each subclass carries the new value of one implement field; Year carries a String rather
     * than a number.
     */
    sealed class Update : AddImplementEvent() {
        data class Name(val value: String) : Update()
        data class Brand(val value: String) : Update()
        data class Model(val value: String) : Update()
        data class Year(val value: String) : Update()
        data class ImplementTypeValue(val value: ImplementType) : Update()
        data class OperationTypeValue(val value: OperationType) : Update()
        data class Isobus(val value: Boolean) : Update()
        data class Measurements(val value: Double) : Update()
        data class UpdateOffsetPosition(val value: OffsetPosition) : Update()
        data class UpdateHitchType(val hitchType: HitchType) : Update()
        data class UpdateReverseType(val isReversible: Boolean) : Update()
    }

    /**
     * Section edits are kept apart from plain field edits; UpdateSectionValue carries a whole
     * SectionEntity, while the other subclasses carry one scalar each.
     */
    sealed class UpdateSectionParameters : AddImplementEvent() {
        data class UpdateSectionsAmount(val value: Int) : UpdateSectionParameters()
        data class UpdateAllSectionsWidth(val value: Double) : UpdateSectionParameters()
        data class UpdateSelectedSectionNumber(val value: Int) : UpdateSectionParameters()
        data class UpdateSectionValue(val value: SectionEntity) : UpdateSectionParameters()
        data class UpdateSectionOnOffStatus(val value: Boolean) : UpdateSectionParameters()
        data class UpdateSectionDisengageDistance(val value: Double) : UpdateSectionParameters()
        data class UpdateSectionDisengagePercentage(val value: Int) : UpdateSectionParameters()
        data class TryUpdateAllSectionsWidth(val value: Double) : UpdateSectionParameters()
    }

    object Save : AddImplementEvent()

    sealed class UpdateTreeNavigationDirections : AddImplementEvent() {
        data object UpdateSectionsStatus : UpdateTreeNavigationDirections()
        data object UpdateDetailsStep : UpdateTreeNavigationDirections()
    }

    sealed class Navigation : AddImplementEvent() {
        object Previous : Navigation()
        object Next : Navigation()
        object Complete : Navigation()
        /**
         * Step accepts only ImplementStep.Measurements, so the compiler rejects any other step
         * here; SectionStep accepts any ImplementStep.
         */
        data class Step(val step: ImplementStep.Measurements) : Navigation()
        data class SectionStep(val step: ImplementStep) : Navigation()
    }

    sealed class UpdateImplementType : AddImplementEvent() {
        data class UpdateSelectedImplementType(val implementType: ImplementType) : UpdateImplementType()
        data class UpdateSelectedOperationType(val operationType: OperationType) : UpdateImplementType()
        /**
         * This event carries no data, so one shared object instance serves every emission.
         */
        object LoadOperationAndImplementType : UpdateImplementType()
    }
}
