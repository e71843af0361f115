/*
 * Compose views for editing a field headland: a distance field with its measurement dialog, an
 * undo/delete/redo bar, the management panel, the headland type toggles and a map layer dropdown.
 * None of them holds the headland data. They read plain parameters or HeadlandState and report
 * every user action as a HeadLandViewmodelUserEvent through the uiEvent callback. ManagementPanel
 * nests HandledTypeSwitcher, which builds three HandlandToggle views, together with DistancePanel
 * and the name field. DistancePanel only sends OnEditDistance. A new distance is sent only by
 * MeasurementsDialog, as OnSetDistance, on each of its three ways of closing.
 */
package com.lanvilin.task_manager.fields.headland.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.lanvilin.asb_connect.presentation.common.view.input.MeasurementsInputView
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.vehicle.LengthUnits
import com.lanvilin.task_manager.fields.headland.HeadLandViewmodelUserEvent
import com.lanvilin.task_manager.fields.headland.HeadlandState
import com.lanvilin.task_manager.fields.headland.SaveHeadlandErrors
import com.lanvilin.task_manager.fields.headland.TutorialDialogTypes
import com.lanvilin.task_manager.utils.hasSingleElement
import com.lanvilin.task_manager.view.FaqItem
import com.lanvilin.task_manager.view.GeneralEditText
import com.lanvilin.task_manager.view.OverflowMenu
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.google.android.gms.maps.GoogleMap
import com.alvorix.lanvilin.R

/**
 * Layer entries for MapLayerMenu, each pairing a caption, a GoogleMap map type constant, an icon
 * and the tint used when that layer is active. Inside MapLayerMenu the parameter of the same name
 * hides this list, so it is shown only when a caller passes it in.
 */
val menuItems = listOf(
    MenuItemData(
        titleRes = R.string.layersmenu_normal,
        mapType = GoogleMap.MAP_TYPE_NORMAL,
        iconRes = R.drawable.normal_layer,
        selectedColor = R.color.map_layer_icon_normal_type_tint
    ),
    MenuItemData(
        titleRes = R.string.layersmenu_hybrid,
        mapType = GoogleMap.MAP_TYPE_HYBRID,
        iconRes = R.drawable.hybrid_layer,
        selectedColor = R.color.map_layer_icon_hybrid_type_tint
    ),
    MenuItemData(
        titleRes = R.string.layersmenu_satellite,
        mapType = GoogleMap.MAP_TYPE_SATELLITE,
        iconRes = R.drawable.sattelite_layer,
        selectedColor = R.color.map_layer_icon_satellite_type_tint
    )
)

/**
 * Shows the headland width as a text field that cannot be typed into, because a transparent box on
 * top takes every tap and calls onClick. For example, value 12 and postfix "m" display as "12 m".
 */
@Composable
fun DistancePanel(
    modifier: Modifier,
    value: Int,
    distanceUnitsPostfix: String,
    errors: Set<SaveHeadlandErrors> = setOf(),
    onClick: () -> Unit = {}
) {
    // Both flags are read from the same errors set, so a caller can pass several errors at once.
    val isEmptyDistanceError = errors.contains(SaveHeadlandErrors.EmptyDistanceError)
    val isTooBigDistanceError = errors.contains(SaveHeadlandErrors.TooBigDistanceError)
    Box(
        modifier = modifier
            .height(dimensionResource(R.dimen.headland_distance_item_height)),
        contentAlignment = Alignment.Center
    ) {
        GeneralEditText(
            modifier = Modifier.fillMaxWidth(),
            value = "$value $distanceUnitsPostfix",
            hint = stringResource(R.string.headland_segment_width_label),
            errorMessage = when {
                // The when checks the empty-distance error first, so if errors holds both
                // EmptyDistanceError and TooBigDistanceError only the zero-distance message is
                // shown. With neither error, an empty message is passed.
                isEmptyDistanceError -> stringResource(R.string.headland_zero_distance_warn_error)
                isTooBigDistanceError -> stringResource(R.string.headland_too_big_distance_error)
                else -> ""
            },
            enabled = true
        )
        // Transparent overlay that takes the clicks instead of the text field
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable { onClick() }
        )
    }
}

/**
 * Undo, delete-point and redo bar. It draws nothing at all while uiState.fieldHeadLand is null, so
 * it appears only once a headland exists.
 */
