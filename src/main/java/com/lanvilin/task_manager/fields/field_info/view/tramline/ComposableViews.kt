/*
 * Renders a scrollable list of field tramlines in Compose, each row showing a thumbnail, the
 * tramline name, its width in the user's unit and an overflow menu. TramlLinesList turns each
 * entry into a TramlLineListItem, which passes the tramline id to onOpen when the row is tapped
 * and to onDelete when the menu action is chosen. Thumbnails are read from the local attachments
 * folder when the file exists there, otherwise loaded from a URL through Coil.
 */
package com.lanvilin.task_manager.fields.field_info.view.tramline

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import coil.compose.AsyncImage

import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.lanvilin.task_manager.view.OverflowMenu
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

import java.io.File

@Composable
fun TramlLinesList(
    modifier: Modifier,
    tramlines: List<FieldTramLine>,
    onOpen: (Int) -> Unit,
    onDelete: (Int) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
    ) {
        // Each tramline becomes its own lazy item, so a row is composed only when it scrolls into
        // view.
        tramlines.forEach {
            item { TramlLineListItem(Modifier, it, onDelete, onOpen) }
        }
    }
}

@Composable
internal fun TramlLineListItem(
    modifier: Modifier,
    tramlLine: FieldTramLine,
    onDelete: (id: Int) -> Unit,
    onOpen: (id: Int) -> Unit,
) {
    val context = LocalContext.current
    // Resolved from the current context, so the width follows whatever short length unit the user
    // has chosen.
    val metricInfo = MetricConverter.getShortLength(context)
    // The width is stored in metres and shown converted to the user's short length unit, with
    // that unit; a missing tramLine shows nothing after the label.
    val headlandTrackTitle = "${stringResource(R.string.common_width)}: " +
            (tramlLine.tramLine?.widthBetweenLines?.let(metricInfo::toUserSystemStr) ?: "")
    Row(
        modifier = modifier
            .clickable {
                // A tap does nothing when the wrapped tramLine or its id is null, so onOpen only
                // ever receives a real id.
                tramlLine.tramLine?.id?.let(onOpen)
            }
            .padding(PaddingsDefaults.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HeadlandThumbnail(
            name = tramlLine.tramLineThumbnailName,
            url = tramlLine.tramLineThumbnailUrl,
        )
        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_16_24)))
        TramLineInfo(tramlLine.tramLine?.name ?: "", headlandTrackTitle)
        // The weighted spacer takes all the remaining width, pushing the menu to the end edge
        // whatever the name length.
        Spacer(modifier = Modifier.weight(1f))
        // HeadlandItemMenu calls onDelete for every label it shows, so each entry in this list
        // acts as delete.
        HeadlandItemMenu(
            listOf(
                stringResource(R.string.common_delete),
            ),
        ) {
            // As with opening, a null tramLine or id skips the callback rather than passing a
            // placeholder id.
            tramlLine.tramLine?.id?.let(onDelete)
        }
    }
}

@Composable
private fun TramLineInfo(name: String, trackTitle: String) {
    // The minimum height matches the thumbnail placeholder, and SpaceBetween places the name at
    // the top and the width line at the bottom, level with the thumbnail's edges.
    Column(
        modifier = Modifier.heightIn(
            min = dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size),
        ),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = name,
            color = colorResource(id = R.color.black_87),
            fontSize = fontDimensionResource(R.dimen.headland_item_title_font_size),
        )

        Text(
            text = trackTitle,
            color = colorResource(id = R.color.black_52),
            fontSize = fontDimensionResource(R.dimen.headland_item_subtitle_font_size),
        )
    }
}

@Composable
private fun HeadlandThumbnail(name: String? = null, url: String? = null) {
    // Kotlin writes a null name into the path as the text "null", so when no name is given the
    // lookup normally misses and the url is used.
    val file = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + name)
    // The rounded background is the placeholder box, visible while the image loads or when neither
    // source yields one; the image itself uses a separate, smaller size.
    Box(
        modifier = Modifier
            .size(dimensionResource(id = R.dimen.headland_thumbnail_placeholder_size))
            .background(
                color = colorResource(R.color.headland_thumb_placeholder_background_color),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.corner_radius_small)),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Prefer the locally stored thumbnail, otherwise load it from the URL
        AsyncImage(
            model = file.takeIf { it.exists() } ?: url,
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.headland_thumbnail_size)),
        )
    }
}

@Composable
private fun AddNewHeadlandItem(
    modifier: Modifier,
    onAddClick: () -> Unit,
) {
    // The whole row is the tap target, not just the icon or the text.
    Row(modifier = modifier.clickable { onAddClick() }, verticalAlignment = Alignment.CenterVertically) {
        Icon(
            modifier = Modifier.padding(dimensionResource(id = R.dimen.icon_list_padding)),
            painter = painterResource(R.drawable.ic_plus_grey),
            contentDescription = "",
        )
        Text(
            text = stringResource(R.string.add_new_headland),
            color = colorResource(R.color.black_87),
            fontSize = fontDimensionResource(id = R.dimen.sp16_22),
        )
    }
}

@Composable
private fun HeadlandItemMenu(
    menuItems: List<String>,
    onDelete: () -> Unit,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier,
    ) {
        // OverflowMenu hands in a dismiss function; each item runs onDelete first and then
        // dismiss, so the menu closes after the action.
        OverflowMenu(
            iconRes = R.drawable.ic_three_dots,
            colors = IconButtonDefaults.iconButtonColors(
                contentColor = MaterialTheme.colorScheme.onPrimary,
            ),
        ) { dismiss ->
            menuItems.forEach { item ->
                DropdownMenuItem(
                    text = { Text(text = item) },
                    modifier = Modifier.background(MaterialTheme.colorScheme.primary),
                    onClick = {
                        onDelete()
                        dismiss()
                    },
                )
            }
        }
    }
}
