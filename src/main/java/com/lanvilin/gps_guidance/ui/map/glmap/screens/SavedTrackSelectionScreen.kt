/*
 * Renders a screen for choosing among saved tracks, shown either as a grid of cards or as a list
 * of rows. It has a collapsible search field, a date sort toggle and a per-item overflow menu for
 * rename and delete. SavedTrackScreen owns all screen state: the raw search text, a debounced copy
 * used for filtering, the sort direction, the view mode and the track (if any) awaiting delete or
 * rename confirmation. Each recomposition sorts the incoming tracks by endTime, filters them by
 * name and hands the result to TrackItemCardView or TrackListItemView. Item menus only record the
 * chosen track, and the confirmation dialogs are what call the caller's onDelete and onRename.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items as gridItems
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonDeleteDialog
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.CommonRenameDialog
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.lanvilin.task_manager.fields.field_info.view.headland.DateSortButton
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.localSizes
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import com.alvorix.lanvilin.geometry_preview.GeometryToBitmapConverter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * The tracks list is taken as given and re-sorted and re-filtered on every recomposition, so after
 * a delete or rename the caller only has to pass a new list. onTrackClick fires as soon as an item
 * is tapped. onDelete and onRename fire only after the user confirms in a dialog, and onDelete
 * receives the track's foId rather than the entity.
 */
