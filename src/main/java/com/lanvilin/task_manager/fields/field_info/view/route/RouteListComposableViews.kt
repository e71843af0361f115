/*
 * Renders a field's saved routes in Compose and passes every user action up through callbacks that
 * carry a route's routeId. RouteList shows an empty screen when there are no routes; otherwise it
 * shows a fixed header above a lazy list, and each row has a preview thumbnail, a favourite badge,
 * the route text and an overflow menu. To highlight a row, the caller passes highlightedItemId.
 * The list then scrolls to that row and flashes it for two seconds, after which the row calls
 * onNeedToHighlight(null) so the caller can clear the id. getRoutePreview draws the thumbnails,
 * and getRouteName builds the title shown in each row.
 */
package com.lanvilin.task_manager.fields.field_info.view.route

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Paint
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.passbuilder.boundary_mapper.LineMapperFactory
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.fields.field_info.view.headland.AddNewButton
import com.lanvilin.task_manager.fields.field_info.view.headland.DateSortButton
import com.lanvilin.task_manager.routes.model.SavedRoute
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.vividsolutions.jts.geom.LineString
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.delay

/**
 * Holds no route state of its own. Item identity uses SavedRoute.id, while highlighting and all
 * callbacks use routeId, so the two ids must not be mixed up when changing this code.
 */
@Composable
fun RouteList(
    modifier: Modifier,
    routes: List<SavedRoute>,
    fieldName: String,
    addEnabled: Boolean,
    sortDirection: SavedRouteSettings.SortDirection,
    highlightedItemId: Int? = null,
    onItemClick: (Int?) -> Unit,
    onDeleteClick: (Int?) -> Unit,
    onFavouriteToggleClick: (Int?) -> Unit,
    onNeedToHighlight: (Int?) -> Unit,
    onSortClick: () -> Unit,
    onCreateNew: () -> Unit
) {
    // Remembered so the scroll position survives recomposition and the highlight effect below can
    // drive it.
    val state = rememberLazyListState()

    // Runs again only when highlightedItemId changes. A null id, or an id that matches no route,
    // leaves the scroll position untouched.
    LaunchedEffect(highlightedItemId) {
        if (highlightedItemId == null) {
            return@LaunchedEffect
        }
        val index = routes.indexOfFirst { it.routeId == highlightedItemId }
        if (index == -1) {
            return@LaunchedEffect
        }
        // The offset of one skips the divider, which is lazy item 0. For example, the route at
        // list index 2 is lazy item 3.
        state.animateScrollToItem(index + 1)
    }

        // With an empty list, the highlight effect above finds index -1 and does nothing.
        if (routes.isEmpty()) {
            RouteListEmptyScreen(fieldName, addEnabled, { onCreateNew() })
        } else {
            Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Placed outside the LazyColumn, so the header stays in place while the rows
                // scroll beneath it.
                RouteListStickyHeader(addEnabled, { onSortClick() }, { onCreateNew() }, sortDirection)
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = state
                ) {
                    // This divider is the first lazy item, which is why the scroll target above
                    // adds one.
                    item {
                        HorizontalDivider(
                            thickness = StrokeDefaults.strokeWidthExtraThin,
                            color = MaterialTheme.colorScheme.outlineVariant
                        )
                    }
                    routes.forEach {
                        // Keying by id keeps each row's remembered highlight state with its route
                        // when the order changes, for example after a sort flip. Ids must be
                        // unique, because LazyColumn rejects duplicate keys.
                        item(key = it.id) {
                            RouteListItem(
                                modifier = Modifier.fillMaxWidth(),
                                route = it,
                                onItemClick = onItemClick,
                                onDeleteClick = onDeleteClick,
                                onFavouriteToggleClick = onFavouriteToggleClick,
                                onNeedToHighlight = onNeedToHighlight,
                                isNeedToHighlight = it.routeId == highlightedItemId,
                            )
                        }
                    }
                }
            }
        }
}

/**
 * One row of the list. Clicks, deletes and favourite toggles are forwarded with this route's
 * routeId, and the row runs its own two-second highlight when isNeedToHighlight is true.
 */
