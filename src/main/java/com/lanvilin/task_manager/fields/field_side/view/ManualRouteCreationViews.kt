/*
 * Stateless Compose views for a manual route creation screen: an info panel, a three-button
 * history toolbar, and a selectable option tile that the panel uses for its building-mode choice.
 * The panel gets every value it shows as a parameter and reports each user action only through the
 * uiEvent callback as a ManualRouteCreationUserEvent; the only state remembered here is a scroll
 * position. The toolbar takes plain lambdas and enabled flags instead of events. Selection and
 * text are driven back in by the caller, so a click or keystroke only shows once the caller's
 * state changes and the views recompose.
 */
package com.lanvilin.task_manager.fields.field_side.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationBuildingMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationMode
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationUserEvent
import com.lanvilin.task_manager.view.FaqItem
import com.lanvilin.task_manager.view.GeneralEditText
import com.selrivel.core.ui.compose.components.BeeIconButton
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R

/**
 * Shows either a centered spinner while isLoading or the form. The caller's modifier goes on
 * whichever outer Column is drawn, so its size and placement apply in both states. The form has a
 * field-name header, then in CREATION mode two building-mode tiles, then the name field, then in
 * CREATION mode two FAQ entries.
 */
@Composable
fun ManualRouteCreationInfoPanel(
    modifier: Modifier = Modifier,
    guidanceLineName: String,
    showNameError: Boolean,
    fieldName: String,
    buildingMode: ManualRouteCreationBuildingMode,
    isLoading: Boolean,
    viewMode: ManualRouteCreationMode,
    uiEvent: (ManualRouteCreationUserEvent) -> Unit,
) {
    // While loading, the form is not composed at all, so no user events can be sent until
    // isLoading turns false.
    if (isLoading) {
        Column(
            modifier = modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator()
        }
    } else {
        Column(
            modifier = modifier.padding(PaddingsDefaults.paddingMedium),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // As the outer column's only child with a weight, this column takes the height left
            // inside the medium padding, and verticalScroll lets taller content scroll within it.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon has no content description and is only decorative; the field name
                    // beside it carries the information. Icon and text share the outline color.
                    Icon(
                        painter = painterResource(R.drawable.ic_field_attached),
                        contentDescription = null,
                        modifier = Modifier
                            .wrapContentSize()
                            .align(Alignment.CenterVertically)
                            .padding(horizontal = PaddingsDefaults.paddingSmall),
                        tint = MaterialTheme.colorScheme.outline
                    )
                    Text(
                        text = fieldName,
                        modifier = Modifier.wrapContentSize(),
                        color = MaterialTheme.colorScheme.outline,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                Spacer(Modifier.fillMaxWidth().height(PaddingsDefaults.paddingLarge))

                // The building-mode choice exists only in CREATION. In any other mode the title,
                // both tiles and the trailing spacer are skipped, so the name field follows right
                // after the header spacer.
                if (viewMode == ManualRouteCreationMode.CREATION) {
                    Text(
                        text = stringResource(R.string.manual_route_creation_type_title),
                        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(Modifier.fillMaxWidth().height(PaddingsDefaults.paddingMedium))
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentHeight(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // selected compares against the buildingMode parameter, not any local
                        // state. A click only sends OnBuildingModeChanged, so the highlight moves
                        // once the caller passes the new mode back. Clicking the tile that is
                        // already selected still sends the event.
                        ManualRouteCreationItem(
                            Modifier
                                .weight(1f)
                                .padding(horizontal = PaddingsDefaults.paddingSmall),
                            icon = R.drawable.ic_copy_side_creation,
                            labelRes = R.string.manual_route_creation_copy_side_type,
                            selected = buildingMode == ManualRouteCreationBuildingMode.COPY_SIDE,
                            onClick = {
                                uiEvent(ManualRouteCreationUserEvent.OnBuildingModeChanged(
                                    ManualRouteCreationBuildingMode.COPY_SIDE
                                ))
                            }
                        )
                        // Both tiles use weight(1f), so they split the row width equally. If
                        // buildingMode is neither COPY_SIDE nor STRAIGHT, neither tile is
                        // highlighted.
                        ManualRouteCreationItem(
                            Modifier
                                .weight(1f)
                                .padding(horizontal = PaddingsDefaults.paddingSmall),
                            icon = R.drawable.ic_straight_creation,
                            labelRes = R.string.manual_route_creation_straight_type,
                            selected = buildingMode == ManualRouteCreationBuildingMode.STRAIGHT,
                            onClick = {
                                uiEvent(ManualRouteCreationUserEvent.OnBuildingModeChanged(
                                    ManualRouteCreationBuildingMode.STRAIGHT
                                ))
                            }
                        )
                    }
                    Spacer(Modifier.fillMaxWidth().height(PaddingsDefaults.paddingLarge))
                }
                // The field is controlled: its value always comes from guidanceLineName, and each
                // edit is sent as UpdateName for the caller to store. The error text is chosen
                // here only from showNameError; this panel does no checking of the name itself.
                GeneralEditText(
                    value = guidanceLineName,
                    hint = stringResource(R.string.guidance_line_name),
                    errorMessage = if (showNameError) {
                        stringResource(R.string.headland_name_empty_field_error)
                    } else {
                        ""
                    },
                    maxLength = 30,
                    onValueChange = { name ->
                        uiEvent(ManualRouteCreationUserEvent.UpdateName(name))
                    }
                )
                Spacer(Modifier.weight(1f))

                // The FAQ entries also appear only in CREATION. Each click sends a request event
                // for its info dialog; no dialog is shown from this code.
                if (viewMode == ManualRouteCreationMode.CREATION) {
                    FaqItem(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.manual_route_creation_copy_side_faq_tip_title),
                        onClick = { uiEvent(ManualRouteCreationUserEvent.ShowInfoDialogCopySide) }
                    )
                    Spacer(Modifier.fillMaxWidth().height(PaddingsDefaults.paddingMedium))
                    FaqItem(
                        modifier = Modifier.fillMaxWidth(),
                        title = stringResource(R.string.manual_route_creation_straight_faq_tip_title),
                        onClick = { uiEvent(ManualRouteCreationUserEvent.ShowInfoDialogStraight) }
                    )
                }
            }
        }
    }
}