@Composable
fun SavedTrackScreen(
    modifier: Modifier,
    tracks: List<TrackEntity>,
    onTrackClick: (TrackEntity) -> Unit = {},
    onDelete: (Int) -> Unit = {},
    onRename: (TrackEntity) -> Unit = {},
    onDismissClicked: () -> Unit
) {
    // searchText drives the visible field on every keystroke, searchQueryFlow carries the same
    // value into the debounce pipeline, and debouncedQuery is what filtering actually uses. The
    // text and the flow must be written together, as both SearchBar callbacks below do.
    var searchText by remember { mutableStateOf("") }
    val searchQueryFlow = remember { MutableStateFlow("") }
    var debouncedQuery by remember { mutableStateOf("") }
    // Grid mode starts on for tablets and off for phones, and tablets also get 4 grid columns
    // instead of 2. The user can flip the mode afterwards, and that choice lasts only as long as
    // this composition.
    val tablet = isTablet()
    val adaptiveColumns = if (tablet) 4 else 2
    val isGridView = remember { mutableStateOf(tablet) }
    // Starts newest first, and DateSortButton flips it between the two directions.
    val currentPatternSortingDirection = remember { mutableStateOf(SavedRouteSettings.SortDirection.DATE_DESCENDING) }
    // Sorting happens before filtering, so the filtered list keeps the chosen order. Example:
    // tracks with endTime 10, 30 and 20 come out as 30, 20, 10 when descending. With the query
    // "ab", only names containing "ab" in any letter case survive. A blank query, including one
    // made only of spaces, skips filtering. With a non-blank query, tracks whose name is null are
    // dropped because the comparison with true fails.
    var filteredItems = when (currentPatternSortingDirection.value) {
        SavedRouteSettings.SortDirection.DATE_DESCENDING -> tracks.sortedByDescending { it.endTime }
        SavedRouteSettings.SortDirection.DATE_ASCENDING -> tracks.sortedBy { it.endTime }
    }.let { sorted ->
        if (debouncedQuery.isBlank()) {
            sorted
        } else {
            sorted.filter { it.name?.contains(debouncedQuery, ignoreCase = true) == true }
        }
    }
    // These hold the track waiting for delete or rename confirmation, and null means no dialog is
    // shown. Only one track can be pending for each action, and a later menu choice replaces the
    // earlier pending track.
    val deleted = remember { mutableStateOf<TrackEntity?>(null) }
    val renamed = remember { mutableStateOf<TrackEntity?>(null) }

    // Debounce search query
    LaunchedEffect(searchQueryFlow) {
        // The effect is keyed on the remembered flow, so this collector starts once and survives
        // recompositions. debounce(300) waits until 300 ms pass with no new value, so typing "a",
        // "b" and "c" within that window publishes only "abc". collectLatest cancels any in-flight
        // handling when a newer value arrives.
        searchQueryFlow.debounce(300).collectLatest { query ->
            debouncedQuery = query
        }
    }

    // The column order sets the vertical layout: search bar, then the sort and view controls, then
    // the item grid or list, then any open dialog.
    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.background)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(MaterialTheme.colorScheme.secondary),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Clearing resets both the field text and the flow. The unfiltered list returns only
            // after the same 300 ms debounce, because the empty string goes through the pipeline
            // too.
            SearchBar(
                searchText = searchText,
                title = stringResource(R.string.select_saved_track_dialog_title),
                onSearchTextChanged = { newText ->
                    searchText = newText
                    searchQueryFlow.value = newText
                },
                onClearClick = {
                    searchText = ""
                    searchQueryFlow.value = ""
                },
                onNavigateBack = { onDismissClicked() },
            )
        }
        // The sort toggle sits on the left, and the weighted Spacer pushes the view-mode toggle to
        // the right edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Each tap reverses the direction. The when covers both enum values, so taps strictly
            // alternate between ascending and descending.
            DateSortButton(
                sortDirection = currentPatternSortingDirection.value,
                onCLick = {
                    currentPatternSortingDirection.value =
                        when (currentPatternSortingDirection.value) {
                            SavedRouteSettings.SortDirection.DATE_ASCENDING -> SavedRouteSettings.SortDirection.DATE_DESCENDING
                            SavedRouteSettings.SortDirection.DATE_DESCENDING -> SavedRouteSettings.SortDirection.DATE_ASCENDING
                        }
                }
            )
            Spacer(modifier = Modifier.weight(1f))
            IconButton(
                onClick = {
                    isGridView.value = !isGridView.value
                },
                modifier = Modifier.align(alignment = Alignment.CenterVertically)
            ) {
                // The icon shows the mode a tap would switch to: the list icon while in grid mode,
                // and the grid icon while in list mode.
                if (isGridView.value) {
                    Icon(
                        painter = painterResource(R.drawable.ic_track_list),
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.secondary
                    )
                } else {
                    Icon(
                        painter = painterResource(R.drawable.ic_view_grid),
                        contentDescription = "",
                        tint = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        }
        if (isGridView.value) {
            // The column count is fixed by adaptiveColumns, and the spacing comes from localSizes
            // so it follows the theme's size set.
            LazyVerticalGrid(
                columns = GridCells.Fixed(adaptiveColumns),
                contentPadding = PaddingValues(localSizes.current.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(localSizes.current.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(localSizes.current.paddingMedium),
            ) {
                // Cards and list rows take the same callbacks. A tap goes straight to
                // onTrackClick, while delete and rename only record the track in state, which
                // opens a dialog.
                gridItems(filteredItems) { track ->
                    TrackItemCardView(
                        modifier = Modifier,
                        trackEntity = track,
                        onClick = onTrackClick,
                        onDeleteClick = {
                            deleted.value = it
                        },
                        onRename = {
                            renamed.value = it
                        }
                    )
                }
            }
        } else {
            // List mode uses no content padding or item spacing, so each TrackListItemView
            // supplies its own inner padding.
            LazyColumn {
                items(filteredItems) { track ->
                    TrackListItemView(
                        modifier = Modifier,
                        trackEntity = track,
                        onClick = onTrackClick,
                        onDeleteClick = {
                            deleted.value = it
                        },
                        onRename = {
                            renamed.value = it
                        }
                    )
                }
            }
        }
        // This dialog is shown while a track awaits deletion. On confirm it re-reads
        // deleted.value, calls onDelete with that track's foId and then clears the state, which
        // removes the dialog. Dismissing clears the state without calling onDelete. A null name is
        // shown as an empty string.
        deleted.value?.let {
            CommonDeleteDialog(
                itemName = it.name ?: "",
                onDismiss = {
                    deleted.value = null
                },
                onDelete = {
                    deleted.value?.let {
                        onDelete(it.foId)
                    }
                    deleted.value = null
                }
            )
        }
        // On confirm, the new name is written into the pending TrackEntity itself, and that same
        // mutated object is passed to onRename. Only then is the state cleared, which closes the
        // dialog. The caller therefore receives the entity with its name already changed.
        renamed.value?.let {
            CommonRenameDialog(
                stringResource(R.string.pattern_manager),
                it.name ?: "",
                onDismiss = {
                    renamed.value = null
                },
                onRename = { name ->
                    renamed.value?.let { it.name = name }
                    renamed.value?.let {
                        onRename(it)
                    }
                    renamed.value = null
                }
            )
        }
    }
}


/**
 * Grid card for one track. A header row holds the end date, name and coverage width beside an
 * overflow menu, and below it sits a preview of the track's geometry with an optional favorite
 * star. Tapping anywhere on the card reports the track to onClick, and the menu reports it to
 * onDeleteClick or onRename.
 */
@Composable
fun TrackItemCardView(
    modifier: Modifier,
    trackEntity: TrackEntity,
    onClick: (TrackEntity) -> Unit = {},
    onDeleteClick: (TrackEntity) -> Unit = {},
    onRename: (TrackEntity) -> Unit = {},
) {
    OutlinedCard(
        modifier = modifier
            .fillMaxSize()
            .clickable { onClick(trackEntity) },
        shape = MaterialTheme.shapes.medium
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            val context = LocalContext.current
            // MetricConverter.getShortLength(context) supplies the converter whose toUserSystemStr
            // turns coverageWidth into display text.
            val coverageWidth = MetricConverter.getShortLength(context).toUserSystemStr(trackEntity.coverageWidth)
            // The string reserves a slot keyed "widthIcon", followed by a space and the width
            // text. "[icon]" is the alternate text for that slot where inline content is not
            // drawn. The key must match the one in inlineContent below, or the icon does not
            // appear.
            val widthText = buildAnnotatedString {
                appendInlineContent("widthIcon", "[icon]")
                append(" ")
                append(coverageWidth!!)
            }
            // The placeholder takes the bodyMedium font size for both width and height and is
            // centered vertically, so the width icon matches the height of the text it sits in.
            val inlineContent = mapOf(
                "widthIcon" to InlineTextContent(
                    Placeholder(
                        width = MaterialTheme.typography.bodyMedium.fontSize,
                        height = MaterialTheme.typography.bodyMedium.fontSize,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_width),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.secondary
                    )
                }
            )
            // Row weights split the width 3:1:1 among the text column, an empty spacer and the
            // menu, so the text gets three fifths of the card's width.
            Row(
                modifier = Modifier.padding(
                    start = localSizes.current.paddingSmall,
                    bottom = localSizes.current.paddingSmall,
                    top = localSizes.current.paddingMedium,
                    end = 0.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(
                    modifier = Modifier
                        .wrapContentHeight()
                        .weight(3f),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // The pattern gives a two-digit day, the abbreviated month name in the
                    // device's default locale, a comma and a four-digit year. A new formatter is
                    // built on each recomposition.
                    Text(
                        text = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
                            .format(trackEntity.endTime),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = PaddingsDefaults.paddingSmall, vertical = 0.dp),
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(PaddingsDefaults.paddingExtraSmall)
                    )
                    // maxLines = 1 keeps the header one line tall however long the name is, and a
                    // null name shows as empty.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = PaddingsDefaults.paddingSmall, vertical = 0.dp)
                            .fillMaxWidth(),
                        text = trackEntity.name ?: "",
                        style = MaterialTheme.typography.bodyLarge,
                        maxLines = 1
                    )
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(PaddingsDefaults.paddingExtraSmall)
                    )
                    Text(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = PaddingsDefaults.paddingSmall, vertical = 0.dp),
                        text = widthText,
                        color = MaterialTheme.colorScheme.secondary,
                        inlineContent = inlineContent,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(modifier = Modifier.weight(1f))
                SavedTrackItemMenu(
                    modifier = Modifier.weight(1f),
                    delete = stringResource(R.string.common_delete),
                    rename = stringResource(R.string.rename),
                    onDelete = {
                        onDeleteClick(trackEntity)
                    },
                    onRename = {
                        onRename(trackEntity)
                    }
                )
            }
            // The outer Box lets the favorite star overlay the preview at its bottom-end corner.
            Box(modifier = Modifier.fillMaxSize()) {
                // The preview background is at least 120 dp tall and fills the card's width. The
                // bitmap itself is drawn at the fixed thumbnail size and centered on it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .heightIn(min = 120.dp)
                        .background(
                            colorResource(R.color.field_geometry_preview_background),
                            RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // makeTrackLinePreview builds a bitmap from the track's stored geometry on
                    // every recomposition of this item, and asImageBitmap wraps it for Compose.
                    Image(
                        GeometryToBitmapConverter.makeTrackLinePreview(trackEntity.track)!!
                            .asImageBitmap(),
                        contentDescription = null,
                        Modifier.size(dimensionResource(R.dimen.headland_thumbnail_size))
                    )
                }
                // favoriteBool is compared with true so that a null value counts as not favorite.
                if (trackEntity.favoriteBool == true) {
                    Image(
                        painter = painterResource(R.drawable.ic_star_favorite),
                        contentDescription = "",
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.BottomEnd)
                            .padding(PaddingsDefaults.paddingSmall)
                    )
                }
            }
        }
    }
}

