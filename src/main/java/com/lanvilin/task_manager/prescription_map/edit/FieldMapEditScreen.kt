/*
 * Builds the screen for viewing and renaming a prescription field map layer. The screen pairs a
 * map, showing the field outline and the layer image, with a panel holding the name field, layer
 * details and a zone legend. FieldMapLayerEditScreen picks a tablet or portrait layout. Both
 * layouts read one FieldMapLayerEditState and pass user actions up as LayerEditEvent values.
 * FieldLayerMap owns the camera and the downloaded overlay bitmap: it loads the image through
 * loadBitmap and draws it with FieldMapLayerOverlay and FieldPolygon. The map type composables at
 * the end show the codes in mapTypeMenuItems as a dropdown on tablets and as a bottom sheet on
 * phones.
 */
package com.lanvilin.task_manager.prescription_map.edit

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.core.graphics.drawable.toBitmap
import coil.ImageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.entity.layer.LayerLegendEntity
import com.lanvilin.task_manager.fields.field_side.view.centerOnFieldBounds
import com.lanvilin.task_manager.fields.field_side.nullIslandLatLng
import com.lanvilin.task_manager.fields.headland.view.MenuItemData
import com.lanvilin.task_manager.utils.toLatLongList
import com.lanvilin.task_manager.view.GeneralEditText
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults.paddingExtraLarge
import com.selrivel.core.ui.compose.theme.PaddingsDefaults.paddingExtraSmall
import com.selrivel.core.ui.compose.theme.PaddingsDefaults.paddingLarge
import com.selrivel.core.ui.compose.theme.PaddingsDefaults.paddingMedium
import com.selrivel.core.ui.compose.theme.PaddingsDefaults.paddingSmall
import com.selrivel.core.ui.compose.theme.StrokeDefaults.strokeWidthThin
import com.selrivel.core.ui.compose.utils.isTablet
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.compose.CameraPositionState
import com.google.maps.android.compose.GoogleMap
import com.google.maps.android.compose.GroundOverlay
import com.google.maps.android.compose.GroundOverlayPosition
import com.google.maps.android.compose.MapProperties
import com.google.maps.android.compose.MapType
import com.google.maps.android.compose.MapUiSettings
import com.google.maps.android.compose.Polygon
import com.alvorix.lanvilin.R
import com.vividsolutions.jts.geom.LineString
import kotlinx.coroutines.launch

/**
 * Map type choices for CommonMapLayerMenu. The trailing number of each entry matches the codes
 * that FieldLayerMap turns into a map type (1 normal, 2 satellite, 4 hybrid). The list order only
 * sets the left-to-right order of the tiles in MapTypeContent.
 */
val mapTypeMenuItems = listOf(
    MenuItemData(R.string.layersmenu_normal, R.drawable.ic_map_type_normal, R.color.map_layer_icon_normal_type_tint, 1),
    MenuItemData(R.string.layersmenu_hybrid, R.drawable.ic_map_type_hybrid, R.color.map_layer_icon_hybrid_type_tint, 4),
    MenuItemData(R.string.layersmenu_satellite, R.drawable.ic_map_type_satellite, R.color.map_layer_icon_satellite_type_tint, 2),
)

/**
 * Entry point for the edit screen. It applies the scaffold padding once, so the layouts below can
 * fill the remaining space without adding insets of their own.
 */
@Composable
internal fun FieldMapLayerEditScreen(
    state: FieldMapLayerEditState,
    paddingValues: PaddingValues,
    event: (LayerEditEvent) -> Unit
) {
    Box(modifier = Modifier
        .fillMaxSize()
        .padding(paddingValues)) {
        // Tablets get the side-by-side layout. Every other device gets the portrait layout, which
        // can collapse the panel.
        when {
            isTablet() -> FieldMapLayerEditTablet(state, event)
            else -> FieldMapLayerEditPortrait(state, event)
        }
    }
}

/**
 * Portrait layout that switches between a full-screen map and a map stacked above the edit panel,
 * based on the expand flag in the state.
 */
