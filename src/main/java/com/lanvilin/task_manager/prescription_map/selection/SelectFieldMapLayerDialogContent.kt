package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanvilin.task_manager.prescription_map.edit.CommonMapLayerMenu
import com.lanvilin.task_manager.prescription_map.edit.mapTypeMenuItems
import com.lanvilin.task_manager.view.HomeButtonIcon
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeDarkTopAppBar
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.DefaultIntSharedPrefsDelegate

/**
 * The layer picker of SelectFieldMapLayerDialogFragment: a top bar (close, map type menu, select)
 * over the map and the layer list, plus the delete confirmation.
 *
 * A map type picked in the menu is written to the stored preference (mapTypePref) and sent to the
 * view model at once; Select sends Save, whose result the fragment handles.
 */
@Composable
internal fun SelectFieldMapLayerDialogContent(
    dialogOwner: SelectFieldMapLayerDialogFragment,
    showDeleteMapLayerDialog: MutableState<Pair<Int, String>?>,
    mapTypePref: DefaultIntSharedPrefsDelegate,
) {
    val viewModel = dialogOwner.viewModel
    val state by viewModel.state.collectAsState()
    var mapType by mapTypePref
    val event: (SelectFieldMapLayerEvent) -> Unit = remember(viewModel) {
        { event -> viewModel.sendEvent(event) }
    }

    Scaffold(
        topBar = {
            BeeDarkTopAppBar(
                title = { Text(text = stringResource(R.string.common_layers)) },
                navigationIcon = {
                    HomeButtonIcon { dialogOwner.dismiss() }
                },
                actions = {
                    CommonMapLayerMenu(
                        selectedMode = state.mapType,
                        menuItems = mapTypeMenuItems,
                        onModeChanged = {
                            mapType = it
                            event(SelectFieldMapLayerEvent.SetMapType(it))
                        }
                    )
                    Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
                    // Nothing can be chosen while the layers are still loading.
                    BeeButton(
                        modifier = Modifier.wrapContentSize(),
                        onClick = { event(SelectFieldMapLayerEvent.Save) },
                        enabled = !state.isLoading,
                    ) {
                        Text(text = stringResource(R.string.select))
                    }
                },
            )
        },
    ) { paddingValues ->
        SelectFieldMapLayerScreen(
            state = state,
            paddingValues = paddingValues,
            event = event,
        )
    }

    dialogOwner.HandleSelectFieldMapLayerDialog(
        showDeleteMapLayerDialog = showDeleteMapLayerDialog,
        event = event,
    )
}