@Composable
fun HistoryPanel(
    modifier: Modifier = Modifier,
    uiState: HeadlandState,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit
) {
    if (uiState.fieldHeadLand != null) {
        // Sets the content color to surface so the icons stand out against the secondary
        // background of the row, without giving each Icon its own tint.
        CompositionLocalProvider(
            LocalContentColor provides MaterialTheme.colorScheme.surface
        ) {
            Row(
                modifier = modifier
                    .background(MaterialTheme.colorScheme.secondary),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // None of the three buttons can be used while the headland type is RING. Undo also
                // needs historyPanelData.canUndo to be true.
                IconButton(
                    onClick = { uiEvent(HeadLandViewmodelUserEvent.OnUndo) },
                    modifier = Modifier.fillMaxHeight(),
                    enabled = (uiState.fieldHeadLand.headLandType != HeadLandType.RING) && (uiState.historyPanelData.canUndo)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_undo),
                        contentDescription = null
                    )
                }
                // Delete is enabled only when a point is selected, and it sends only the event,
                // not the point. The view model is expected to know the selection.
                IconButton(
                    onClick = { uiEvent(HeadLandViewmodelUserEvent.OnDeleteSelectedPoint) },
                    modifier = Modifier.fillMaxHeight(),
                    enabled = (uiState.fieldHeadLand.headLandType != HeadLandType.RING) && (uiState.selectedPoint != null)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_delete),
                        contentDescription = null
                    )
                }
                // Redo follows the same rule as undo, using canRedo.
                IconButton(
                    onClick = { uiEvent(HeadLandViewmodelUserEvent.OnRedo) },
                    modifier = Modifier.fillMaxHeight(),
                    enabled = (uiState.fieldHeadLand.headLandType != HeadLandType.RING) && (uiState.historyPanelData.canRedo)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_redo),
                        contentDescription = null
                    )
                }
            }
        }
    }
}

/**
 * Full-screen dialog for entering the headland distance. Closing it always sends the value: a
 * system dismiss, a tap on the dimmed area and the Save button each send OnSetDistance with
 * currentMeasureValue and then call onDismiss. No path closes it without saving.
 */
@Composable
fun MeasurementsDialog(
    value: Int,
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit,
    lengthUnits: LengthUnits,
    onDismiss: () -> Unit
) {
    // Starts at value and then holds the local edits. remember has no key, so a new value passed
    // while the dialog is open does not reset what the user typed.
    var currentMeasureValue by remember { mutableStateOf(value) }
    // Platform default width is turned off so the scrim Box below can fill the whole screen.
    Dialog(
        onDismissRequest = {
            uiEvent(HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureValue))
            onDismiss()
        },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Full-size dimmed backdrop. Any tap that reaches this detector sends OnSetDistance with
        // the current value, just like Save, so a tap outside the card commits rather than
        // cancels.
        Box(
            modifier = Modifier
                .pointerInput(Unit) {
                    detectTapGestures {
                        uiEvent(HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureValue))
                        onDismiss()
                    }
                }
                .background(colorResource(R.color.dialog_default_background_tint))
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .background(
                        color = MaterialTheme.colorScheme.background,
                        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
                    )
            ) {
                // factory runs when the view is created and seeds it with the initial value.
                // update runs on each recomposition and sets the listener again, so the lambda
                // always writes to this dialog's currentMeasureValue. The listener's value goes
                // through toInt, so OnSetDistance always carries an Int.
                AndroidView(
                    factory = { context ->
                        MeasurementsInputView(context).apply {
                            setNumber(
                                value = value.toDouble(),
                                units = lengthUnits,
                                showDefaultValue = false
                            )
                        }
                    },
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.asb_custom_input_width))
                        .height(dimensionResource(R.dimen.headland_measure_dialog_height)),
                    update = { view ->
                        view.onValueChangeListener = { currentMeasureValue = it.toInt() }
                    }
                )
                // Save button. Its shape rounds only the bottom corners so that it fits the bottom
                // of the card.
                Box(
                    modifier = Modifier
                        .width(dimensionResource(R.dimen.asb_custom_input_width))
                        .background(
                            color = colorResource(R.color.map_headland_button_background),
                            shape = RoundedCornerShape(
                                bottomStart = dimensionResource(R.dimen.corner_radius_small),
                                bottomEnd = dimensionResource(R.dimen.corner_radius_small)
                            )
                        )
                        .clickable {
                            uiEvent(HeadLandViewmodelUserEvent.OnSetDistance(currentMeasureValue))
                            onDismiss()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.common_save),
                        modifier = Modifier
                            .padding(vertical = PaddingsDefaults.paddingExtraLarge),
                        style = MaterialTheme.typography.labelLarge
                    )
                }
            }
        }
    }
}