@Composable
internal fun FieldMapLayerEditPortrait(state: FieldMapLayerEditState, event: (LayerEditEvent) -> Unit) {
    val isMapExpandedFromState = state.isMapExpanded
    // Keyed on the state value, so the remembered copy is rebuilt from state.isMapExpanded each
    // time that flag changes in the state.
    var isMapExpanded by remember(isMapExpandedFromState) { mutableStateOf(state.isMapExpanded) }
    when {
        // Expanded mode shows only the map and hides the panel. Tapping the map sends OnMapExpand,
        // so the state holder decides whether to toggle back.
        isMapExpanded -> {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                FieldLayerMap(
                    fieldMapLayerEntity = state.fieldLayerData?.fieldMapLayer,
                    prescriptionBounds = state.fieldMapLayerLineString,
                    fieldPerimeter = state.fieldInfo?.perimeter,
                    mapType = state.mapType,
                    onMapClick = { event(LayerEditEvent.OnMapExpand) },
                    cropColor = state.cropColor,
                )
            }
        }
        else -> {
            // Collapsed mode splits the height by weight: the map gets 1 part and the panel 2
            // parts, so the map takes a third of the screen.
            Column(modifier = Modifier.fillMaxSize()) {
                Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                    FieldLayerMap(
                        fieldMapLayerEntity = state.fieldLayerData?.fieldMapLayer,
                        prescriptionBounds = state.fieldMapLayerLineString,
                        fieldPerimeter = state.fieldInfo?.perimeter,
                        mapType = state.mapType,
                        onMapClick = { event(LayerEditEvent.OnMapExpand) },
                        cropColor = state.cropColor,
                    )
                }
                // Name edits are forwarded as OnNameEdited events. The panel shows whatever name
                // the state holds, so the typed text appears only once the state is updated.
                FieldMapLayerEditPanel(Modifier.weight(2f), state, onNameChanged = {
                    event(LayerEditEvent.OnNameEdited(it))
                })
            }
        }
    }
}

/**
 * Tablet layout: the panel takes a third of the width and the map two thirds. No onMapClick is
 * passed, so the default no-op is used and tapping the map does nothing here.
 */
@Composable
internal fun FieldMapLayerEditTablet(state: FieldMapLayerEditState, event: (LayerEditEvent) -> Unit) {
    Row(Modifier.fillMaxSize()) {
        FieldMapLayerEditPanel(
            Modifier.weight(1f),
            state,
            onNameChanged = {
                event(LayerEditEvent.OnNameEdited(it))
            }
        )
        Box(Modifier.weight(2f), contentAlignment = Alignment.TopStart) {
            FieldLayerMap(
                fieldMapLayerEntity = state.fieldLayerData?.fieldMapLayer,
                prescriptionBounds = state.fieldMapLayerLineString,
                fieldPerimeter = state.fieldInfo?.perimeter,
                mapType = state.mapType,
                cropColor = state.cropColor,
            )
        }
    }
}

/**
 * Read-only details of the layer plus an editable name. Every value comes from state, and missing
 * layer data falls back to an empty name or "-".
 */
@Composable
internal fun FieldMapLayerEditPanel(
    modifier: Modifier = Modifier,
    state: FieldMapLayerEditState,
    onNameChanged: (String) -> Unit
) {
    // The text field is fully driven by state. With no layer loaded it shows an empty value.
    val mapLayerName = state.fieldLayerData?.fieldMapLayer?.name ?: ""
    // The error text is resolved only when the state marks the name as invalid. Otherwise an empty
    // message is passed to the text field.
    val error = if (!state.isNameValid) stringResource(R.string.headland_name_empty_field_error) else ""

    Column(
        modifier = modifier.padding(paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GeneralEditText(
            modifier = Modifier.padding(horizontal = paddingMedium),
            value = mapLayerName,
            hint = stringResource(R.string.common_name),
            errorMessage = error,
            onValueChange = onNameChanged
        )
        Spacer(Modifier.height(paddingMedium))
        Text(
            text = stringResource(R.string.field_map_layer_description_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingMedium),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier
            .fillMaxWidth()
            .height(paddingMedium))
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_map_layer_culture),
                contentDescription = null,
                modifier = Modifier.padding(horizontal = paddingSmall)
            )
            Text(
                text = state.fieldLayerData?.fieldMapLayer?.valueName ?: "-",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall
            )
        }
        Spacer(Modifier.height(paddingExtraLarge))
        Text(
            text = stringResource(R.string.field_map_layer_target_rate),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium),
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        Spacer(Modifier
            .fillMaxWidth()
            .height(paddingMedium))
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.field_map_layer_productivity_zone),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall
            )
            Text(
                text = state.fieldLayerData?.fieldMapLayer?.valueMeasurement ?: "-",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.End
            )
        }
        // Legend table: a header row followed by one row per legend entry of the loaded layer.
        LazyColumn(
            modifier = Modifier.fillMaxWidth()
        ) {
            item {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingMedium)
                        .wrapContentSize()
                ) {
                    Text(
                        text = stringResource(R.string.common_color),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = paddingMedium),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // Blank middle header, kept so the header lines up in three equal weighted
                    // columns.
                    Text(
                        text = "",
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = paddingMedium),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Text(
                        text = stringResource(R.string.field_map_layer_productivity_zone),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = paddingSmall),
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.End
                    )
                }
            }

            // The index is passed so LayerLegendItem can number zones from 1. If layerLegend is
            // null, only the header row is shown.
            state.fieldLayerData?.layerLegend?.forEachIndexed { index, layerLegendEntity ->
                item {
                    LayerLegendItem(
                        position = index,
                        layerLegendEntity = layerLegendEntity
                    )
                }
            }
        }
    }
}

