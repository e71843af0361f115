/*
 * Renders the list of map layers for one field in Compose, and switches to an empty-state screen
 * when there are no layers. FieldMapLayersList sorts the layers by imported date, then shows a
 * header with sort and upload controls above a lazy list of rows. Each row shows a thumbnail, a
 * date, a name and a value name, plus an overflow menu with a delete action. The caller owns all
 * state except each menu's open flag: taps only report a layer id, or an id and name for delete,
 * and the caller must pass a new list, sort direction or loading flag to change what is shown.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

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
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.task_manager.core.extension.titleCaseFirstCharIfItIsLowercase
import com.lanvilin.task_manager.fields.field_info.view.headland.DateSortButton
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Chooses between the empty screen and the sorted list. The sort button exists only in the list
 * header, so with no layers the user sees the upload button but no sort control.
 */
@Composable
fun FieldMapLayersList(
    modifier: Modifier,
    paddingValues: PaddingValues,
    fieldMapLayers: List<FieldMapLayerEntity>,
    fieldName: String,
    sortDirection: SavedRouteSettings.SortDirection,
    isLoading: Boolean,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int, String) -> Unit,
    onCreateNew: () -> Unit,
    onSortClick: () -> Unit,
) {
    // isLoading also goes to the empty screen, so an upload started from the empty state shows its
    // spinner there until the caller supplies a non-empty list.
    if (fieldMapLayers.isEmpty())
        FieldMapLayerEmptyScreen(onCreateNew, fieldName, isLoading)
    else {
        // The sort is keyed on both inputs, so it reruns only when the list or the direction
        // changes, not on every recomposition. Both sorts are stable, so layers with equal
        // importedDate keep the caller's order. importedDate is nullable, and Kotlin's selector
        // sorts treat null as the smallest value. Undated layers therefore come first when
        // ascending and last when descending.
        val sortedList = remember(fieldMapLayers, sortDirection) {
            when (sortDirection) {
                SavedRouteSettings.SortDirection.DATE_ASCENDING -> fieldMapLayers.sortedBy { it.importedDate }
                SavedRouteSettings.SortDirection.DATE_DESCENDING -> fieldMapLayers.sortedByDescending { it.importedDate }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
        ) {
            // The header sits outside the LazyColumn, so it stays fixed while the rows scroll
            // beneath it.
            FieldMapLayerStickyHeader(onSortClick, onCreateNew, sortDirection, isLoading)

            LazyColumn(
                modifier = modifier,
            ) {
                item { DropShop() }
                // Adds one item per layer in sorted order. The callbacks pass through unchanged,
                // so each row reports ids straight to the caller.
                for (mapLayer in sortedList) {
                    item {
                        FieldMapLayerItem(Modifier, mapLayer, onItemClick, onDeleteClick)
                    }
                }
            }
        }
    }
}


/**
 * A tap on the whole row reports the layer id. Delete goes through the trailing overflow menu
 * instead, which also passes the layer name.
 */
@Composable
fun FieldMapLayerItem(
    modifier: Modifier,
    mapLayer: FieldMapLayerEntity,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int, String) -> Unit,
) {
    Row(
        modifier = modifier
            .clickable {
                onItemClick(mapLayer.id)
            }
            .padding(dimensionResource(R.dimen.asb_default_margin)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.wrapContentSize()) {
            // The background square has a fixed size, and the image is centred in it at the
            // smaller thumbnail size. The tile keeps its size whether or not layerImageURL has
            // loaded.
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.headland_list_empty_item_height))
                    .background(
                        colorResource(R.color.field_geometry_preview_background),
                        RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small)),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                AsyncImage(
                    model = mapLayer.layerImageURL,
                    modifier = Modifier.size(dimensionResource(R.dimen.headland_thumbnail_size)),
                    contentDescription = null,
                )
            }
        }

        Spacer(Modifier.width(dimensionResource(R.dimen.asb_default_margin)))

        // This is the only weighted child in the Row, so the value 5 has nothing to compete with.
        // The info column takes all the width left after the thumbnail, both spacers and the menu
        // icon, which keeps the menu at the right edge.
        FieldLayerInfo(
            modifier = Modifier.weight(5f),
            mapLayer = mapLayer,
        )

        Spacer(Modifier.width(dimensionResource(R.dimen.asb_default_margin)))

        val deleteText = stringResource(R.string.common_delete)
        // onDelete captures this row's id and name, so each row's menu deletes only its own layer.
        FieldLayerItemMenu(
            deleteText = deleteText,
            onDelete = { onDeleteClick(mapLayer.id, mapLayer.name) },
        )
    }
}

@Composable
private fun FieldLayerInfo(
    modifier: Modifier = Modifier,
    mapLayer: FieldMapLayerEntity,
) {
    // The pattern gives a two-digit day, the month abbreviation and a four-digit year. The month
    // name follows the device's default locale, which is read each time this composes.
    val formatter = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // A layer without an imported date shows a " - " placeholder instead of a formatted date.
        val dateText = mapLayer.importedDate?.let { formatter.format(it) } ?: " - "
        Text(
            text = dateText,
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.secondary,
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )

        // The name is limited to one line, so a long name cannot make the row taller.
        Text(
            text = mapLayer.name,
            maxLines = 1,
            style = MaterialTheme.typography.bodyLarge,
        )

        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )

        // Only the displayed text goes through titleCaseFirstCharIfItIsLowercase; the entity's
        // valueName is left as it is.
        val valueName = mapLayer.valueName.titleCaseFirstCharIfItIsLowercase()
        Text(
            text = valueName,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.secondary
        )
    }
}

