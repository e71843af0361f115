/*
 * Lists the signals sent back to the headland screen: error notices, tutorial dialogs, a measure
 * dialog and finishing.
 */
package com.lanvilin.task_manager.fields.headland

import com.lanvilin.task_manager.fields.headland.view.InfoDialogPage

sealed class HeadlandEvents {
    data object NotValidHeadlandError : HeadlandEvents()
    data object ShowNotEnoughPointsError : HeadlandEvents()
    data object ShowUnableAddPointAtTheMiddle : HeadlandEvents()
    data object PointsLimitExceeded : HeadlandEvents()

    data object ShowExceptionError: HeadlandEvents()

    class ShowTutorialDialog(val dialogPages: List<InfoDialogPage>): HeadlandEvents()
    class ShowTutorialDialogOnStart(val dialogPages: List<InfoDialogPage>): HeadlandEvents()

    /**
     * Carries the current value as an Int in system units; this class does no conversion.
     */
    class ShowEditMeasureDialog(
        val currentValueInSystemUnits: Int
    ) : HeadlandEvents()

    class Finish(val save: Boolean) : HeadlandEvents()
}
