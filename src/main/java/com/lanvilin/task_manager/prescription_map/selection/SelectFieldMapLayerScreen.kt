/*
 * Renders a screen for choosing one of a field's map layers: a map preview with an optional legend
 * overlay, next to or above a list of layers. SelectFieldMapLayerScreen picks a side-by-side
 * layout on tablets and a stacked one otherwise. Both layouts read the same state object and turn
 * clicks into events, never changing selection or deleting anything themselves. The list shows a
 * spinner while loading, an empty-state message when there are no layers, and otherwise one card
 * per layer. The legend pairs each zone's color, parsed from a hex string with a grey fallback,
 * with its description.
 */
package com.lanvilin.task_manager.prescription_map.selection

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.task_manager.core.extension.titleCaseFirstCharIfItIsLowercase
import com.lanvilin.task_manager.fields.field_info.view.field_layer.FieldMapLayerItem
import com.lanvilin.task_manager.prescription_map.edit.FieldLayerMap
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

@Composable
fun SelectFieldMapLayerScreen(
    state: SelectFieldMapLayerState,
    paddingValues: PaddingValues,
    event: (SelectFieldMapLayerEvent) -> Unit
) {

    // The caller's padding is applied once on this outer box, so each layout fills only the area
    // that remains.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
        contentAlignment = Alignment.TopStart
    ) {
        // The layout depends only on isTablet(), not on the current orientation. A phone held
        // sideways still gets the stacked layout.
        if (isTablet())
            FieldMapLayerSelectionListLandscape(state, event)
        else
            FieldMapLayerSelectionListPortrait(state, event)
    }
}

@Composable
fun FieldMapLayerSelectionListPortrait(
    state: SelectFieldMapLayerState, event: (SelectFieldMapLayerEvent) -> Unit
) {


    // The selection is read once so that the map, the legend and the list in this pass all
    // describe the same layer. layerLegend is null when no layer is selected, and the legend
    // overlay is then skipped.
    val selectedFieldMapData = state.selectedFieldMapData
    val layerLegend = selectedFieldMapData?.layerLegend
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // The map box and the list below each have weight 1f, so they split the column height in
        // half.
        Box(modifier = Modifier.weight(1f)) {
            FieldLayerMap(
                fieldMapLayerEntity = selectedFieldMapData?.fieldMapLayer,
                prescriptionBounds = state.getFieldMapLayerLineString(),
                fieldPerimeter = state.fieldInfo?.perimeter,
                mapType = state.mapType,
                cropColor = state.cropColor
            )
            // A non-null layerLegend also proves selectedFieldMapData is non-null, which is why
            // its fields are read below without safe calls.
            if (layerLegend != null) {
                LayerLegendMapWidget(
                    modifier = Modifier
                        .padding(PaddingsDefaults.paddingSmall)
                        .align(Alignment.TopStart),
                    valueName = selectedFieldMapData.fieldMapLayer.valueName,
                    valueMeasurement = selectedFieldMapData.fieldMapLayer.valueMeasurement,
                    layerLegendList = layerLegend,
                )
            }
        }

        // fieldName falls back to an empty string while fieldInfo is null, so the empty-state text
        // still formats.
        FieldMapLayerSelectionList(
            modifier = Modifier
                .weight(1f)
                .fillMaxHeight(),
            fieldLayerDataList = state.layerMapData,
            selectedFieldMapData = selectedFieldMapData,
            loading = state.isLoading,
            fieldName = state.fieldInfo?.fieldName ?: "",
            onItemClick = { layerMapId ->
                event(SelectFieldMapLayerEvent.SetSelectedFieldMapLayer(layerMapId))
            },
            onDeleteClick = { layerMapId, layerName ->
                event(
                    SelectFieldMapLayerEvent.OnDeleteClicked(
                        layerId = layerMapId, layerName = layerName
                    )
                )
            },
        )
    }
}