/**
 * List-row counterpart of TrackItemCardView, with the same data and callbacks. The preview
 * thumbnail sits on the left in a fixed-size box, the date, name and width text in the middle, and
 * the overflow menu on the right. Tapping anywhere on the row reports the track to onClick.
 */
@Composable
fun TrackListItemView(
    modifier: Modifier,
    trackEntity: TrackEntity,
    onClick: (TrackEntity) -> Unit = {},
    onDeleteClick: (TrackEntity) -> Unit = {},
    onRename: (TrackEntity) -> Unit = {},
) {
    val context = LocalContext.current
    val coverageWidth = MetricConverter.getShortLength(context).toUserSystemStr(trackEntity.coverageWidth)
    // This is the same inline-icon width text as in the card, and the "widthIcon" key again links
    // the string slot to the map entry below.
    val widthText = buildAnnotatedString {
        appendInlineContent("widthIcon", "[icon]")
        append(" ")
        append(coverageWidth!!)
    }
    val inlineContent = mapOf(
        "widthIcon" to InlineTextContent(
            Placeholder(
                width = MaterialTheme.typography.bodyMedium.fontSize,
                height = MaterialTheme.typography.bodyMedium.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_width),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.secondary
            )
        }
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickable { onClick(trackEntity) },
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // The thumbnail box is square and sized by the list item height dimension, so every row's
        // preview takes the same space.
        Box(
            modifier = Modifier.size(dimensionResource(R.dimen.headland_list_empty_item_height)),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        colorResource(R.color.field_geometry_preview_background),
                        RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
                    ),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    GeometryToBitmapConverter.makeTrackLinePreview(trackEntity.track)!!
                        .asImageBitmap(),
                    contentDescription = null,
                    Modifier.size(dimensionResource(R.dimen.headland_thumbnail_size))
                )
            }
            if (trackEntity.favoriteBool == true) {
                Image(
                    painter = painterResource(R.drawable.ic_star_favorite),
                    contentDescription = "",
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.BottomEnd)
                        .padding(PaddingsDefaults.paddingSmall)
                )
            }
        }
        // As in the card, the text column has weight 3 against 1 for the spacer and 1 for the
        // menu. Here the row also holds the unweighted thumbnail, so the weights split only the
        // width left after it.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .weight(3f)
                .padding(start = localSizes.current.paddingSmall, bottom = localSizes.current.paddingSmall, top = localSizes.current.paddingMedium, end = 0.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Text(
                text = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault()).format(trackEntity.endTime),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingSmall, vertical = 0.dp),
                color = MaterialTheme.colorScheme.secondary,
                style = MaterialTheme.typography.labelSmall
            )
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(PaddingsDefaults.paddingExtraSmall)
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = PaddingsDefaults.paddingSmall, vertical = 0.dp)
                    .fillMaxWidth(),
                text = trackEntity.name.orEmpty(),
                style = MaterialTheme.typography.bodyLarge,
                maxLines = 1
            )
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(PaddingsDefaults.paddingExtraSmall)
            )
            Text(
                text = widthText,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = PaddingsDefaults.paddingSmall, vertical = 0.dp),
                color = MaterialTheme.colorScheme.secondary,
                inlineContent = inlineContent,
                style = MaterialTheme.typography.bodyMedium
            )
        }
        Spacer(modifier = Modifier.weight(1f))
        SavedTrackItemMenu(
            modifier = Modifier.weight(1f),
            delete = stringResource(R.string.common_delete),
            rename = stringResource(R.string.rename),
            onDelete = {
                onDeleteClick(trackEntity)
            },
            onRename = {
                onRename(trackEntity)
            }
        )
    }
}