/**
 * A toolbar with undo, delete and redo buttons from left to right. Each button has its own enabled
 * flag and click lambda, and no history is kept here. The caller decides when each action is
 * allowed and what it does.
 */
@Composable
fun BaseHistoryPanel(
    modifier: Modifier = Modifier,
    isUndoEnabled: Boolean,
    isRedoEnabled: Boolean,
    isDeleteEnabled: Boolean,
    onUndoClick: () -> Unit,
    onRedoClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // Providing LocalContentColor as onSecondary gives content inside a readable default color
    // against the onSecondaryContainer background, for anything that does not set its own color.
    // The icons below pass no tint.
    CompositionLocalProvider(
        LocalContentColor provides MaterialTheme.colorScheme.onSecondary,
    ) {
        // SpaceBetween pushes undo to the start, redo to the end and delete to the middle,
        // whatever the row's width.
        Row(
            modifier = modifier.background(MaterialTheme.colorScheme.onSecondaryContainer),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
        ) {
            BeeIconButton(
                onClick = onUndoClick,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                enabled = isUndoEnabled
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_undo_arrow),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
            }
            // Unlike the two outer buttons, delete has no horizontal padding. Its spacing comes
            // only from SpaceBetween.
            BeeIconButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .fillMaxHeight(),
                enabled = isDeleteEnabled
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_delete),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
            }
            BeeIconButton(
                onClick = onRedoClick,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(horizontal = PaddingsDefaults.paddingMedium),
                enabled = isRedoEnabled
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_redo_arrow),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
            }
        }
    }
}

/**
 * An option tile: an outlined card with an image, and a label under it. The single selected flag
 * drives both the card's selected look and a bold label.
 */
@Composable
fun ManualRouteCreationItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    @StringRes labelRes: Int,
    selected: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // clickable sits on the card, not the Column, so only the card area reacts to taps and the
        // label below does not. It comes after fillMaxWidth, so the tap area spans the card's full
        // width.
        BeeSelectableOutlinedCard(
            selected = selected,
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .clickable { onClick.invoke() }
        ) {
            // The image has no content description; the text label below names the option.
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
        }
        Spacer(Modifier.height(PaddingsDefaults.paddingSmall))
        // The label is centered under the card and switches to bold when selected. This marks the
        // choice by text weight as well as by the card's look.
        Text(
            text = stringResource(labelRes),
            modifier = Modifier.wrapContentHeight().fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall.copy(
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
            )
        )
    }
}
