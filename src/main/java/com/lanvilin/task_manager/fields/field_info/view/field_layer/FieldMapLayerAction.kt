/*
 * Defines the events that the field map layer screen emits as ISingleAction values. They open a
 * layer by id, or confirm its deletion by id and name. They open the subscription screen, report
 * upload failure, success, general or connectivity errors, and start an import from a URI string.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import com.lanvilin.ui.android_components.mvi.ISingleAction

sealed class FieldMapLayerAction : ISingleAction {
    data class OpenFieldMapLayerActivity(
        val fieldMapLayerId: Int
    ) : FieldMapLayerAction()

    data class ShowDeleteMapLayerDialog(
        val fieldMapLayerId: Int,
        val layerName: String
    ) : FieldMapLayerAction()

    data object OpenSubscription : FieldMapLayerAction()

    data class ShowMapUploadFailed(
        val message: String
    ) : FieldMapLayerAction()

    data object ShowGeneralError : FieldMapLayerAction()

    data class OnImport(
        val fieldUri: String
    ) : FieldMapLayerAction()

    data class ShowSuccessLoaded(
        val message: String
    ) : FieldMapLayerAction()

    data object ShowInternetConnectionDialog : FieldMapLayerAction()
}