@Composable
private fun RouteListItem(
    modifier: Modifier,
    route: SavedRoute,
    onItemClick: (Int?) -> Unit,
    onDeleteClick: (Int?) -> Unit,
    onFavouriteToggleClick: (Int?) -> Unit,
    onNeedToHighlight: (Int?) -> Unit,
    isNeedToHighlight: Boolean,
) {

    val primary = MaterialTheme.colorScheme.primary
    // Switching this flag moves the overlay alpha target between 0.3 while highlighting and 0.0
    // otherwise.
    val isAnimating = remember {
        mutableStateOf(false)
    }
    // A linear 2000 ms tween, so the tint rises evenly. Worked: about 0.15 after one second and
    // 0.3 at two seconds, which is when the effect below resets the flag.
    val alpha by animateFloatAsState(
        targetValue = if (isAnimating.value) 0.3f else 0.0f,
        animationSpec = tween(
            durationMillis = 2000,
            easing = LinearEasing
        ),
        label = "AlphaAnimation",
    )

    // Keyed on isNeedToHighlight, so it restarts whenever that value changes. If the row leaves
    // composition during the delay, the coroutine is cancelled and onNeedToHighlight(null) is not
    // called.
    LaunchedEffect(isNeedToHighlight) {
        if (isNeedToHighlight) {
            isAnimating.value = true
            delay(2000)
            isAnimating.value = false
            onNeedToHighlight(null)
        }
    }

    // The rectangle is drawn after the content, so it tints over the row. The primary colour is
    // read earlier because the draw lambda cannot read the theme. Rows that are not highlighted
    // skip the draw step entirely.
    val alphaModifier = if (isNeedToHighlight) {
        modifier.drawWithContent {
            drawContent()
            drawRect(color = primary.copy(alpha = alpha))
        }
    } else modifier

    // clickable is applied before padding, so the padded area also responds to taps.
    Row(
        modifier = alphaModifier
            .clickable { onItemClick(route.routeId) }
            .padding(dimensionResource(R.dimen.asb_default_margin)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier.wrapContentSize()
        ) {
            Box(
                modifier = Modifier
                    .size(dimensionResource(R.dimen.headland_list_empty_item_height))
                    .background(
                        color = colorResource(R.color.field_geometry_preview_background),
                        shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The bitmap is rebuilt on every recomposition of this box. A null track or a null
                // bitmap leaves only the rounded background.
                val preview = route.route?.let { track ->
                    getRoutePreview(
                        route = route,
                        track = track,
                        context = LocalContext.current
                    )?.asImageBitmap()
                }
                preview?.let { previewBitmap ->
                    Image(
                        bitmap = previewBitmap,
                        contentDescription = null,
                        modifier = Modifier.size(dimensionResource(R.dimen.headland_thumbnail_size))
                    )
                }

            }
            // The star is aligned to the bottom-end corner of the wrap-content box, so it overlaps
            // the thumbnail.
            if (route.isFavorite) {
                Image(
                    painter = painterResource(R.drawable.ic_star_favorite),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomEnd)
                )
            }
        }
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.asb_default_margin)))
        // As the only weighted child, RouteInfo takes all the width left after the thumbnail, the
        // spacers and the menu icon.
        RouteInfo(
            modifier = Modifier.weight(5f),
            savedRoute = route
        )
        Spacer(modifier = Modifier.width(dimensionResource(R.dimen.asb_default_margin)))
        RouteItemMenu(
            modifier = Modifier,
            delete = stringResource(R.string.common_delete),
            toggleFavourite = stringResource(R.string.toggle_favorite),
            onDelete = { onDeleteClick(route.routeId) },
            onFavouriteToggleClick = { onFavouriteToggleClick(route.routeId) },
        )
    }
}

/**
 * Shows three lines in order: the date, the route title from getRouteName, and the pattern's
 * display name.
 */