@Composable
fun FieldMapLayerSelectionListLandscape(
    state: SelectFieldMapLayerState, event: (SelectFieldMapLayerEvent) -> Unit
) {


    val selectedFieldMapData = state.selectedFieldMapData
    val layerLegend = selectedFieldMapData?.layerLegend
    // In the row the list comes first with weight 1f and the map second with weight 2f, so the
    // list takes the start third and the map the other two thirds.
    Row(
        modifier = Modifier.fillMaxSize()
    ) {

        FieldMapLayerSelectionList(
            modifier = Modifier
                .weight(1f),
            fieldLayerDataList = state.layerMapData,
            selectedFieldMapData = selectedFieldMapData,
            loading = state.isLoading,
            fieldName = state.fieldInfo?.fieldName ?: "",
            onItemClick = { layerMapId ->
                event(SelectFieldMapLayerEvent.SetSelectedFieldMapLayer(layerMapId))
            },
            onDeleteClick = { layerMapId, layerName ->
                event(
                    SelectFieldMapLayerEvent.OnDeleteClicked(
                        layerId = layerMapId, layerName = layerName
                    )
                )
            },
        )
        Box(
            modifier = Modifier.weight(2f),
        ) {
            FieldLayerMap(
                fieldMapLayerEntity = selectedFieldMapData?.fieldMapLayer,
                prescriptionBounds = state.getFieldMapLayerLineString(),
                fieldPerimeter = state.fieldInfo?.perimeter,
                mapType = state.mapType,
                cropColor = state.cropColor
            )
            if (layerLegend != null) {
                LayerLegendMapWidget(
                    modifier = Modifier
                        .padding(PaddingsDefaults.paddingSmall)
                        .align(Alignment.TopStart),
                    valueName = selectedFieldMapData.fieldMapLayer.valueName,
                    valueMeasurement = selectedFieldMapData.fieldMapLayer.valueMeasurement,
                    layerLegendList = layerLegend,
                )
            }
        }

    }
}

@Composable
fun FieldMapLayerSelectionList(
    modifier: Modifier = Modifier,
    fieldLayerDataList: List<FieldLayerData>,
    selectedFieldMapData: FieldLayerData?,
    loading: Boolean,
    fieldName: String,
    onItemClick: (fieldMapLayerId: Int) -> Unit,
    onDeleteClick: (fieldMapLayerId: Int, layerName: String) -> Unit
) {
    // The branches exclude each other and loading is checked first, so a list that still holds
    // earlier layers is hidden behind the spinner until loading ends.
    if (loading)
        LoadingList(
            modifier = modifier,
        )
    else if (fieldLayerDataList.isEmpty())
        FieldMapLayerEmptyList(
            modifier = modifier,
            fieldName = fieldName
        )
    else {
        LazyColumn(
            modifier = modifier,
            contentPadding = PaddingValues(PaddingsDefaults.paddingMedium),
        ) {
            // Item keys are list positions, so a key identifies a slot in the list rather than a
            // particular layer.
            fieldLayerDataList.forEachIndexed { index, fieldLayerData ->
                item(
                    key = index
                ) {
                    // The row works out its own selected flag by comparing layer ids, so callers
                    // pass the whole selected layer rather than a boolean.
                    fieldMapLayerListRow(
                        fieldLayerData,
                        selectedFieldMapData,
                        onItemClick,
                        onDeleteClick
                    )
                }
            }
        }
    }
}

@Composable
fun LoadingList(modifier: Modifier = Modifier) {
    // Fills whatever area the caller's modifier allows and centers the spinner in it both ways.
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator()
    }
}

@Composable
fun FieldMapLayerEmptyList(modifier: Modifier = Modifier, fieldName: String) {
    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_empty_folder),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
        // The field name is inserted into the string resource, so an empty name still yields the
        // sentence, just without a field.
        Text(
            text = stringResource(R.string.crop_history_empty_list_for_field, fieldName),
            modifier = Modifier.padding(PaddingsDefaults.paddingLarge),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun FieldMapLayerSelectionItem(
    fieldLayerData: FieldLayerData,
    selected: Boolean,
    onItemClick: (fieldMapLayerId: Int) -> Unit,
    onDeleteClick: (fieldMapLayerId: Int, layerName: String) -> Unit
) {

    // Keying remember on selected recreates the state whenever the argument changes, so the card
    // always shows the current selection. Nothing in this code writes to the state otherwise.
    val isSelected = remember(selected) { mutableStateOf(selected) }
    BeeSelectableOutlinedCard(
        selected = isSelected.value,
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .padding(vertical = PaddingsDefaults.paddingExtraSmall)
            .clickable(onClick = { onItemClick(fieldLayerData.fieldMapLayer.id) })
    ) {

        FieldMapLayerItem(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.asb_xsmall_margin)),
            mapLayer = fieldLayerData.fieldMapLayer,
            onItemClick = onItemClick,
            onDeleteClick = onDeleteClick
        )
    }
}

