/*
 * Shows saved routes as a searchable list or grid that can be sorted by date, with an overflow
 * menu on each item to toggle favourite, rename or delete. GuidanceLineScreen owns all of the UI
 * state: search text, debounced query, sort direction, layout mode and the routes waiting on a
 * dialog. It renders each route through RouteGridItem or RouteListItem, and both of those build a
 * GuidanceItemMenu. Item clicks and favourite toggles go straight to the caller as a routeId.
 * Rename and delete only mark a pending route, and the caller hears about them only when the user
 * confirms the dialog. The screen never changes routes itself, so the caller must supply an
 * updated list for any change to show.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonDeleteDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonRenameDialog
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.fields.field_info.view.headland.DateSortButton
import com.lanvilin.task_manager.fields.field_info.view.route.RouteInfo
import com.lanvilin.task_manager.fields.field_info.view.route.getRoutePreview
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * onItemClick, onDeleteClick and onFavouriteToggleClick receive the routeId. onRename receives a
 * copy of the route with the new name. onDismissClicked is wired to the search bar's back
 * navigation.
 */
@Composable
fun GuidanceLineScreen(
    modifier: Modifier,
    routes: List<SavedRoute>,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (Int) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit,
    onRename: (SavedRoute) -> Unit,
    onDismissClicked: () -> Unit,
) {
    // The search uses three pieces of state. searchText updates on every keystroke so the field
    // echoes typing at once. searchQueryFlow feeds the debounce. debouncedQuery is the only one
    // that drives filtering. None of them has a remember key, so all three start empty again only
    // when this composable leaves and re-enters composition.
    val searchText = remember { mutableStateOf("") }
    val searchQueryFlow = remember { MutableStateFlow("") }
    val debouncedQuery = remember { mutableStateOf("") }

    val columnCountTablet = 4
    val columnCountPhone = 2
    // This is recomputed on each recomposition: 4 columns on a tablet, otherwise 2. It only
    // matters in grid mode.
    val columnCount = if (isTablet()) columnCountTablet else columnCountPhone

    val isTabletDevice = isTablet()
    // The starting layout is read once: tablets open in grid mode and phones in list mode. After
    // that, only the toolbar button changes it.
    val isGridView = remember {
        mutableStateOf(isTabletDevice)
    }

    // The list starts newest first.
    val sortDirection = remember {
        mutableStateOf(SavedRouteSettings.SortDirection.DATE_DESCENDING)
    }

    // This list is rebuilt on every recomposition from routes, the current direction and the
    // debounced query; routes
    // itself is never reordered. sortedBy is stable, so routes with equal dates keep their input
    // order. The when has no else, so a new SortDirection value must also be handled here and in
    // the toggle below.
    var filteredItems = searchRoutes(debouncedQuery.value, when (sortDirection.value) {
        SavedRouteSettings.SortDirection.DATE_ASCENDING -> routes.sortedBy { it.date }
        SavedRouteSettings.SortDirection.DATE_DESCENDING -> routes.sortedByDescending { it.date }
    })

    // A non-null value means the rename dialog is showing for that route. Setting it back to null
    // closes the dialog.
    val currentItemToRename = remember {
        mutableStateOf<SavedRoute?>(null)
    }
    // A non-null value means the delete confirmation is showing for that route. Items set it
    // instead of deleting directly.
    val currentItemToDelete = remember {
        mutableStateOf<SavedRoute?>(null)
    }
    // The key is the remembered flow, so this coroutine starts once and runs as long as the screen
    // stays composed. debounce(300) forwards a query only after 300 ms without a newer one. For
    // example, "a" at 0 ms followed by "ab" at 100 ms yields only "ab" at about 400 ms. Clearing
    // the search therefore also brings back the full list only after that delay.
    LaunchedEffect(searchQueryFlow) {
        searchQueryFlow.debounce(300).collectLatest { query ->
            debouncedQuery.value = query
        }
    }

    // The column stacks the search row, the sort and layout toolbar, and then either the grid or
    // the list. The dialogs further down are composed outside this column.
    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialTheme.colorScheme.surface),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every text change updates both the displayed text and the flow. Only the flow
            // reaches filtering, through the debounce above.
            SearchBar(
                searchText = searchText.value, // Pass the current search query to display
                onSearchTextChanged = { query ->
                    searchText.value = query
                    searchQueryFlow.value = query
                },
                placeholderText = stringResource(R.string.pattern_manager),
                onClearClick = {
                    // Reset search
                    searchText.value = ""
                    searchQueryFlow.value = ""
                },
                onNavigateBack = { onDismissClicked() },
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Each click flips between the two date directions. The when covers exactly these two
            // values, just as the sort above does.
            DateSortButton(
                sortDirection = sortDirection.value,
                onCLick = {
                    sortDirection.value = when (sortDirection.value) {
                        SavedRouteSettings.SortDirection.DATE_ASCENDING -> SavedRouteSettings.SortDirection.DATE_DESCENDING
                        SavedRouteSettings.SortDirection.DATE_DESCENDING -> SavedRouteSettings.SortDirection.DATE_ASCENDING
                    }
                },
            )
            // The weighted spacer takes up the free width, which pushes the layout toggle to the
            // far end of the row.
            Spacer(modifier = Modifier.weight(1f))
            IconButton(
                modifier = Modifier.align(Alignment.CenterVertically),
                onClick = { isGridView.value = !isGridView.value },
            ) {
                // The icon shows the layout a tap switches to: the list icon while in grid mode
                // and the grid icon while in list mode.
                val icon =
                    if (isGridView.value) painterResource(id = R.drawable.ic_track_list)
                    else painterResource(id = R.drawable.ic_view_grid)
                Icon(
                    painter = icon,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.secondary,
                )
            }
        }

        if (isGridView.value) {
            // The grid uses the column count chosen above, with padding and spacing taken from
            // LocalSizes.
            LazyVerticalGrid(
                columns = GridCells.Fixed(columnCount), // Set number of columns here
                contentPadding = PaddingValues(LocalSizes.current.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
            ) {
                // Delete and rename from an item are wrapped so they only set the pending route
                // and open a dialog. Item clicks and favourite toggles are passed through as they
                // are.
                items(filteredItems) { route ->
                    RouteGridItem(
                        modifier = Modifier,
                        route = route,
                        onItemClick = onItemClick,
                        onDeleteClick = { currentItemToDelete.value = it },
                        onRename = { currentItemToRename.value = it },
                        onFavouriteToggleClick = onFavouriteToggleClick,
                    )
                }
            }
        } else {
            // List mode wires the callbacks exactly as grid mode does, so both layouts behave the
            // same.
            LazyColumn {
                items(filteredItems) { route ->
                    RouteListItem(
                        modifier = Modifier,
                        route = route,
                        onItemClick = onItemClick,
                        onDeleteClick = { currentItemToDelete.value = it },
                        onRename = { currentItemToRename.value = it },
                        onFavouriteToggleClick = onFavouriteToggleClick,
                    )
                }
            }
        }
    }

    // A null name shows as an empty string in the dialog. Confirming re-reads the pending route,
    // reports its routeId and clears the state. Dismissing clears it without any callback. The
    // route stays on screen until the caller passes a new list.
    currentItemToDelete.value?.let { file ->
        CommonDeleteDialog(
            itemName = file.name.orEmpty(),
            onDismiss = {
                currentItemToDelete.value = null
            },
            onDelete = {
                currentItemToDelete.value?.let { onDeleteClick(it.routeId) }
                currentItemToDelete.value = null
            },
        )
    }

    // The rename dialog labels the item type with the same string the search bar uses as its
    // placeholder.
    currentItemToRename.value?.let { file ->
        CommonRenameDialog(
            itemTypeName = stringResource(R.string.pattern_manager),
            itemName = file.name.orEmpty(),
            onDismiss = {
                currentItemToRename.value = null
            },
            onRename = { newName ->
                currentItemToRename.value?.let {
                    // copy keeps every field except name, including routeId, so the caller can
                    // match the renamed route to the stored one and save it.
                    onRename(
                        it.copy(name = newName),
                    )
                }
                currentItemToRename.value = null
            },
        )
    }
}