/**
 * Google map that shows the field outline and, once downloaded, the layer image stretched over the
 * prescription bounds. The camera and bitmap live in this composable, so every call site keeps its
 * own.
 */
@Composable
fun FieldLayerMap(
    modifier: Modifier = Modifier,
    zoom: Float = 16f,
    fieldMapLayerEntity: FieldMapLayerEntity? = null,
    prescriptionBounds: LineString?,
    fieldPerimeter: LineString?,
    mapType: Int,
    cropColor: Int?,
    onMapClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Not keyed, so the camera survives recompositions. It starts at nullIslandLatLng at the given
    // zoom until the perimeter effect moves it.
    val cameraPositionState = remember { CameraPositionState(CameraPosition.fromLatLngZoom(nullIslandLatLng, zoom)) }
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }

    // The effect runs again whenever a different perimeter instance arrives and recenters the
    // camera on it. With a null perimeter the camera stays where it is.
    if (fieldPerimeter != null) {
        LaunchedEffect(fieldPerimeter) {
            centerOnFieldBounds(fieldPerimeter, cameraPositionState)
        }
    }

    // Keyed on the image URL, so the image is downloaded once per URL instead of on every
    // recomposition. A null layer or URL clears the bitmap, which removes the overlay.
    LaunchedEffect(fieldMapLayerEntity?.layerImageURL) {
        bitmap = fieldMapLayerEntity?.layerImageURL?.let { loadBitmap(context, it) }
    }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        GoogleMap(
            modifier = Modifier.fillMaxSize(),
            cameraPositionState = cameraPositionState,
            properties = MapProperties(mapType = when (mapType) {
                1 -> MapType.NORMAL
                2 -> MapType.SATELLITE
                4 -> MapType.HYBRID
                else -> MapType.NONE
            }),
            uiSettings = MapUiSettings(
                zoomControlsEnabled = false,
            ),
            onMapClick = { onMapClick() }
        ) {
            // The overlay needs both the bounds and a finished download. Until loadBitmap returns,
            // only the field polygon is drawn.
            if (prescriptionBounds != null) {
                bitmap?.let {
                    FieldMapLayerOverlay(
                        bitmap = it,
                        fieldMapLayerBounds = prescriptionBounds
                    )
                }
            }
            // A null perimeter becomes an empty point list, and FieldPolygon then draws nothing.
            FieldPolygon(
                cropColor = cropColor,
                fieldListLatLng = fieldPerimeter?.coordinates?.toList()?.toLatLongList() ?: emptyList()
            )
        }
        // The button recenters on the prescription bounds, not on the field perimeter. When
        // prescriptionBounds is null the tap has no effect.
        CenterLocationMapFab(
            Modifier
                .padding(dimensionResource(R.dimen.asb_default_margin))
                .size(dimensionResource(R.dimen.btn_controls_big))
                .align(Alignment.BottomEnd),
            onClick = {
                scope.launch {
                    // centerOnFieldBounds is a suspend call, so it runs in the remembered scope
                    // tied to this composable.
                    prescriptionBounds?.let {
                        centerOnFieldBounds(it, cameraPositionState)
                    }
                }
            }
        )
    }
}

/**
 * Downloads an image with Coil and returns it as a Bitmap, or null when the request does not
 * finish with a SuccessResult, for example on a network error or a bad URL.
 */
suspend fun loadBitmap(context: Context, url: String): Bitmap? {
    // A new ImageLoader is built on each call, so no loader instance is shared between calls.
    val imageLoader = ImageLoader(context)
    val request = ImageRequest.Builder(context)
        .data(url)
        .build()
    // execute suspends until the request finishes and returns a result object for both success and
    // failure.
    val result = imageLoader.execute(request)
    return if (result is SuccessResult) {
        result.drawable.toBitmap()
    } else {
        null
    }
}

/**
 * Fills the field outline with the crop color at half opacity, with a thin border in the theme's
 * secondary color.
 */