@Composable
fun LayerLegendMapWidget(
    modifier: Modifier = Modifier,
    valueName: String = "",
    valueMeasurement: String = "",
    layerLegendList: List<LayerLegendEntity>,
) {
    // The card uses the theme's secondary color as its background, and all text inside uses the
    // surface color.
    OutlinedCard(
        modifier = modifier.wrapContentSize(),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors().copy(containerColor = MaterialTheme.colorScheme.secondary)
    ) {
        // The top spacer is paddingLarge tall and the bottom one paddingSmall, so the title sits
        // lower than the legend ends.
        Spacer(modifier = Modifier
            .wrapContentWidth()
            .height(PaddingsDefaults.paddingLarge))
        Text(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = PaddingsDefaults.paddingLarge),
            text = valueName.titleCaseFirstCharIfItIsLowercase(),
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.surface
        )
        Spacer(modifier = Modifier
            .wrapContentWidth()
            .height(PaddingsDefaults.paddingSmall))
        // The legend rows sit in a wrap-content lazy column inside the wrap-content card, so the
        // card sizes itself to the number of legend entries.
        LazyColumn(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = PaddingsDefaults.paddingLarge,
                    vertical = PaddingsDefaults.paddingSmall
                )
        ) {
            // As in the layer list, keys are positions, and every row gets the same unit string
            // from the layer.
            layerLegendList.forEachIndexed { index, layerLegend ->
                item(
                    key = index,
                ) {
                    layerLegendItem(
                        layerLegend = layerLegend, valueMeasurement = valueMeasurement
                    )
                }
            }
        }
        Spacer(modifier = Modifier
            .wrapContentWidth()
            .height(PaddingsDefaults.paddingSmall))
    }
}

/**
 * One row of the layer list: the layer's card, highlighted when it is the selected layer (same
 * field map layer id).
 */
@Composable
private fun fieldMapLayerListRow(
    fieldLayerData: FieldLayerData,
    selectedFieldMapData: FieldLayerData?,
    onItemClick: (fieldMapLayerId: Int) -> Unit,
    onDeleteClick: (fieldMapLayerId: Int, layerName: String) -> Unit,
) {
    FieldMapLayerSelectionItem(
        fieldLayerData = fieldLayerData,
        selected = selectedFieldMapData?.fieldMapLayer?.id == fieldLayerData.fieldMapLayer.id,
        onItemClick = onItemClick,
        onDeleteClick = onDeleteClick,
    )
}

/**
 * One legend row on the map widget: the zone color and the zone's description with the layer's
 * unit.
 */
@Composable
private fun layerLegendItem(
    layerLegend: LayerLegendEntity,
    valueMeasurement: String,
) {
    // Keying remember on the hex string means parsing runs again only when a legend entry's color
    // text changes.
    val color = remember(layerLegend.color) { legendColor(layerLegend.color) }
    Row(
        modifier = Modifier
            .wrapContentSize()
            .padding(vertical = PaddingsDefaults.paddingExtraSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(16.dp)
                .background(color, CircleShape)
        )
        Spacer(modifier = Modifier.width(PaddingsDefaults.paddingSmall))
        // Blank parts are dropped before joining. A description of "10-20" with unit "kg/ha" gives
        // "10-20 kg/ha", a blank description gives just "kg/ha", and two blank parts give an empty
        // label.
        Text(
            text = listOfNotNull(layerLegend.description?.takeIf { it.isNotBlank() }, valueMeasurement.takeIf { it.isNotBlank() })
                .joinToString(" "),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.surface,
        )
    }
}

/**
 * Legend colors come as hex with or without the leading '#' ("#RRGGBB", "AARRGGBB"); a color that
 * cannot be read is drawn grey.
 */
private fun legendColor(hex: String): Color {
    // The '#' is added only when missing, so "FF0000" and "#FF0000" both become "#FF0000". A color
    // name such as "red" also gets the prefix and so is read as hex.
    val value = if (hex.startsWith("#")) hex else "#$hex"
    // Android's parseColor throws IllegalArgumentException on text it cannot read, such as "#red"
    // or a wrong number of hex digits. runCatching turns that into grey instead of letting the
    // composition crash.
    return runCatching { Color(android.graphics.Color.parseColor(value)) }.getOrDefault(Color.Gray)
}