@Composable
fun RouteInfo(
    modifier: Modifier = Modifier,
    savedRoute: SavedRoute,
) {
    // Built again on each composition with the device locale. It formats the day, a short month
    // name and the year, in that order.
    val dateFormat = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = dateFormat.format(savedRoute.date),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )
        // Kept to a single line, so a long name, or a name with a shifted suffix, is cut off.
        Text(
            text = getRouteName(savedRoute, context),
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(PaddingsDefaults.paddingExtraSmall)
        )
        // Resolved through PatternDisplayValues, the same lookup getRouteName uses when a route
        // has no name.
        Text(
            text = context.getString(
                PatternDisplayValues.getDisplayValues(savedRoute.pattern).nameResId
            ),
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The labels come in as plain strings. Each menu item runs its action first and then calls
 * dismiss, so the menu closes after every choice.
 */
@Composable
fun RouteItemMenu(
    modifier: Modifier = Modifier,
    delete: String,
    toggleFavourite: String,
    onDelete: () -> Unit,
    onFavouriteToggleClick: () -> Unit,
) {
        Box(
            modifier = modifier
        ) {
            CommonOverflowMenu(
                R.drawable.ic_three_dots,
            ) { dismiss ->
                DropdownMenuItem(
                    text = {
                        Text(text = toggleFavourite)
                    },
                    onClick = {
                        onFavouriteToggleClick()
                        dismiss()
                    },
                    modifier = Modifier
                )
                DropdownMenuItem(
                    text = {
                        Text(text = delete)
                    },
                    onClick = {
                        onDelete()
                        dismiss()
                    },
                    modifier = Modifier
                )
            }
        }
}

/**
 * Chooses one of three drawings. With no field polygon, only the track is drawn. An imported route
 * is drawn unchanged on the field. Any other route is first mapped onto the field boundary.
 * Returns null if any step throws.
 */
fun getRoutePreview(route: SavedRoute, track: LineString, context: Context): Bitmap? {
    var preview: Bitmap? = null
    val outerPen = Paint(Paint.ANTI_ALIAS_FLAG)
    outerPen.style = Paint.Style.STROKE
    outerPen.color = context.getColor(R.color.tm_blue)
    // An alpha of 200 out of 255 leaves the stroke slightly see-through.
    outerPen.alpha = 200
    // SOLID blur keeps the stroke opaque inside and adds only a very small soft edge outside it.
    outerPen.maskFilter = BlurMaskFilter(0.02f, BlurMaskFilter.Blur.SOLID)
    outerPen.strokeWidth = 3f
    try {
        // Each drawing branch below passes outerPen as the stroke style.
        val field = route.fieldPolygon
        if (field == null) {
            preview = GeometryToBitmapConverter.makeFieldAreaPreview(track)
            return preview
        }
        if (route.isImported) {
            preview = GeometryToBitmapConverter.makeTrackLineOnFieldPreview(track, field, outerPen)
            return preview
        }
        // Map the track onto the field boundary; the raw track is drawn if that yields nothing
        var mappedRoute: LineString? = null
        // Only an IllegalArgumentException from building or running the mapper is caught here; it
        // is logged and the code falls back to the raw track. Any other exception goes to the
        // outer catch and returns null.
        try {
            mappedRoute = LineMapperFactory
                .instantiateLineMapper(GeometryUtils.defaultFactory.createPolygon(field.coordinates))
                .map(track)
        } catch (e: IllegalArgumentException) {
            CrashlyticsUtils.logThrowable(e)
        }
        // An empty mapped line is also treated as a failure, so the raw track is drawn instead.
        if (mappedRoute != null && !mappedRoute.isEmpty) {
            preview = GeometryToBitmapConverter.makeTrackLineOnFieldPreview(
                mappedRoute,
                field,
                outerPen
            )
        } else {
            preview = GeometryToBitmapConverter.makeTrackLineOnFieldPreview(track, field, outerPen)
        }
    } catch (ex: Exception) {
        // The error is logged and null is returned, so the row shows an empty thumbnail and the
        // list still renders.
        CrashlyticsUtils.logThrowable(ex)
        preview = null
    }

    return preview
}

/**
 * A null or empty name falls back to the pattern's display name, and isShifted is then ignored.
 * Otherwise the name is used, with a localized shifted suffix joined by " - " when isShifted is
 * true. For example, "North" becomes "North - " followed by that text.
 */
fun getRouteName(route: SavedRoute, context: Context): String {
    val routeName: String
    if (route.name.isNullOrEmpty()) {
        routeName = context.getString(
            PatternDisplayValues.getDisplayValues(route.pattern).nameResId
        )
    } else {
        routeName = if (route.isShifted) {
            route.name + " - " + context.getString(R.string.shifted)
        } else {
            route.name
        }
    }
    return routeName
}

/**
 * On tablets, one row holds the sort button on the left and the add button on the right. On
 * phones, a title row with the add button comes first, then a divider, then a row with the sort
 * button.
 */
@Composable
private fun RouteListStickyHeader(
    addEnabled: Boolean,
    onSortClick: () -> Unit,
    onCreateNew: () -> Unit,
    sortDirection: SavedRouteSettings.SortDirection,
) {
    if (isTablet()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(R.dimen.asb_default_margin)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DateSortButton(sortDirection, { onSortClick() })
            // The weighted spacer pushes the add button to the trailing edge.
            Spacer(Modifier.weight(1f))
            AddNewButton(enabled = addEnabled, onAddClicked = { onCreateNew() })
        }
    } else {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(
                        horizontal = PaddingsDefaults.paddingLarge,
                        vertical = PaddingsDefaults.paddingSmall
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only phones show this title, because the tablet branch has no title text.
                Text(
                    text = stringResource(R.string.pattern_manager),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
                Spacer(Modifier.weight(1f))
                AddNewButton(enabled = addEnabled, onAddClicked = { onCreateNew() })
            }
            HorizontalDivider(
                thickness = StrokeDefaults.strokeWidthExtraThin,
                color = MaterialTheme.colorScheme.outlineVariant
            )
        // Holds only the sort button. The trailing spacer keeps the button at the start of the
        // row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                    .padding(vertical = PaddingsDefaults.paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DateSortButton(sortDirection, { onSortClick() })
            Spacer(Modifier.weight(1f))
        }
    }
}
}

/**
 * Centred vertically. The title string is formatted with fieldName, and the add button obeys
 * addEnabled, just as it does in the header.
 */
@Composable
private fun RouteListEmptyScreen(fieldName: String, addEnabled: Boolean, onCreateNew: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // fieldName fills the placeholder in the string resource.
        Text(
            text = stringResource(R.string.manual_rote_creation_emty_list_title, fieldName),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally),
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.asb_default_margin))
        )
        AddNewButton(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally),
            enabled = addEnabled,
            onAddClicked = { onCreateNew() }
        )
    }
}