/**
 * Side panel for setting up a headland: type switcher, distance, name and three tutorial links.
 * Every change is passed on through uiEvent. The errors set drives both the distance message and
 * the name message.
 */
@Composable
fun ManagementPanel(
    modifier: Modifier = Modifier,
    headlandName: String,
    value: Int,
    mode: HeadLandType,
    unitDimensionPostfix: String,
    errors: Set<SaveHeadlandErrors> = setOf(),
    uiEvent: (HeadLandViewmodelUserEvent) -> Unit
) {
    Column(
        modifier = modifier.padding(PaddingsDefaults.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content takes the space left in the outer column and scrolls, so the tutorial links
        // stay reachable on short screens.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            Text(
                text = stringResource(R.string.headland_type_switcher_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            HandledTypeSwitcher(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                selectedType = mode,
                onToggled = { uiEvent(HeadLandViewmodelUserEvent.OnToggleMode(it)) }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingExtraLarge))
            // Tapping the distance sends OnEditDistance. The number itself changes only when a
            // later OnSetDistance comes back from the measurement dialog.
            DistancePanel(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                value = value,
                distanceUnitsPostfix = unitDimensionPostfix,
                errors = errors,
                onClick = { uiEvent(HeadLandViewmodelUserEvent.OnEditDistance) }
            )
            // Each keystroke sends OnUpdateName with the full text. maxLength 30 is passed on to
            // GeneralEditText, and the empty-name message shows only when errors contains
            // NameError.
            GeneralEditText(
                modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium),
                value = headlandName,
                hint = stringResource(R.string.headland_name_field_hint),
                errorMessage = if (errors.contains(SaveHeadlandErrors.NameError)) {
                    stringResource(R.string.headland_name_empty_field_error)
                } else {
                    ""
                },
                onValueChange = { uiEvent(HeadLandViewmodelUserEvent.OnUpdateName(it)) },
                maxLength = 30
            )
            Spacer(modifier = Modifier.weight(1f))
            // The three tutorial links differ only in caption and in the TutorialDialogTypes value
            // they send with OnShowTutorialDialog.
            FaqItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.how_full_headland_button),
                onClick = {
                    uiEvent(
                        HeadLandViewmodelUserEvent.OnShowTutorialDialog(TutorialDialogTypes.FULL_AREA_DIALOG)
                    )
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingSmall))
            FaqItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.how_side_field_headland_button),
                onClick = {
                    uiEvent(
                        HeadLandViewmodelUserEvent.OnShowTutorialDialog(TutorialDialogTypes.SIDE_FIELD_DIALOG)
                    )
                }
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingSmall))
            FaqItem(
                modifier = Modifier.fillMaxWidth(),
                title = stringResource(R.string.how_segment_headland_button),
                onClick = {
                    uiEvent(
                        HeadLandViewmodelUserEvent.OnShowTutorialDialog(TutorialDialogTypes.SEGMENT_AREA_DIALOG)
                    )
                }
            )
        }
    }
}

/**
 * One selectable tile for a headland type, with a caption below. It is selected when currentType
 * equals type, and a click reports type through onToggle without changing anything locally. The
 * default icon is the ring icon, so the RING tile in HandledTypeSwitcher passes no iconRes.
 */
@Composable
fun HandlandToggle(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ring_headland_icon,
    currentType: HeadLandType,
    type: HeadLandType,
    onToggle: (HeadLandType) -> Unit = {}
) {
    val primaryColor = MaterialTheme.colorScheme.primary
    // The selected fill is onPrimaryContainer at 20% alpha, so the icon stays visible through it.
    val primaryContainerColor = MaterialTheme.colorScheme.onPrimaryContainer.copy(0.2f)
    val outlineVariantColor = MaterialTheme.colorScheme.outlineVariant
    val surfaceColor = MaterialTheme.colorScheme.surface
    // Keyed on currentType only, so the flag is worked out again when the selection changes. A
    // tile whose type changed while currentType stayed the same would keep its old flag.
    val isSelected = remember(currentType) {
        mutableStateOf(currentType == type)
    }
    Column(modifier = modifier) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(
                    if (isSelected.value) {
                        primaryContainerColor
                    } else {
                        surfaceColor
                    },
                    MaterialTheme.shapes.small
                )
                .border(
                    dimensionResource(
                        if (isSelected.value) {
                            R.dimen.stroke_selected
                        } else {
                            R.dimen.stroke_default
                        }
                    ),
                    if (isSelected.value) {
                        primaryColor
                    } else {
                        outlineVariantColor
                    },
                    MaterialTheme.shapes.small
                )
                .clip(MaterialTheme.shapes.small)
                .clickable { onToggle(type) },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.fillMaxHeight(0.7f)
            )
        }
        // The when has no else branch, so it compiles only because these three cases cover every
        // HeadLandType. A new type would need its own caption here.
        val text = when (type) {
            HeadLandType.RING -> stringResource(R.string.headland_ring_button_caption)
            HeadLandType.SIDE_FIELD -> stringResource(R.string.headland_side_field_button_caption)
            HeadLandType.SIDE_LINE -> stringResource(R.string.headland_segment_button_caption)
        }
        Text(text = text, modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall)
    }
}