@Composable
fun FieldPolygon(cropColor: Int?, fieldListLatLng: List<LatLng>) {
    // cropColor is read as a packed ARGB int. Its own alpha is replaced with 0.5, so a fully
    // opaque crop color still shows the map underneath. A null crop color falls back to the red
    // color resource, also at 0.5.
    val color = cropColor?.let {
        androidx.compose.ui.graphics.Color(it).copy(alpha = 0.5f)
    } ?: colorResource(R.color.color_red).copy(alpha = 0.5f)
    // Fewer than one point means there is no outline to draw. Callers pass an empty list when the
    // perimeter is missing.
    if (fieldListLatLng.isNotEmpty()) {
        Polygon(
            points = fieldListLatLng,
            fillColor = color,
            strokeColor = MaterialTheme.colorScheme.secondary,
            strokeWidth = 2f
        )
    }
}

/**
 * One legend row: a color swatch, the zone label and the entry's description.
 */
@Composable
fun LayerLegendItem(
    position: Int,
    layerLegendEntity: LayerLegendEntity
) {
    // layerLegendEntity.color must be a string that Color.parseColor accepts, such as "#RRGGBB" or
    // "#AARRGGBB". Any other value makes parseColor throw while this row is being composed.
    val color = androidx.compose.ui.graphics.Color(android.graphics.Color.parseColor(layerLegendEntity.color))
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = paddingMedium)
                .wrapContentSize(),
            verticalAlignment = Alignment.Top,
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.dp32))
                    .background(color)
            )
            // The position is 0-based, so the first entry (position 0) is labelled as zone 1.
            Text(
                text = stringResource(R.string.field_map_layer_zone, position + 1),
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = paddingMedium)
                    .align(Alignment.CenterVertically),
                style = MaterialTheme.typography.bodyMedium
            )
            Text(
                text = layerLegendEntity.description ?: "",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(horizontal = paddingSmall),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.End
            )
        }
    }
}

/**
 * Stretches the layer image over the axis-aligned rectangle that encloses every point of the line
 * string, drawn half transparent.
 */
@Composable
fun FieldMapLayerOverlay(
    bitmap: Bitmap,
    fieldMapLayerBounds: LineString
) {
    // JTS coordinates hold longitude in x and latitude in y, so each point becomes LatLng(y, x).
    // build() needs at least one included point, so the line string must not be empty.
    val latLngBounds = LatLngBounds.builder().also { builder ->
        fieldMapLayerBounds.coordinates.forEach {
            builder.include(LatLng(it.y, it.x))
        }
    }.build()

    val bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)

    // A transparency of 0.5 keeps the base map and the field polygon visible under the layer
    // image.
    GroundOverlay(
        position = GroundOverlayPosition.create(latLngBounds),
        image = bitmapDescriptor,
        transparency = 0.5f,
    )
}

/**
 * Round button placed over the map. The caller decides what a tap does.
 */
@Composable
fun CenterLocationMapFab(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        shape = CircleShape,
        containerColor = MaterialTheme.colorScheme.onSecondary
    ) {
        Icon(
            painter = painterResource(id = R.drawable.btn_select),
            contentDescription = stringResource(id = R.string.cd_btn_auto_center_display)
        )
    }
}

/**
 * Map type picker. Tablets get a dropdown anchored to an icon, and phones get a button that opens
 * a modal bottom sheet. Choosing a type only calls onModeChanged, so the caller must feed the new
 * value back as selectedMode.
 */
@Composable
fun CommonMapLayerMenu(
    selectedMode: Int,
    menuItems: List<MenuItemData>,
    onModeChanged: (Int) -> Unit
) {
    when {
        isTablet() -> {
            // CommonOverflowMenu hands its content a close action. onDismiss runs that action, so
            // the close button inside MapTypeContent collapses the dropdown.
            CommonOverflowMenu(
                iconRes = R.drawable.map_layers_icon,
                content = {
                    MapTypeContent(
                        selectedMode = selectedMode,
                        menuItems = menuItems,
                        onModeChanged = onModeChanged,
                        onDismiss = { it() }
                    )
                }
            )
        }
        else -> {
            // The sheet's open flag is local to this composable. It is set by the icon tap and
            // cleared by onDismiss.
            var sheetIsOpen by remember { mutableStateOf(false) }
            IconButton(onClick = { sheetIsOpen = true }) {
                Icon(
                    painter = painterResource(id = R.drawable.map_layers_icon),
                    contentDescription = stringResource(id = R.string.prescription_map_auto_center)
                )
            }
            // The sheet is composed only while open. Dismissing it removes it from composition
            // instead of merely hiding it.
            if (sheetIsOpen) {
                MapTypeBottomSheet(
                    selectedMode = selectedMode,
                    onModeChanged = onModeChanged,
                    onDismiss = { sheetIsOpen = false },
                    menuItems = menuItems
                )
            }
        }
    }
}

