/*
 * Draws the dark top bar for the boundary screen in every mode except BOUNDARY_RECORDING. The home
 * icon, and in pause mode an extra icon button, go through the back dispatcher, so they follow the
 * activity's BackHandler. A map type change is saved through setMapTypePref and also sent to the
 * view model.
 */
package com.lanvilin.task_manager.fields.boundary_field

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.alvorix.lanvilin.R
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.mapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar

@Composable
internal fun BoundaryTopAppBarContent(
    state: State<BoundaryState>,
    activity: BoundaryRecordingActivity,
    setMapTypePref: (Int) -> Unit,
) {
    // While recording, nothing is composed, so the screen has no bar and no map layer menu.
    if (state.value.boundaryScreenMode != BoundaryScreenMode.BOUNDARY_RECORDING) {
        BeeDarkTopAppBar(
            title = {},
            navigationIcon = {
                HomeButtonIcon(
                    onClick = { activity.onBackPressedDispatcher.onBackPressed() }
                )
            },
            actions = {
                if (state.value.boundaryScreenMode == BoundaryScreenMode.BOUNDARY_PAUSE) {
                    // The empty content means this button takes space and handles clicks but draws
                    // nothing.
                    IconButton(
                        onClick = { activity.onBackPressedDispatcher.onBackPressed() },
                        content = {}
                    )
                }

                CommonMapLayerMenu(
                    selectedMode = state.value.mapType,
                    menuItems = mapTypeMenuItems,
                    onModeChanged = { selectedMapType ->
                        setMapTypePref(selectedMapType)
                        activity.viewModel.onUserEvent(
                            BoundaryInnerEvent.OnChangeMapMode(
                                selectedMapType
                            )
                        )
                    }
                )
                if (state.value.boundaryScreenMode == BoundaryScreenMode.FIELD_EDIT) {
                    // Save appears only in FIELD_EDIT mode and sends OnFieldSave to the view
                    // model.
                    BeeButton(
                        onClick = { activity.viewModel.onUserEvent(BoundaryInnerEvent.OnFieldSave) },
                        modifier = Modifier.wrapContentSize(),
                        content = { Text(text = stringResource(R.string.common_save)) },
                    )
                }
            },
        )
    }
}
