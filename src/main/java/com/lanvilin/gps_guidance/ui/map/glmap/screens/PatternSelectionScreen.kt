package com.lanvilin.gps_guidance.ui.map.glmap.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.filled.Check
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.dialog.PatternInfoDialog
import com.lanvilin.gps_guidance.ui.route_planning.SelectedHeadland
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.billing.canNavigateWithPattern
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.fragments.pattern.adapter.SelectPatternsController

@Composable
fun PatternSelectionScreen(
    modifier: Modifier,
    selectedNavPattern: NavPattern,
    innerOnly: Boolean,
    hasField: Boolean,
    isEnabled: Boolean,
    selectedHeadland: SelectedHeadland,
    onPatternClick: (NavPattern) -> Unit = {},
    onPatternInfoClick: (NavPattern) -> Unit = {},
    onDismissClicked: () -> Unit,
) {
    // TODO proper data and selected pattern, FAB for view grid/list
    // TODO dialog for pattern conflict
    var infoDialogParams by remember {
        // Null means no info dialog is open.
        mutableStateOf<Pair<Int, Int>?>(null)
    }

    // The grid is the default. Plain remember does not survive activity recreation, so after a
    // configuration change the view returns to the grid.
    var isGridView by remember {
        mutableStateOf(true)
    }

    // Headland ring, segment, straight and curve, and RND_LINE_FOLLOW are never listed. With
    // innerOnly, only patterns whose canBeInner is true remain. Enum order is kept, so the grid
    // and list show the same sequence.
    val patterns =
        NavPattern.entries
            .filter { it !in listOf(NavPattern.HEADLAND_RING, NavPattern.HEADLAND_SEGMENT) }
            .filter { it !in listOf(NavPattern.HEADLAND_STRAIGHT, NavPattern.HEADLAND_CURVE) } // removed from display list
            .filter { it != NavPattern.RND_LINE_FOLLOW } // hidden from user
            .filter {
                if (innerOnly) {
                    it.canBeInner
                } else {
                    true
                }
            }

    // A currentPatternOrdinal of -1 means no entry is treated as the current one.
    // isFbEquipmentSelected and the isOwned passed to each item both come from isEnabled, so one
    // flag drives both.
    val additionalParameters =
        SelectPatternsController.AdditionalParameters(
            currentPatternOrdinal = -1,
            isFieldSelected = hasField, //TODO no field screen - map interaction only, disable patterns?
            allowDownloadPro = true,
            isFbEquipmentSelected = isEnabled,
        )

    // Four columns on tablets and two elsewhere. The list mode ignores this.
    val gridCells =
        when {
            isTablet() -> GridCells.Fixed(4)
            else -> GridCells.Fixed(2)
        }

    // The dialog is shown only while infoDialogParams is non-null, and dismissing it clears the
    // value. The pair holds the name and tutorial string resource ids, in that order.
    infoDialogParams?.let { (nameResId, descriptionResId) ->
        PatternInfoDialog(
            { infoDialogParams = null },
            stringResource(nameResId),
            stringResource(descriptionResId),
        )
    }

    Column(
        modifier = modifier.background(MaterialTheme.colorScheme.background),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .background(MaterialTheme.colorScheme.surface),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(
                modifier =
                    Modifier
                        .wrapContentSize()
                        .padding(PaddingsDefaults.paddingLarge),
                onClick = { onDismissClicked() },
                content = { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "") },
            )
            Text(
                text = stringResource(R.string.dlg_select_pattern_title),
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Row(verticalAlignment = Alignment.Top) {
            Text(
                modifier = Modifier
                    .weight(1f)
                    .padding(PaddingsDefaults.paddingLarge),
                text = stringResource(R.string.patterns),
                style = MaterialTheme.typography.titleSmall,
            )
            IconButton(
                onClick = { isGridView = !isGridView },
                modifier = Modifier.align(Alignment.CenterVertically)
            ) {
                Icon(
                    painter = when {
                        // The button shows the mode it switches to: the list icon while in grid
                        // view, the grid icon while in list view.
                        isGridView -> painterResource(R.drawable.ic_track_list)
                        else -> painterResource(R.drawable.ic_view_grid)
                    },
                    tint = MaterialTheme.colorScheme.secondary,
                    contentDescription = ""
                )
            }
        }
        //TODO accessibility scrolling, if required
        if (isGridView) {
            LazyVerticalGrid(
                columns = gridCells,
                contentPadding = PaddingValues(PaddingsDefaults.paddingLarge),
                verticalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            ) {
                items(
                    count = patterns.size,
                    itemContent = { numberWithinList: Int ->
                        val isSelected = patterns[numberWithinList] == selectedNavPattern
                        PatternView(
                            modifier = Modifier,
                            isOwned = isEnabled,
                            additionalParameters = additionalParameters,
                            isSelected = isSelected,
                            navPattern = patterns[numberWithinList],
                            selectedHeadland = selectedHeadland,
                            onItemClick = { navPattern: NavPattern -> onPatternClick(navPattern) },
                            onItemLongClick = onPatternInfoClick,
                            onItemInfoClick = { displayValues ->
                                infoDialogParams =
                                    Pair(
                                        displayValues.nameResId,
                                        displayValues.infoResId,
                                    )
                            },
                        )
                    },
                )
            }
        } else {
            // The list reuses PatternView with isCard = false, which gives a thumbnail row with a
            // divider instead of an outlined card.
            LazyColumn {
                items(
                    count = patterns.size,
                    itemContent = { numberWithinList: Int ->
                        val isSelected = patterns[numberWithinList] == selectedNavPattern
                        PatternView(
                            modifier = Modifier,
                            isOwned = isEnabled,
                            additionalParameters = additionalParameters,
                            isSelected = isSelected,
                            isCard = false,
                            navPattern = patterns[numberWithinList],
                            selectedHeadland = selectedHeadland,
                            onItemClick = { navPattern: NavPattern -> onPatternClick(navPattern) },
                            onItemLongClick = onPatternInfoClick,
                            onItemInfoClick = { displayValues ->
                                infoDialogParams =
                                    Pair(
                                        displayValues.nameResId,
                                        displayValues.infoResId,
                                    )
                            },
                        )
                    },
                )
            }
        }
    }

}

