/*
 * Renders the headlands of one field as a Compose list, or an empty-state prompt with a create
 * button when there are none. The caller owns all state: the list, the sort direction and what
 * happens on a click all come in as parameters. Clicks go back out through callbacks that carry
 * the headland id. The list is shown in the order it is given, and the sort direction here only
 * picks the arrow icon on the sort button. Each row shows a thumbnail, a text block and an
 * overflow menu, and the header above the list has a different layout on tablets and phones.
 */
package com.lanvilin.task_manager.fields.field_info.view.headland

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import coil.compose.AsyncImage
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.task_manager.fields.field_info.view.field_layer.CommonOverflowMenu
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.ExternalDataManager
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.fragments.pattern.adapter.saved.SavedRouteSettings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Public entry point that picks between the empty screen and the header-plus-list layout. The open
 * and delete callbacks get the id of the tapped headland, not its position.
 */
@Composable
fun HeadLandsList(
    modifier: Modifier,
    headlands: List<FieldHeadLand>,
    fieldName: String,
    sortDirection: SavedRouteSettings.SortDirection,
    onSortClick: () -> Unit,
    onOpen: (Int) -> Unit,
    onDelete: (Int) -> Unit,
    onCreateNew: () -> Unit,
) {


    // With no headlands, only the empty screen is drawn, so the header and its sort button stay
    // hidden until at least one headland exists.
    if (headlands.isEmpty()) {
        HeadlandListEmptyScreen({ onCreateNew() }, fieldName)
    } else {
        Column(modifier.fillMaxSize()) {
            HeadlandStickyHeader(sortDirection, onSortClick, onCreateNew)

            LazyColumn {

                // Adds one lazy item for each headland, in list order. No key is passed, so items
                // are told apart by their position in the list.
                headlands.forEach { item {                     HeadLandListItem(
                    modifier = Modifier.fillParentMaxWidth(),
                    land = it,
                    onDelete = onDelete,
                    onOpen = onOpen,
                ) }}
            }
        }
    }
}


/**
 * Builds one row from a headland: the thumbnail, a weighted info column and the overflow menu,
 * with spacers between them. Tapping the row opens the headland by its id.
 */
@Composable
internal fun HeadLandListItem(modifier: Modifier, land: FieldHeadLand, onDelete: (Int) -> Unit, onOpen: (Int) -> Unit) {
    val context = LocalContext.current
    val shortLength = MetricConverter.getShortLength(context)
    // The distance, stored in metres, is converted to the short length unit and gets two decimals,
    // and a fraction of only zeros is then removed. For example, 5.0 becomes "5.00" and then "5",
    // while 222.2 becomes "222.20" and stays that way because only an all-zero fraction matches.
    // The short length unit is appended after a space.
    val distance = String.format("%.2f", shortLength.toUserSystem(land.distanceFromCorner)).replace("[.,]0+$".toRegex(), "") + " ${shortLength.unit}"

    // clickable comes before padding in the modifier chain, so the padded area around the content
    // also responds to taps.
    Row(
        modifier.clickable { onOpen(land.id) }.padding(PaddingsDefaults.paddingMedium),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        HeadlandThumbnail(land.imageName, land.imageUrl)

        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_16_24)))

        // This is the only weighted child of the row. It takes all the width left after the
        // thumbnail, spacers and menu, so the exact weight value makes no difference here.
        HeadLandInfo(
            Modifier.weight(5f),
            land.headLandType,
            land.name,
            distance = distance,
            date = land.createDate
        )

        Spacer(modifier = Modifier.width(dimensionResource(id = R.dimen.padding_16_24)))

        // The lambda captures this row's id, so the menu itself never needs to know which headland
        // it belongs to.
        HeadlandItemMenu { onDelete(land.id) }
    }
}

/**
 * Stacks three lines: the creation date, the name, and a subtitle made of a width icon, the
 * formatted distance and a localized type label.
 */
