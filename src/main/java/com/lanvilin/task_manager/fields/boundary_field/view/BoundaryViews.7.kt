package com.lanvilin.task_manager.fields.boundary_field.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.lanvilin.task_manager.fields.boundary_field.BoundaryInnerEvent
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings

// Bottom bar of the boundary field screen: speed, area and length values, plus the GPS
// status block that sends OnGpsStatusClick when tapped.
@Composable
fun BottomNavigationWidget(
    modifier: Modifier = Modifier,
    speed: Double,
    area: Double,
    length: Double,
    gpsStatus: CharSequence,
    fixQuality: GpsFixQuality,
    uiEvent: (BoundaryInnerEvent) -> Unit
) {
    // MetricConverter needs the context to format each value in the user's chosen unit system.
    val context = LocalContext.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.bottom_widget_height))
            .background(color = MaterialTheme.colorScheme.secondary),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 0.60 and 0.40 weights give the values 60% of the bar width and the GPS block 40%.
        Row(
            modifier = Modifier
                .weight(0.60f)
                .fillMaxHeight()
                .padding(PaddingsDefaults.paddingMedium),
            horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each value text has weight 1f, so the three values share the 60% part equally. Speed
            // and length are shown as integers, and area uses the non-integer form.
            Text(

                text = MetricConverter.getSpeed(context).toUserSystemIntegerStr(speed),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
            Text(
                text = MetricConverter.getArea(context).toUserSystemStr(area),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
            Text(
                text = MetricConverter.getLength(context).toUserSystemIntegerStr(length),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSecondary,
                fontSize = fontDimensionResource(R.dimen.asb_text_size_xxlarge),
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.SansSerif,
                textAlign = TextAlign.Center
            )
        }
        // The clickable modifier follows the padding, so only the padded inner area reacts to
        // taps, while the background fills the whole 40% block. Reordering these modifiers changes
        // the touch area.
        Row(
            modifier = Modifier
                .weight(0.40f)
                .fillMaxHeight()
                .background(color = MaterialTheme.colorScheme.onSecondary)
                .padding(PaddingsDefaults.paddingMedium)
                .clickable(
                    onClick = {
                        uiEvent(BoundaryInnerEvent.OnGpsStatusClick)
                    }
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The pointer icon's colour tracks the fix quality, so GPS quality shows even without
            // reading the status text.
            Icon(
                painter = painterResource(id = R.drawable.ic_gps_pointer),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(size = dimensionResource(id = R.dimen.gps_status_item_icon_size)),
                tint = getGpsColor(fixQuality)
            )
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // toString() turns the CharSequence into plain text, so any styling spans on
                // gpsStatus are not shown.
                Text(
                    text = gpsStatus.toString(),
                    style = MaterialTheme.typography.bodyMedium
                )
                // The device name comes from settings, not from a parameter.
                Text(
                    text = lanviLinSettings.getGpsDeviceDisplayName(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}