/**
 * Modal sheet holding MapTypeContent. A swipe, a tap outside or the close button all call
 * onDismiss, and the caller closes the sheet in response.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MapTypeBottomSheet(
    selectedMode: Int,
    menuItems: List<MenuItemData>,
    onModeChanged: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState()
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        // The fixed height from the phone dimension resource keeps the sheet the same size
        // whatever the content measures.
        Box(
            modifier = Modifier
                .padding(paddingLarge)
                .height(dimensionResource(R.dimen.bottom_widget_height_phone))
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            MapTypeContent(
                selectedMode = selectedMode,
                menuItems = menuItems,
                onModeChanged = onModeChanged,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Title row with a close button, then one tile per menu item. A tile tap reports that item's type
 * code and leaves the menu open.
 */
@Composable
fun MapTypeContent(
    selectedMode: Int,
    menuItems: List<MenuItemData>,
    onModeChanged: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    Column(modifier = Modifier.wrapContentSize()) {
        Row(
            modifier = Modifier.wrapContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.common_map_type),
                modifier = Modifier
                    .padding(horizontal = paddingLarge)
                    .weight(1f),
                style = MaterialTheme.typography.titleMedium
            )
            BeeIconButton(onClick = onDismiss) {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = null,
                    modifier = it
                )
            }
        }
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Every tile gets weight 1, so the items share the row width equally. A tile counts as
            // selected when its mapType equals selectedMode, so exactly one tile is highlighted
            // only if selectedMode matches some item.
            menuItems.forEach { menuItem ->
                MapTypeItem(
                    modifier = Modifier.weight(1f),
                    iconRes = menuItem.iconRes,
                    title = stringResource(menuItem.titleRes),
                    selected = selectedMode == menuItem.mapType,
                    onItemClick = { onModeChanged(menuItem.mapType) }
                )
            }
        }
    }
}

/**
 * Icon button that toggles a dropdown. The content lambda receives a callback that collapses the
 * menu, so inner controls can close it themselves.
 */
@Composable
fun CommonOverflowMenu(
    @DrawableRes iconRes: Int,
    color: IconButtonColors = IconButtonDefaults.iconButtonColors(
        contentColor = MaterialTheme.colorScheme.onSecondary
    ),
    content: @Composable (() -> Unit) -> Unit
) {
    // Tapping the icon flips the flag, so a second tap closes the menu. A dismiss request, such as
    // a tap outside, always closes it.
    var expanded by remember { mutableStateOf(false) }
    IconButton(
        onClick = { expanded = !expanded },
        colors = color
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = "MapLayerIcon"
        )
    }
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = { expanded = false },
        shape = MaterialTheme.shapes.large,
        content = { content { expanded = false } }
    )
}

/**
 * One map type tile. Selection changes the border width and color, the card tint and the label
 * weight.
 */
@Composable
fun MapTypeItem(
    modifier: Modifier,
    @DrawableRes iconRes: Int,
    title: String,
    selected: Boolean,
    onItemClick: () -> Unit
) {
    Column(
        modifier = modifier
            .wrapContentSize()
            .padding(paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Selected tiles use the thicker paddingExtraSmall as border width and the primary color.
        // Unselected tiles use the thin stroke and outlineVariant.
        val borderWidth = if (selected) paddingExtraSmall else strokeWidthThin
        val borderColor =
            if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.outlineVariant
        // The selected tint is onPrimaryContainer at 20% alpha. Unselected cards use the plain
        // surface color.
        val cardColor =
            if (selected) MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surface

        // The whole card is the click target, so tapping the label text below it does not select
        // the item.
        OutlinedCard(
            modifier = Modifier
                .wrapContentSize()
                .clickable(
                    onClick = onItemClick
                ),
            shape = MaterialTheme.shapes.large,
            colors = CardDefaults.outlinedCardColors().copy(containerColor = cardColor),
            border = BorderStroke(borderWidth, borderColor)
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(size = dimensionResource(R.dimen.map_settings_item_size))
            )
        }
        Spacer(Modifier
            .width(paddingMedium)
            .height(paddingSmall))
        Text(
            text = title,
            modifier = Modifier.fillMaxSize(),
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Light
            ),
            textAlign = TextAlign.Center
        )
    }
}
