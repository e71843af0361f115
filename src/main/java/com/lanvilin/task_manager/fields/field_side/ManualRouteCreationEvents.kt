/*
 * Closed set of outcomes for manual route creation: a finish result plus error and info prompts.
 */
package com.lanvilin.task_manager.fields.field_side

sealed class ManualRouteCreationEvents {
    /**
     * savedId defaults to null, so a finish without a saved id needs only result.
     */
    data class Finish(val result: Boolean, val savedId: Int? = null) : ManualRouteCreationEvents()
    data object ShowErrorMaximumAmountOfPoints : ManualRouteCreationEvents()
    data object ShowErrorPutPointsForSaving : ManualRouteCreationEvents()
    data object ShowErrorToast : ManualRouteCreationEvents()
    data object ShowInfoDialogGreeting : ManualRouteCreationEvents()
    data object ShowInfoDialogStraight : ManualRouteCreationEvents()
    data object ShowInfoDialogCopySide : ManualRouteCreationEvents()
}