@Composable
private fun HeadLandInfo(modifier: Modifier = Modifier, type: HeadLandType, name: String, distance: String, date: Date?) {
    // The pattern gives a two-digit day, the abbreviated month name and a four-digit year, in the
    // device's default locale. A new formatter is made each time this composes.
    val sdf = SimpleDateFormat("dd MMM, yyyy", Locale.getDefault())
    // A missing creation date shows a single space instead of a formatted date.
    val dateStr = if (date == null) " " else sdf.format(date)

    // This is a when expression assigned to a value, so it must cover every HeadLandType. Adding a
    // new type will not compile until a label is chosen for it here.
    val typeString = when (type) {
        HeadLandType.RING -> stringResource(id = R.string.headland_type_ring)
        HeadLandType.SIDE_LINE -> stringResource(id = R.string.headland_type_segment)
        HeadLandType.SIDE_FIELD -> stringResource(id = R.string.headland_type_side_field)
    }

    // The "widthIcon" id must match the key in inlineContent below, or the icon is not drawn.
    // "[icon]" is the alternate text for that slot.
    val subtitle = buildAnnotatedString {
            appendInlineContent("widthIcon", "[icon]")
            append(" ")
            append("$distance, $typeString")
    }

    // The placeholder is square and matches the bodyMedium font size, so the icon grows and
    // shrinks with the subtitle text.
    val inlineContent = mapOf(
        "widthIcon" to InlineTextContent(
            Placeholder(
                width = MaterialTheme.typography.bodyMedium.fontSize,
                height = MaterialTheme.typography.bodyMedium.fontSize,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_width),
                contentDescription = "Width",
                modifier = Modifier.wrapContentSize(),
                tint = MaterialTheme.colorScheme.secondary,
            )
        }
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = dateStr,
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.labelSmall
            )
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(PaddingsDefaults.paddingExtraSmall))
        // The name is kept to one line, so a long name cannot push the subtitle out of place.
        Text(
            text = name,
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1
        )
        Spacer(modifier = Modifier
            .fillMaxWidth()
            .height(PaddingsDefaults.paddingExtraSmall))
        Text(
            text = subtitle,
            inlineContent = inlineContent,
            color = MaterialTheme.colorScheme.secondary,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
/**
 * Shows the headland image centered inside a fixed-size rounded box with a placeholder background
 * colour. The image is drawn at the separate thumbnail size.
 */
@Composable
private fun HeadlandThumbnail(imageName: String? = null, imageUrl: String? = null) {

    // The path is made by joining two strings, so ATTACHMENTS_FOLDER_PATH must end with a
    // separator for this to point at a file inside that folder.
    val file = File(ExternalDataManager.ATTACHMENTS_FOLDER_PATH + imageName)

    Box(
        modifier = Modifier
            .size(dimensionResource(id = R.dimen.headland_list_empty_item_height))
            .background(
                color = colorResource(id = R.color.headland_thumb_placeholder_background_color),
                shape = RoundedCornerShape(dimensionResource(R.dimen.corner_radius_small))
            ),
        contentAlignment = Alignment.Center
    ) {

        // Prefer the locally stored attachment, otherwise load from the remote URL
        AsyncImage(
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.headland_thumbnail_size)),
            model = if (file.exists()) file else imageUrl,
            contentDescription = null
        )
    }
}
/**
 * Overflow menu with a single entry. It only reports the choice upward and deletes nothing itself.
 */
@Composable
private fun HeadlandItemMenu(modifier: Modifier = Modifier, onDelete: () -> Unit) {
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // CommonOverflowMenu passes in onDismiss. The entry calls the delete callback first and
        // then closes the menu.
        CommonOverflowMenu(R.drawable.ic_three_dots) { onDismiss ->
            DropdownMenuItem(
                text = { Text("Delete") },
                onClick = { onDelete(); onDismiss() },
            )
        }
    }
}
/**
 * Centers a title that names the field, with an add button below it. Both are centered on their
 * own even though the column aligns to the start.
 */
@Composable
private fun HeadlandListEmptyScreen(onCreateNew: () -> Unit, fieldName: String) {

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {

        // fieldName fills the format argument of the title string resource.
        Text(
            text = stringResource(R.string.headland_emty_list_title, fieldName),
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally)
        )
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(dimensionResource(id = R.dimen.asb_default_margin))
        )
        AddNewButton(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterHorizontally),
            onAddClicked = { onCreateNew() }
        )
    }
}
/**
 * Shared add button with a plus icon and a localized label. It is used by the empty screen and by
 * both header layouts, and enabled is true unless the caller sets it.
 */
@Composable
fun AddNewButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onAddClicked: () -> Unit,
) {
    BeeButton(
        onClick = onAddClicked,
        modifier = modifier,
        enabled = enabled,
        icon = {
            Icon(
                painter = painterResource(id = R.drawable.ic_plus_solid),
                contentDescription = "Add new item",
                modifier = Modifier.size(PaddingsDefaults.paddingLarge)
            )
        },
        text = {
            Text(
                text = stringResource(R.string.button_add_new_item),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    )
}
/**
 * Drawn above the LazyColumn rather than inside it, so it stays in place while the list scrolls.
 */
@Composable
private fun HeadlandStickyHeader(sortDirection: SavedRouteSettings.SortDirection, onSortClick: () -> Unit, onCreateNew: () -> Unit) {
    // On tablets, one row holds the sort button and the add button. Otherwise, a title row with
    // the add button sits above a divider and then a row with the sort button.
    if (isTablet()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(dimensionResource(id = R.dimen.asb_default_margin)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            DateSortButton(sortDirection, onSortClick)

            // The weighted spacer pushes the add button to the far end of the row.
            Spacer(modifier = Modifier.weight(1f))

            AddNewButton(onAddClicked = onCreateNew)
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
                    .padding(horizontal = PaddingsDefaults.paddingLarge, vertical = PaddingsDefaults.paddingSmall),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.headlands_tab_title),
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
                // As on tablets, this spacer pushes the add button to the end, across from the
                // title.
                Spacer(modifier = Modifier.weight(1f))
                AddNewButton(onAddClicked = onCreateNew)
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
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The trailing weighted spacer keeps the sort button at the start of an otherwise
                // empty full-width row.
                DateSortButton(sortDirection, onSortClick)
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
/**
 * A text button with the date label. It shows a down arrow only for DATE_DESCENDING and an up
 * arrow for any other direction. It only forwards the click, so switching the direction is up to
 * the caller.
 */
@Composable
fun DateSortButton(sortDirection: SavedRouteSettings.SortDirection, onCLick: () -> Unit) {
    BeeTextButton(
        onClick = onCLick,
        content = {
            Icon(painterResource(id = if (sortDirection == SavedRouteSettings.SortDirection.DATE_DESCENDING) R.drawable.ic_arrow_downward else R.drawable.ic_arrow_upward), null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(dimensionResource(id = R.dimen.asb_xxsmall_margin))
                    .align(Alignment.CenterVertically),
                tint = MaterialTheme.colorScheme.secondary,
                )
            Text(
                text = stringResource(id = R.string.date_create),
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.secondary,

                )
        }
    )
}