/**
 * Top app bar whose actions slot swaps between a search icon and a text field. isExpanded starts
 * false, so only the icon shows at first, and tapping it reveals and focuses the field. The field
 * is controlled: it shows the caller's searchText and reports every edit through
 * onSearchTextChanged, so the caller must store the new text for typing to appear. placeholderText
 * defaults to "name".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
    searchText: String,
    placeholderText: String = "name",
    title: String = "",
    onSearchTextChanged: (String) -> Unit = {},
    onClearClick: () -> Unit = {},
    onNavigateBack: () -> Unit = {},
) {
    // showClearButton records whether the last edit left text in the field. Only edits and the
    // clear button set it, and it is not derived from searchText.
    var showClearButton by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    val isExpanded = remember { mutableStateOf(false) }
    // Starts from the default top app bar colors and swaps the container and content colors for
    // the theme's background and onBackground.
    val colors = TopAppBarDefaults.topAppBarColors().copy(
        containerColor = MaterialTheme.colorScheme.background,
        navigationIconContentColor = MaterialTheme.colorScheme.onBackground,
        titleContentColor = MaterialTheme.colorScheme.onBackground,
        actionIconContentColor = MaterialTheme.colorScheme.onBackground
    )
    TopAppBar(
        title = {
            Text(
                text = title,
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleSmall
            )
        },
        modifier = Modifier.wrapContentSize(),
        navigationIcon = {
                IconButton(onClick = {
                    onNavigateBack()
                }) {
                    Icon(
                        painter = painterResource(R.drawable.arrow_left),
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onBackground
                    )
                }
        },
        actions = {
            AnimatedVisibility(
                visible = isExpanded.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Focus the field as soon as it becomes visible
                LaunchedEffect(Unit) {
                    // The effect is keyed on Unit inside AnimatedVisibility, so it restarts each
                    // time the content enters composition and focus is requested on every
                    // expansion, not only the first.
                    focusRequester.requestFocus()
                }
                // The field shows the caller's value, and onValueChange forwards each edit and
                // updates the clear-button flag from that same text. The keyboard's Search action
                // only hides the keyboard, because filtering already follows the text as it
                // changes.
                TextField(
                    value = searchText,
                    onValueChange = {
                        onSearchTextChanged(it)
                        showClearButton = it.isNotEmpty()
                    },
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    placeholder = {
                        Text(text = placeholderText)
                    },
                    trailingIcon = {
                        if (showClearButton) {
                            // The clear button first tells the caller to clear, then hides itself,
                            // collapses the field back to the search icon and hides the keyboard.
                            IconButton(onClick = {
                                onClearClick()
                                showClearButton = false
                                isExpanded.value = false
                                keyboardController?.hide()
                            }) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_close),
                                    contentDescription = null
                                )
                            }
                        }
                    },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = {
                        keyboardController?.hide()
                    })
                )
            }
            AnimatedVisibility(
                visible = !isExpanded.value,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // This button is shown only while the bar is collapsed. Tapping it expands the
                // bar, which fades this button out and the field in.
                IconButton(onClick = {
                    isExpanded.value = true
                }) {
                    Icon(
                        painter = painterResource(R.drawable.ic_search),
                        contentDescription = null
                    )
                }
            }
        },
        colors = colors
    )
}


/**
 * Overflow menu with a Rename entry followed by a Delete entry, using labels passed in by the
 * caller. Each entry first runs its own callback and then calls the function that
 * CommonOverflowMenu passes to its content.
 */
@Composable
fun SavedTrackItemMenu(
    modifier: Modifier = Modifier,
    delete: String,
    rename: String,
    onDelete: () -> Unit,
    onRename: () -> Unit,
) {
    Box(modifier) {
        CommonOverflowMenu(R.drawable.ic_three_dots) {
            DropdownMenuItem(
                text = { Text(rename) },
                onClick = {
                    onRename()
                    it()
                },
            )
            DropdownMenuItem(
                text = { Text(delete) },
                onClick = {
                    onDelete()
                    it()
                }
            )
        }
    }
}

/**
 * Preview with an empty track list. It shows the header and the sort and view controls above an
 * empty grid or list, depending on whether the preview device counts as a tablet.
 */
@DensityPreviews
@Composable
fun SavedTrackSelectionScreenPreview() {
    MaterialTheme {
        SavedTrackScreen(
            modifier = Modifier,
            tracks = listOf(),
            onDismissClicked = {}
        )
    }
}