@Composable
private fun FieldLayerItemMenu(
    modifier: Modifier = Modifier,
    deleteText: String,
    onDelete: () -> Unit,
) {
    Box(modifier = modifier) {
        // The menu holds a single delete entry. Its click runs the delete callback first and then
        // closes the menu through the dismiss lambda that CommonOverflowMenu supplies.
        CommonOverflowMenu(
            iconRes = R.drawable.ic_three_dots,
        ) { dismiss ->

            DropdownMenuItem(
                text = {
                    Text(text = deleteText)
                },
                onClick = {
                    onDelete()
                    dismiss()
                }
            )
        }

    }
}

/**
 * An icon button toggles a remembered open flag, and a DropdownMenu placed next to it shows the
 * caller's items. The flag belongs to each call site, so every row keeps its own menu state, and
 * the flag resets when the row leaves composition.
 */
@Composable
fun CommonOverflowMenu(
    iconRes : Int,
    content: @Composable (onDismiss: () -> Unit) -> Unit,
) {
    var showMenu by remember { mutableStateOf(false) }

    // The click toggles the flag rather than setting it, so a second tap on the icon closes an
    // open menu.
    IconButton(onClick = { showMenu = !showMenu }) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = "MapLayerIcon",
        )
    }
    // A tap outside the menu or a back press triggers onDismissRequest, which only clears the
    // flag.
    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { showMenu = false },
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.onSecondary)
    ) {
        // Items receive a closing lambda, so each item decides when the menu hides. An item that
        // never calls it leaves the menu open after its action.
        content { showMenu = false }
    }
}

@Composable
private fun FieldMapLayerStickyHeader(
    onSortClick: () -> Unit,
    onCreateNew: () -> Unit,
    sortDirection: SavedRouteSettings.SortDirection,
    isLoading: Boolean,
){
    // The layout depends on isTablet(). Tablets get one row with sort on the left and upload on
    // the right. Phones get a titled row with the upload button, a divider, and then a separate
    // row for the sort button.
    if (isTablet()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(R.dimen.asb_default_margin)),
            verticalAlignment = Alignment.Top,
        ) {
            DateSortButton(
                sortDirection = sortDirection,
                onCLick = onSortClick,
            )

            // The weighted spacer absorbs the free width and pushes the upload button to the far
            // end.
            Spacer(modifier = Modifier.weight(1f))

            // The button is disabled while isLoading and shows a spinner in place of the upload
            // icon, so no new creation can start until the caller clears the flag. The text slot
            // is empty, which makes this an icon-only button.
            BeeButton(
                onClick = onCreateNew,
                modifier = Modifier,
                enabled = !isLoading,
                text = {},
                icon = {
                    if (!isLoading) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_upload_48),
                            contentDescription = null,
                        )
                    } else {
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.onSecondaryContainer,
                        )
                    }
                }
            )
        }
    }
    else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = PaddingsDefaults.paddingLarge, vertical = PaddingsDefaults.paddingSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val layersTitle = stringResource(R.string.common_layers)
                Text(
                    text = layersTitle,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(modifier = Modifier.weight(1f))
                // The phone button behaves like the tablet one: it is disabled and shows a spinner
                // until isLoading is false.
                BeeButton(
                    onClick = onCreateNew,
                    modifier = Modifier,
                    enabled = !isLoading,
                    text = {},
                    icon = {
                        if (!isLoading) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_upload_48),
                                contentDescription = null,
                            )
                        } else {
                            CircularProgressIndicator(
                                color = MaterialTheme.colorScheme.onSecondaryContainer,
                            )
                        }
                    }
                )
            }
            HorizontalDivider(
                thickness = StrokeDefaults.strokeWidthExtraThin,
                color = MaterialTheme.colorScheme.outlineVariant,
            )
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = PaddingsDefaults.paddingSmall),
                verticalAlignment = Alignment.Top,
            ) {
                DateSortButton(
                    sortDirection = sortDirection,
                    onCLick = onSortClick,
                )

                // The trailing weighted spacer keeps the sort button at the start of the row.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}


@Composable
fun DropShop(){}

/**
 * Shown only when the list is empty. The message is a string resource formatted with fieldName,
 * and the upload button is the only action.
 */
@Composable
private fun FieldMapLayerEmptyScreen(
    onCreateNew: () -> Unit,
    fieldName: String,
    isLoading: Boolean
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
    ) {
        Text(
            modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally),
            text = stringResource(
                R.string.empty_field_map_layers_list_title,
                fieldName
            )
        )

        Spacer(Modifier.fillMaxWidth().height(dimensionResource(R.dimen.asb_default_margin)))

        // Like the header buttons, this one is disabled and shows a spinner while isLoading.
        BeeButton(
            onClick = onCreateNew,
            modifier = Modifier.wrapContentSize().align(Alignment.CenterHorizontally),
            enabled = !isLoading,
            text = {},
            icon = {
                if (!isLoading) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_upload_48),
                        contentDescription = null,
                    )
                } else {
                    CircularProgressIndicator(
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                    )
                }
            }
        )
    }
}