/**
 * This is a card whose whole surface opens the route. It shows a header row with the route info
 * and menu, and a preview area below with an overlaid favourite star. The card is always drawn
 * unselected.
 */
@Composable
internal fun RouteGridItem(
    modifier: Modifier,
    route: SavedRoute,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (SavedRoute) -> Unit,
    onRename: (SavedRoute) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit,
) {
    BeeSelectableOutlinedCard(
        selected = false,
        modifier = modifier.clickable {
            onItemClick(route.routeId)
        },
    ) {
        // Weights 5:1:1 split the row width. Out of 7 parts, the info gets 5/7 and the spacer and
        // menu get 1/7 each.
        Row(
            modifier = Modifier.padding(
                horizontal = LocalSizes.current.paddingSmall,
                vertical = LocalSizes.current.paddingMedium,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RouteInfo(
                savedRoute = route,
                modifier = Modifier
                    .weight(5f)
                    .padding(start = LocalSizes.current.paddingSmall),
            )

            Spacer(modifier = Modifier.weight(1f))

            GuidanceItemMenu(
                modifier = Modifier.weight(1f),
                delete = stringResource(R.string.common_delete),
                toggleFavourite = stringResource(R.string.toggle_favorite),
                rename = stringResource(R.string.rename),
                onDelete = {
                    onDeleteClick(route)
                },
                onRename = {
                    onRename(route)
                },
                onFavouriteToggleClick = {
                    onFavouriteToggleClick(route.routeId)
                },
            )
        }

        // The outer box lets the star sit on top of the preview, aligned to the bottom-end corner.
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
            // The preview area is full width and at least 120 dp tall, with a rounded background.
            // The thumbnail is centred at a fixed size, so the background still shows when there
            // is no image.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 120.dp)
                    .background(
                        color = colorResource(id = R.color.field_geometry_preview_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_small)),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // A preview is requested only when the route has track data. If getRoutePreview
                // returns null, only the empty background is drawn.
                val preview = route.route?.let {
                    getRoutePreview(
                        route = route,
                        track = it,
                        context = LocalContext.current,
                    )?.asImageBitmap()
                }
                preview?.let {
                    Image(
                        bitmap = preview,
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(id = R.dimen.headland_thumbnail_size)),
                    )
                }
            }

            // The star appears only for favourites. It uses the default margin here, while the
            // list row uses the extra-small one.
            if (route.isFavorite) {
                Image(
                    painterResource(id = R.drawable.ic_star_favorite),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomEnd)
                        .padding(dimensionResource(id = R.dimen.asb_default_margin)),
                )
            }
        }
    }
}

