/*
 * Builds the CAN communication screen in Compose from a CanCommunicationState: a hint area
 * describing the receiver and vehicle, and an outlined card that lists every CanUIItem with its
 * name and value or status. The phone and tablet entry points use the same two containers. The
 * phone screen stacks them in a Column, and the tablet screen places them side by side in a Row at
 * a 0.3 to 0.7 width split. Data flows down from the state into each row, and taps flow back up
 * through onItemClick, which each row calls with its own item. Several composables call isTablet()
 * to switch column weights, icons and spacing.
 */
package com.lanvilin.asb_connect.presentation.can_communication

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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog

import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.can_communication.CANCommunicationItemStatus.DISABLE
import com.lanvilin.asb_connect.presentation.can_communication.CANCommunicationItemStatus.ENABLE
import com.lanvilin.asb_connect.presentation.can_communication.CANCommunicationItemStatus.NOT_SUPPORTED
import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.LocalSuccessColors
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.theme.StrokeDefaults
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * Phone layout with the hint area above the list. Background comes before padding in the modifier
 * chain, so the surface colour also fills the padded margin.
 */
@Composable
fun CanCommunicationPhoneScreen(
    paddingValues: PaddingValues,
    state: CanCommunicationState,
    onItemClick: (CanUIItem) -> Unit = {},
) {
    Column(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.surface)
            .padding(paddingValues = paddingValues),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CanCommunicationHintContainer(
            modifier = Modifier.fillMaxWidth(),
            deviceName = state.deviceName,
            vehicleInfo = state.vehicleInfo,
        )
        // This is the only weighted child of the Column, so it takes all the height left after the
        // hint area. The 0.7 value only matters relative to other weighted siblings, and there are
        // none here.
        CanCommunicationMainContainer(
            modifier = Modifier
                .weight(.7f)
                .padding(horizontal = PaddingsDefaults.paddingLarge),
            canItems = state.items,
            onItemClick = onItemClick,
        )
    }
}

@Composable
fun CanCommunicationTabletScreen(
    paddingValues: PaddingValues,
    state: CanCommunicationState,
    onItemClick: (CanUIItem) -> Unit = {},
) {
    // Tablet layout: the weights split the width 30/70. For example, 1000dp gives a 300dp hint
    // area and a 700dp list. The list's horizontal padding is applied after its weight, so it is
    // taken from inside its 700dp slot.
    Row(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.surface)
            .padding(paddingValues = paddingValues),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        CanCommunicationHintContainer(
            modifier = Modifier.weight(.3f),
            deviceName = state.deviceName,
            vehicleInfo = state.vehicleInfo,
        )
        CanCommunicationMainContainer(
            modifier = Modifier
                .weight(.7f)
                .padding(horizontal = PaddingsDefaults.paddingLarge),
            canItems = state.items,
            onItemClick = onItemClick,
        )
    }
}

/**
 * A fixed 62dp header, a 1dp divider, then a lazily composed row for each item. With an empty
 * list, only the header and divider appear, as MainContainerPreview shows.
 */
@Composable
fun CanCommunicationMainContainer(
    modifier: Modifier = Modifier,
    canItems: List<CanUIItem>,
    onItemClick: (CanUIItem) -> Unit = {},
) {
    OutlinedCard(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        shape = MaterialTheme.shapes.extraSmall,
        border = BorderStroke(
            width = StrokeDefaults.strokeWidthExtraThin,
            color = MaterialTheme.colorScheme.outlineVariant,
        )
    ) {
        CanStatusHeader(
            modifier = Modifier
                .fillMaxWidth()
                .height(62.dp)
        )
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp)
                .fillMaxWidth()
                .background(color = MaterialTheme.colorScheme.outlineVariant)
        )
        LazyColumn {
            // Each entry is added as its own item block with no key, so the lazy list identifies
            // rows by position only.
            canItems.forEach { canItem ->
                item {
                    CanStatusItem(
                        modifier = Modifier.fillMaxWidth(),
                        item = canItem,
                        onItemClick = onItemClick,
                    )
                }
            }
        }
    }
}

/**
 * Shows a title and the equipment card. The modifier is passed in so each screen can set its size:
 * full width on phones, a 0.3 weight on tablets.
 */
@Composable
fun CanCommunicationHintContainer(
    modifier: Modifier,
    deviceName: String,
    vehicleInfo: String,
) {
    Column(
        modifier = modifier
            .padding(horizontal = LocalSizes.current.paddingLarge),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.asb_your_equipment),
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        SteerReadyDeviceItem(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            deviceName = deviceName,
            vehicleInfo = vehicleInfo,
        )
        // On phones this column sits directly above the list, so the extra spacer separates the
        // two. On tablets they are side by side and no gap is needed.
        if (!isTablet()) {
            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))
        }
    }
}