@Composable
fun PatternView(
    modifier: Modifier = Modifier,
    isOwned: Boolean,
    additionalParameters: SelectPatternsController.AdditionalParameters,
    navPattern: NavPattern,
    selectedHeadland: SelectedHeadland,
    isSelected: Boolean,
    isCard: Boolean = true,
    onItemClick: (NavPattern) -> Unit,
    onItemLongClick: (NavPattern) -> Unit = {},
    onItemInfoClick: (PatternDisplayValues) -> Unit = {},
) {
    val displayValues =
        PatternDisplayValues.getDisplayValues(navPattern)
    // A pattern is inactive when its preconditions are not met. MULTI_HEADLAND needs ownership
    // unless the provider type is demo. It also needs a field when requiresField is set, and it is
    // blocked when the headland selection is MultiSelectWorkArea or RoundWorkArea. For the other
    // patterns only the field rule applies, plus the same headland block for HEADLAND_CURVE and
    // HEADLAND_STRAIGHT.
    val isActive =
        !(
            if (navPattern == NavPattern.MULTI_HEADLAND) {
                (!isOwned && !lanviLinSettings.getProviderType().isDemo()) ||
                    (navPattern.requiresField && !additionalParameters.isFieldSelected) ||
                    selectedHeadland is SelectedHeadland.MultiSelectWorkArea ||
                    selectedHeadland is SelectedHeadland.RoundWorkArea
            } else {
                (navPattern.requiresField && !additionalParameters.isFieldSelected) ||
                    ((navPattern == NavPattern.HEADLAND_CURVE || navPattern == NavPattern.HEADLAND_STRAIGHT) &&
                        (selectedHeadland is SelectedHeadland.MultiSelectWorkArea ||
                            selectedHeadland is SelectedHeadland.RoundWorkArea))
            }
        )
    // Availability is separate from activity: it combines the billing check with a rule that the
    // pattern is not the current one. Ordinals start at 0, so a currentPatternOrdinal of -1 never
    // matches and only the billing check decides.
    val patternAvailable =
        (navPattern.canNavigateWithPattern() && (navPattern.ordinal != additionalParameters.currentPatternOrdinal))
    // The info icon tint takes the warning colour only in the inactive-but-available state, which
    // matches the grey overlay case below. Every other state, including unavailable, uses
    // offer_unlike_color.
    val warningCode =
        if (!isActive && patternAvailable) {
            R.color.pattern_warning
        } else {
            R.color.offer_unlike_color
        }
    // Overlay colour by state. Inactive but available gets a grey overlay. Unavailable gets an
    // accent overlay, whatever isActive is. Active and available gets null, meaning no overlay.
    val alphaColor =
        if (!isActive && patternAvailable) {
            R.color.colorLightGreyButton
        } else if (!patternAvailable) {
            R.color.colorAccent
        } else {
            null
        }

    when {
        isCard -> {
            BeeSelectableOutlinedCard(
                selected = isSelected,
                modifier =
                    modifier
                        .wrapContentHeight()
                        .fillMaxWidth()
                        .clickable {
                            // Only an item that is both active and available selects the pattern.
                            // Any other tap goes to onItemLongClick, which is fired here by a
                            // plain tap rather than a long press.
                            if (isActive && patternAvailable) {
                                onItemClick.invoke(navPattern)
                            } else {
                                onItemLongClick.invoke(navPattern)
                            }
                        },
            ) {
                Box(
                    modifier =
                        Modifier
                            .wrapContentHeight()
                            .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .wrapContentHeight()
                                .fillMaxWidth(),
                    ) {
                        Row(
                            modifier =
                                Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                modifier =
                                    Modifier
                                        .weight(1f)
                                        .padding(horizontal = PaddingsDefaults.paddingMedium),
                                text = stringResource(id = displayValues.nameResId),
                                style = MaterialTheme.typography.titleSmall,
                            )
                            // A selected item shows a check mark in place of the info button, so
                            // its info dialog can only be opened while it is not selected.
                            if (isSelected) {
                                Box(
                                    modifier =
                                        Modifier
                                            .padding(12.dp)
                                            .clip(CircleShape)
                                            .background(MaterialTheme.colorScheme.primary),
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    Icon(
                                        modifier =
                                            Modifier
                                                .size(24.dp)
                                                .padding(2.dp),
                                        imageVector = Icons.Default.Check,
                                        contentDescription = "",
                                    )
                                }
                            } else {
                                // This opens the name and tutorial dialog through onItemInfoClick.
                                // It is separate from the unavailable-tap path, which goes through
                                // onItemLongClick.
                                IconButton(onClick = { onItemInfoClick.invoke(displayValues) }) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_info),
                                        contentDescription = null,
                                        tint = colorResource(id = warningCode),
                                    )
                                }
                            }
                        }
                        Box(
                            modifier =
                                Modifier
                                    .wrapContentHeight()
                                    .fillMaxWidth(),
                            contentAlignment = Alignment.TopStart,
                        ) {
                            Image(
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .wrapContentHeight(),
                                painter = painterResource(id = displayValues.bigIconResId),
                                contentDescription = "",
                            )
                            // The "unavailable" mark appears only for inactive patterns that
                            // billing still allows. An unavailable pattern shows just the accent
                            // overlay.
                            if (!isActive && patternAvailable) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_pattern_unavailable),
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .heightIn(min = 30.dp)
                                            .alpha(0.5f)
                                            .align(Alignment.Center),
                                    contentDescription = "",
                                    tint = Color.White,
                                )
                            }
                            // Box stacks children in declaration order, so this overlay paints
                            // over the image and the mark. matchParentSize makes it cover the
                            // image area without changing the Box's measured size.
                            alphaColor?.let {
                                Box(
                                    modifier =
                                        Modifier
                                            .matchParentSize()
                                            .background(colorResource(id = it).copy(alpha = 0.5f))
                                            .align(Alignment.Center),
                                )
                            }
                        }
                    }
                }
            }
        }
        else -> {
            /*TODO: check for Accessibility */
            Column {
                Row(
                    modifier =
                        Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .background(
                                if (isSelected) {
                                    // A selected row gets a 20% tint of onPrimaryContainer, and
                                    // its divider below uses the same colour at full strength.
                                    MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.2f)
                                } else {
                                    MaterialTheme.colorScheme.surface
                                },
                            ).clickable {
                                if (isActive && patternAvailable) {
                                    onItemClick.invoke(navPattern)
                                } else {
                                    onItemLongClick.invoke(navPattern)
                                }
                            },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The thumbnail has a fixed 120dp square, so list rows keep one height
                    // whatever the image size.
                    Box(
                        modifier =
                            Modifier
                                .size(120.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Image(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(PaddingsDefaults.paddingMedium),
                            painter = painterResource(id = displayValues.bigIconResId),
                            contentDescription = "",
                        )
                        if (!isActive && patternAvailable) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_pattern_unavailable),
                                modifier =
                                    Modifier
                                        .fillMaxWidth()
                                        .heightIn(min = 30.dp)
                                        .alpha(0.5f)
                                        .align(Alignment.Center),
                                contentDescription = "",
                                tint = Color.White,
                            )
                        }
                        // Same stacking as in the card: the overlay is declared last so it covers
                        // the thumbnail and the mark.
                        alphaColor?.let {
                            Box(
                                modifier =
                                    Modifier
                                        .matchParentSize()
                                        .background(colorResource(id = it).copy(alpha = 0.5f))
                                        .align(Alignment.Center),
                            )
                        }
                    }
                    // fillMaxSize here fills only the width left after the thumbnail, and the row
                    // height follows the 120dp box.
                    Row(modifier = Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            modifier =
                                Modifier
                                    .weight(1f)
                                    .padding(horizontal = PaddingsDefaults.paddingMedium)
                                    .align(Alignment.CenterVertically),
                            text = stringResource(id = displayValues.nameResId),
                            style = MaterialTheme.typography.titleSmall,
                        )
                        if (isSelected) {
                            Box(
                                modifier =
                                    Modifier
                                        .padding(12.dp)
                                        .clip(CircleShape)
                                        .background(MaterialTheme.colorScheme.primary)
                                        .align(Alignment.CenterVertically),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                Icon(
                                    modifier =
                                        Modifier
                                            .size(24.dp)
                                            .padding(2.dp),
                                    imageVector = Icons.Default.Check,
                                    contentDescription = "",
                                )
                            }
                        } else {
                            IconButton(onClick = { onItemInfoClick.invoke(displayValues) }) {
                                Icon(
                                    modifier = Modifier.align(Alignment.CenterVertically),
                                    painter = painterResource(id = R.drawable.ic_info),
                                    contentDescription = null,
                                    tint = colorResource(id = warningCode),
                                )
                            }
                        }
                    }
                }
                // The divider is 2dp under the selected row and 1dp under the others.
                Spacer(
                    modifier =
                        Modifier
                            .height(if (isSelected) 2.dp else 1.dp)
                            .fillMaxWidth()
                            .background(
                                if (isSelected) {
                                    MaterialTheme.colorScheme.onPrimaryContainer
                                } else {
                                    MaterialTheme.colorScheme.outlineVariant
                                },
                            ),
                )
            }
        }
    }
}

/**
 * The preview uses a field, enabled equipment and a full work area. Every pattern passes the field
 * and headland rules, so only billing can dim items.
 */
@Suppress("MagicNumber")
@Preview(showBackground = true, device = "id:pixel_7")
@Composable
fun PatternSelectionScreenPreview() {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        PatternSelectionScreen(
            modifier = Modifier.fillMaxSize(),
            selectedNavPattern = NavPattern.AB_STRAIGHT,
            innerOnly = false,
            hasField = true,
            isEnabled = true,
            selectedHeadland = SelectedHeadland.FullWorkArea,
            onPatternClick = {},
            onDismissClicked = {},
        )
    }
}