/**
 * This shows the same content as the grid card, laid out in a single row: a fixed-size thumbnail
 * with the star, then the route info, a spacer and the menu.
 */
@Composable
internal fun RouteListItem(
    modifier: Modifier,
    route: SavedRoute,
    onItemClick: (Int) -> Unit,
    onDeleteClick: (SavedRoute) -> Unit,
    onRename: (SavedRoute) -> Unit,
    onFavouriteToggleClick: (Int) -> Unit,
) {
    // clickable comes before padding, so the touch target and ripple cover the padded area as
    // well.
    Row(
        modifier = modifier.clickable {
            onItemClick(route.routeId)
        }
            .padding(
                horizontal = LocalSizes.current.paddingSmall,
                vertical = LocalSizes.current.paddingMedium,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart) {
            // The thumbnail box is a fixed square sized from a dimension resource. The preview
            // image is centred inside it at thumbnail size.
            Box(
                modifier = Modifier
                    .size(dimensionResource(id = R.dimen.headland_list_empty_item_height))
                    .background(
                        color = colorResource(id = R.color.field_geometry_preview_background),
                        shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_small)),
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // As in the grid card, a null track or a null preview leaves the square empty.
                val preview = route.route?.let {
                    getRoutePreview(
                        route = route,
                        track = it,
                        context = LocalContext.current,
                    )?.asImageBitmap()
                }
                preview?.let {
                    Image(
                        bitmap = preview,
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(id = R.dimen.headland_thumbnail_size)),
                    )
                }
            }

            if (route.isFavorite) {
                Image(
                    painterResource(id = R.drawable.ic_star_favorite),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomEnd)
                        .padding(dimensionResource(id = R.dimen.asb_xxsmall_margin)),
                )
            }
        }
        // Weights 3:1:1 split the width left over after the fixed thumbnail. Out of 5 parts, the
        // info gets 3/5 and the spacer and menu get 1/5 each.
        RouteInfo(
            savedRoute = route,
            modifier = Modifier
                .weight(3f)
                .padding(start = LocalSizes.current.paddingSmall),
        )

        Spacer(modifier = Modifier.weight(1f))

        GuidanceItemMenu(
            modifier = Modifier.weight(1f),
            delete = stringResource(R.string.common_delete),
            toggleFavourite = stringResource(R.string.toggle_favorite),
            rename = stringResource(R.string.rename),
            onDelete = {
                onDeleteClick(route)
            },
            onRename = {
                onRename(route)
            },
            onFavouriteToggleClick = {
                onFavouriteToggleClick(route.routeId)
            },
        )
    }
}

/**
 * Labels arrive as plain strings, so callers resolve the resources. The entries appear in a fixed
 * order: favourite, rename, delete.
 */
@Composable
fun GuidanceItemMenu(
    modifier: Modifier = Modifier,
    delete: String,
    toggleFavourite: String,
    rename: String,
    onDelete: () -> Unit,
    onRename: () -> Unit,
    onFavouriteToggleClick: () -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // The overflow menu hands in dismiss. Each entry runs its action first and then calls
        // dismiss, so the menu closes after every choice.
        CommonOverflowMenu(R.drawable.ic_three_dots) { dismiss ->
            DropdownMenuItem(
                modifier = Modifier,
                text = { Text(text = toggleFavourite) },
                onClick = {
                    onFavouriteToggleClick()
                    dismiss()
                },
            )
            DropdownMenuItem(
                modifier = Modifier,
                text = { Text(text = rename) },
                onClick = {
                    onRename()
                    dismiss()
                },
            )
            DropdownMenuItem(
                modifier = Modifier,
                text = { Text(text = delete) },
                onClick = {
                    onDelete()
                    dismiss()
                },
            )
        }
    }
}


// Routes whose name contains the query, ignoring case; an empty query keeps every route.
private fun searchRoutes(query: String, routes: List<SavedRoute>): List<SavedRoute> =
    if (query.isEmpty()) routes else routes.filter { it.name?.contains(query, ignoreCase = true) == true }