/**
 * Row of three equal-width tiles for RING, SIDE_FIELD and SIDE_LINE. All of them get the same
 * selectedType, so at most one is highlighted. The highlight moves only when the parent passes a
 * new selectedType after onToggled.
 */
@Composable
fun HandledTypeSwitcher(
    modifier: Modifier = Modifier,
    selectedType: HeadLandType,
    onToggled: (HeadLandType) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingLarge),
        verticalAlignment = Alignment.Top
    ) {
        HandlandToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_toggle_mode_button_height))
                .weight(1f),
            currentType = selectedType,
            type = HeadLandType.RING,
            onToggle = onToggled
        )
        HandlandToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_toggle_mode_button_height))
                .weight(1f),
            currentType = selectedType,
            type = HeadLandType.SIDE_FIELD,
            iconRes = R.drawable.side_headland_icon,
            onToggle = onToggled
        )
        HandlandToggle(
            modifier = Modifier
                .height(dimensionResource(R.dimen.headland_toggle_mode_button_height))
                .weight(1f),
            currentType = selectedType,
            type = HeadLandType.SIDE_LINE,
            iconRes = R.drawable.segment_headland_icon,
            onToggle = onToggled
        )
    }
}

/**
 * One row of the layer menu. The icon takes selectedColor when isSelected and is otherwise
 * onSurface at 40% alpha, while the title color never changes.
 */
@Composable
fun MapDropdownItem(
    @DrawableRes iconRes: Int,
    title: String,
    isSelected: Boolean,
    selectedColor: Color = MaterialTheme.colorScheme.primary
) {
    Row(
        modifier = Modifier
            .padding(dimensionResource(R.dimen.half_side_padding)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.half_side_padding)),
        verticalAlignment = Alignment.Top
    ) {
        val painter = painterResource(id = iconRes)
        Icon(
            painter = painter,
            contentDescription = "map layers icon",
            modifier = Modifier
                .size(dimensionResource(R.dimen.headland_map_layer_icon_size)),
            tint = if (isSelected) {
                selectedColor
            } else {
                MaterialTheme.colorScheme.onSurface.copy(0.4f)
            }
        )
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * Lists each menuItems entry. The entry whose mapType equals selectedMode is drawn as selected. A
 * click reports that entry's mapType and then calls the callback that OverflowMenu passes to this
 * content.
 */
@Composable
@Deprecated("Use CommonMapLayerMenu")
fun MapLayerMenu(
    selectedMode: Int,
    menuItems: List<MenuItemData>,
    onModeChanged: (Int) -> Unit
) {
    OverflowMenu(
        iconRes = R.drawable.map_layers_icon
    ) { callback: () -> Unit ->
        menuItems.forEach { menuItem ->
            DropdownMenuItem(
                text = {
                    MapDropdownItem(
                        iconRes = menuItem.iconRes,
                        title = stringResource(menuItem.titleRes),
                        isSelected = menuItem.mapType == selectedMode,
                        selectedColor = colorResource(menuItem.selectedColor)
                    )
                },
                onClick = {
                    onModeChanged(menuItem.mapType)
                    callback()
                }
            )
        }
    }
}

/**
 * Builds a range label from the item count. Both 0 and 1 give "1-?", and for example 4 gives
 * "1-4".
 */
fun buildAreaItemTitle(itemCount: Int): String =
    if (itemCount == 0 || itemCount == 1) "1-?" else "1-$itemCount"

/**
 * Composable because stringResource needs a composition. It returns the points tip only when
 * hasSingleElement is true for items, and an empty string otherwise, including for an empty list.
 */
@Composable
fun getAreaItemSubtitle(items: List<Any>): String =
    if (items.hasSingleElement()) {
        stringResource(R.string.headlands_points_tip)
    } else {
        ""
    }
