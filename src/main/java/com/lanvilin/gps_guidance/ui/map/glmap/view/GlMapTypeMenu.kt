/*
 * Shows a map-layers overflow menu for switching three map overlays on and off: crops, points of
 * interest and the prescription map. GlMapOverflowMenu reads each overlay's stored on/off value
 * from lanviLinSettings. It passes those values, the caller's three callbacks and the menu's
 * dismiss action to GlMapTypeContent. GlMapTypeContent keeps its own checked state per overlay,
 * draws a header with a close button and a row of three equal-width items, and reports each tap's
 * new value to the matching callback. The code here only reads settings; storing a changed value
 * is left to the callbacks.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanvilin.task_manager.prescription_map.edit.CommonOverflowMenu
import com.lanvilin.task_manager.prescription_map.edit.MapTypeItem
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.MapTileExtraType

@Composable
fun GlMapOverflowMenu(
    modifier: Modifier = Modifier,
    onCropClicked: (Boolean) -> Unit,
    onPrescriptionMapClicked: (Boolean) -> Unit,
    onPoiLayerClicked: (Boolean) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The content lambda receives the menu's dismiss action. Crops and POI use their enum
        // names as keys and default to on, while the prescription map uses a literal key and
        // defaults to off.
        CommonOverflowMenu(
            iconRes = R.drawable.map_layers_icon,
            color = IconButtonDefaults.iconButtonColors(
                contentColor = MaterialTheme.colorScheme.secondary
            )
        ) { dismiss ->
            GlMapTypeContent(
                cropsEnabled = lanviLinSettings.getPref(MapTileExtraType.CROPS.getName(), true),
                prescriptionEnabled = lanviLinSettings.getPref("map_prescription_type", false),
                poiEnabled = lanviLinSettings.getPref(MapTileExtraType.POI.getName(), true),
                onCropClicked = onCropClicked,
                onPrescriptionMapClicked = onPrescriptionMapClicked,
                onPoiLayerClicked = onPoiLayerClicked,
                onDismiss = dismiss
            )
        }
    }
}

/**
 * Each callback receives the value the item is switching to. The callbacks do not get the current
 * value.
 */
@Composable
fun GlMapTypeContent(
    cropsEnabled: Boolean,
    prescriptionEnabled: Boolean,
    poiEnabled: Boolean,
    onCropClicked: (Boolean) -> Unit,
    onPrescriptionMapClicked: (Boolean) -> Unit,
    onPoiLayerClicked: (Boolean) -> Unit,
    onDismiss: () -> Unit
) {
    // remember keeps these states across recompositions, so the incoming flags only set the
    // starting values. Later changes to cropsEnabled, prescriptionEnabled or poiEnabled are
    // ignored while this content stays in composition.
    var cropsChecked by remember { mutableStateOf(cropsEnabled) }
    var prescriptionChecked by remember { mutableStateOf(prescriptionEnabled) }
    var poiChecked by remember { mutableStateOf(poiEnabled) }
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the title take the remaining width, which pushes the close button
            // to the end of the row.
            Text(
                modifier = Modifier
                    .padding(horizontal = PaddingsDefaults.paddingLarge)
                    .weight(1f),
                text = stringResource(R.string.common_map_details),
                style = MaterialTheme.typography.titleMedium
            )
            // The button has no icon content of its own. A tap on it only calls onDismiss.
            BeeIconButton(onClick = onDismiss) { }
        }

        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The callback is called before the local flip, so it gets the new value. For example,
            // when cropsChecked is true, onCropClicked(false) runs first and then cropsChecked
            // becomes false.
            MapTypeItem(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_map_type_crop,
                title = stringResource(R.string.crop),
                selected = cropsChecked,
                onItemClick = {
                    onCropClicked(!cropsChecked)
                    cropsChecked = !cropsChecked
                }
            )
            // Listed second even though its callback is the last parameter, and it follows the
            // same order: report the new value, then flip.
            MapTypeItem(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_map_type_notes_poi,
                title = stringResource(R.string.poi),
                selected = poiChecked,
                onItemClick = {
                    onPoiLayerClicked(!poiChecked)
                    poiChecked = !poiChecked
                }
            )
            // Like the other two items, the checked state changes here and in the callback only,
            // so this code never rereads the stored setting after a tap.
            MapTypeItem(
                modifier = Modifier.weight(1f),
                iconRes = R.drawable.ic_map_type_prescription,
                title = stringResource(R.string.common_prescription_map),
                selected = prescriptionChecked,
                onItemClick = {
                    onPrescriptionMapClicked(!prescriptionChecked)
                    prescriptionChecked = !prescriptionChecked
                }
            )
        }
    }
}