/**
 * Column titles for the list. The weights here must match mainRowWeights in CanStatusItem, or the
 * header columns will not line up with the rows below.
 */
@Composable
private fun CanStatusHeader(
    modifier: Modifier = Modifier,
) {
    // Weights of the name and status columns
    val headerRowWeights = if (isTablet()) 0.7f to 0.3f else 0.5f to 0.5f

    // The half-alpha outlineVariant background sets the header apart from the surface-coloured
    // rows.
    Row(
        modifier = modifier
            .background(
                color = MaterialTheme.colorScheme.outlineVariant
                    .copy(
                        alpha = .5f,
                    )
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.common_name),
            modifier = Modifier
                .weight(headerRowWeights.first)
                .padding(start = LocalSizes.current.paddingLarge),
            style = MaterialTheme.typography.bodySmall
        )
        VerticalDivider()
        Text(
            text = stringResource(R.string.common_statuses),
            modifier = Modifier
                .weight(headerRowWeights.second)
                .padding(start = LocalSizes.current.paddingMedium),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * One 72dp list row. The whole row is the click target and passes the item itself back to
 * onItemClick.
 */
@Composable
fun CanStatusItem(
    modifier: Modifier,
    item: CanUIItem,
    onItemClick: (CanUIItem) -> Unit = {},
) {
    // Wheel angle items show their raw value as text. Every other item shows the string resource
    // named by statusStringId. The value is computed for CanCommunicationStatus items too, but it
    // is only used in the text branch below.
    val valueText = when (item) {
        is CanUIItem.WheelAngleStatus -> item.value.toString()
        else -> stringResource(item.statusStringId)
    }
    // Only an enabled CanCommunicationStatus gets a tint, the success colour at 20% alpha. Every
    // other case uses the plain surface colour.
    val backgroundColor = if (item is CanUIItem.CanCommunicationStatus
        && item.status == CANCommunicationItemStatus.ENABLE
    ) {
        LocalSuccessColors.current.success.copy(alpha = .2f)
    } else {
        MaterialTheme.colorScheme.surface
    }
    // Name and status columns take 70/30 of the width on tablets and 50/50 on phones, matching
    // CanStatusHeader.
    val mainRowWeights = if (isTablet()) 0.7f to 0.3f else 0.5f to 0.5f

    Row(
        modifier = modifier
            .clickable {
                onItemClick(item)
            }
            .height(72.dp)
            .background(color = backgroundColor),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .weight(mainRowWeights.first)
                .padding(start = LocalSizes.current.paddingLarge),
            contentAlignment = Alignment.TopStart,
        ) {
            ItemNameInfo(
                item = item
            )
        }
        VerticalDivider()
        // CanCommunicationStatus items show a coloured badge. All other items show plain text in
        // the same weighted column.
        if (item is CanUIItem.CanCommunicationStatus) {
            Box(
                modifier = Modifier
                    .weight(mainRowWeights.second)
                    .padding(start = LocalSizes.current.paddingMedium),
                contentAlignment = Alignment.TopStart,
            ) {
                ConnectionStatus(status = item.status)
            }
        } else {
            Text(
                text = if (item.valueNotReadable) "N/A" else valueText,
                modifier = Modifier
                    .weight(mainRowWeights.second)
                    .padding(start = LocalSizes.current.paddingMedium),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = TextAlign.Start,
            )
        }
    }
}

/**
 * A card with two rows of equal height separated by a divider: the receiver with deviceName, and
 * the tractor with vehicleInfo.
 */
@Composable
private fun SteerReadyDeviceItem(
    modifier: Modifier = Modifier,
    deviceName: String,
    vehicleInfo: String,
) {
    // A plain Int converted with .dp in both rows, so changing this one value keeps the two rows
    // the same height.
    val itemHeight = 92
    OutlinedCard(
        modifier = modifier,
        shape = MaterialTheme.shapes.extraSmall,
        border = BorderStroke(
            width = StrokeDefaults.strokeWidthExtraThin,
            color = MaterialTheme.colorScheme.outlineVariant,
        ),
    ) {
        Row(
            modifier = Modifier.height(itemHeight.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The image fills the 92dp row height minus its medium padding, so its size depends on
            // itemHeight.
            Image(
                painter = painterResource(R.drawable.ic_asb_component_steering_controller_filled),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(LocalSizes.current.paddingMedium),
            )
            Column {
                Text(
                    text = stringResource(R.string.asb_my_equipment_steer_ready_receiver),
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(modifier = Modifier.height(LocalSizes.current.paddingSmall))
                Text(
                    text = deviceName,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        HorizontalDivider(
            modifier = Modifier
                .height(1.dp)
                .background(color = MaterialTheme.colorScheme.outlineVariant)
        )
        Row(
            modifier = Modifier.height(itemHeight.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_tractor_steer_ready),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(LocalSizes.current.paddingMedium),
            )
            Column {
                Text(
                    text = "Steer Ready Tractor",
                    style = MaterialTheme.typography.labelMedium,
                )
                Spacer(modifier = Modifier.height(LocalSizes.current.paddingSmall))
                Text(
                    text = vehicleInfo,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}

/**
 * The item title, followed by an outline-tinted FAQ icon. The item's own icon appears before the
 * title only on tablets.
 */
@Composable
private fun ItemNameInfo(
    modifier: Modifier = Modifier,
    item: CanUIItem,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isTablet()) {
            // The icon is fixed at 32dp, with large spacing after it, so titles start at the same
            // offset on every row.
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
            )
            Spacer(modifier = Modifier.width(LocalSizes.current.paddingLarge))
        }
        Text(
            text = stringResource(item.titleStringId),
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Start,
        )
        Spacer(modifier = Modifier.width(LocalSizes.current.paddingMedium))
        Icon(
            painter = painterResource(id = R.drawable.ic_faq),
            contentDescription = null,
            tint = MaterialTheme.colorScheme.outline
        )
    }
}

/**
 * Maps a status to a pill-shaped badge with a border colour, fill colour, icon and label.
 */
@Composable
private fun ConnectionStatus(
    modifier: Modifier = Modifier,
    status: CANCommunicationItemStatus,
) {
    // All four when expressions cover the three enum values. Because each is used as an
    // expression, the compiler rejects a new status until every one of them handles it.
    val mainColor = when (status) {
        ENABLE -> LocalSuccessColors.current.success
        DISABLE -> MaterialTheme.colorScheme.error
        NOT_SUPPORTED -> MaterialTheme.colorScheme.outlineVariant
    }
    val containerColor = when (status) {
        // The fill colours differ by status. ENABLE uses the theme's success container colour,
        // while DISABLE and NOT_SUPPORTED use translucent copies of their border colour (20% and
        // 50% alpha).
        ENABLE -> LocalSuccessColors.current.onSuccessContainer
        DISABLE -> MaterialTheme.colorScheme.error.copy(alpha = .2f)
        NOT_SUPPORTED -> MaterialTheme.colorScheme.outlineVariant.copy(alpha = .5f)
    }
    val statusIconRes = when (status) {
        ENABLE -> com.lanvilin.asb_connect.R.drawable.ic_asb_device_connected
        DISABLE -> com.lanvilin.asb_connect.R.drawable.ic_asb_device_need_attention
        NOT_SUPPORTED -> com.lanvilin.asb_connect.R.drawable.ic_asb_device_disable
    }
    val statusStringId = when (status) {
        ENABLE -> R.string.asb_my_equipment_status_connected
        DISABLE -> R.string.asb_my_equipment_status_disconnected
        NOT_SUPPORTED -> R.string.common_not_supported
    }

    // copy replaces only the container colour and keeps the other card colour defaults.
    Card(
        modifier = modifier,
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.cardColors().copy(containerColor = containerColor),
        border = BorderStroke(1.dp, color = mainColor),
    ) {
        Row(
            modifier = Modifier.padding(LocalSizes.current.paddingSmall),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // sizeIn sets only a lower bound, so the icon is at least 18dp but can be drawn at a
            // larger intrinsic size.
            Image(
                painter = painterResource(id = statusIconRes),
                contentDescription = null,
                modifier = Modifier.sizeIn(minWidth = 18.dp, minHeight = 18.dp),
            )
            Spacer(modifier = Modifier.width(LocalSizes.current.paddingSmall))
            // Kotlin's uppercase() does not depend on the device locale, so the label is
            // capitalised the same way in every locale.
            Text(
                text = stringResource(statusStringId).uppercase(),
                color = mainColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 14.sp,
            )
        }
    }
}

/**
 * The same onDismiss is used for the dialog's own dismiss request (back press or tap outside) and
 * is also passed to the content, so either one can close the dialog.
 */
@Composable
fun CanStatusTipDialog(canUIItem: CanUIItem, onDismiss: () -> Unit = {}) {
    Dialog(onDismissRequest = onDismiss) {
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.extraSmall
        ) {
            CanStatusTipDialogContent(
                canUIItem = canUIItem,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Preview with no items, showing only the header and divider of the list card.
 */
@DensityPreviews
@Composable
fun MainContainerPreview() {
    MaterialTheme {
        CanCommunicationMainContainer(
            canItems = emptyList(),
        )
    }
}

/**
 * Phone layout preview using the default CanCommunicationState and a 1dp padding.
 */
@DensityPreviews
@Composable
fun CanCommunicationScreenPreview() {
    MaterialTheme {
        CanCommunicationPhoneScreen(
            paddingValues = PaddingValues(1.dp),
            state = CanCommunicationState(),
        )
    }
}
