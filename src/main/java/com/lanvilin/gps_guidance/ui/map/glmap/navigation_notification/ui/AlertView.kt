/*
 * Renders the stack of navigation alert cards shown over the map. AlertBlock lays out one card per
 * alert in the given list, AlertItem fills each card with a leading icon, a distance line, a
 * subtitle string and a sound toggle, and NavigationAlertIconContent picks that icon by alert
 * subtype. The sound toggle is read from the settings preference named by the alert's
 * alertSoundPrefKey on first composition and written back to it on each tap. The two previews
 * render a U-turn alert with fixed sample values.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.NavigationAlertEntity
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.NavigationAlertEntity.BoundaryNavigationAlert
import com.lanvilin.gps_guidance.ui.map.glmap.navigation_notification.entity.NavigationAlertEntity.UTurnNavigationAlert
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinSettings

@Composable
fun AlertBlock(
    modifier: Modifier,
    notifications: List<NavigationAlertEntity>
) {
    val configuration = LocalConfiguration.current
    // Each card gets a third of the current screen width in dp, for example 360dp gives 120dp
    // cards; reading LocalConfiguration recomposes this when the configuration changes.
    val itemWidth = configuration.screenWidthDp.dp / 3

    Column(
        modifier = modifier.wrapContentSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Cards are stacked in list order from the top, each in its own AnimatedVisibility that
        // slides horizontally by half of the card's own width.
        notifications.forEach { alert ->
            AnimatedVisibility(
                visible = true,
                enter = slideInHorizontally { it / 2 },
                exit = slideOutHorizontally { it / 2 }
            ) {
                AlertItem(
                    modifier = Modifier.width(itemWidth),
                    notificationType = alert
                )
                // The spacer sits inside the animated content so it moves with its card, and it
                // follows every card, including the last one.
                Spacer(
                    modifier = Modifier
                        .wrapContentWidth()
                        .height(PaddingsDefaults.paddingMedium)
                )
            }
        }
    }
}


@Composable
fun AlertItem(
    modifier: Modifier,
    notificationType: NavigationAlertEntity
) {
    val context = LocalContext.current
    // The raw distance is formatted by the length converter obtained for the current context; the
    // card then shows it after the literal "in ".
    val distance =
        MetricConverter.getLength(context).toUserSystemIntegerStr(notificationType.distance)
    // The preference defaults to false when it has never been set.
    val isMuted = lanviLinSettings.getPref(notificationType.alertSoundPrefKey, false)
    // remember has no key, so the preference is copied into this state only when the item first
    // enters composition; after that, only the button changes it.
    var soundAlertState by remember {
        mutableStateOf(isMuted)
    }
    // The card uses the inverse surface color, and all text and icon tints use inverseOnSurface to
    // stay readable on it.
    OutlinedCard(
        modifier = modifier.wrapContentHeight(),
        colors = CardDefaults.outlinedCardColors().copy(
            containerColor = MaterialTheme.colorScheme.inverseSurface
        )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(PaddingsDefaults.paddingLarge),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            NavigationAlertIconContent(navigationAlertEntity = notificationType)
            // weight(1f) makes the text column take all the width left between the icon and the
            // button.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(PaddingsDefaults.paddingLarge),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "in $distance",
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = stringResource(notificationType.subTitleId),
                    color = MaterialTheme.colorScheme.inverseOnSurface,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // The click flips the state first and then persists the flipped value, so the stored
            // preference always matches what the icon shows after recomposition.
            IconButton(
                onClick = {
                    soundAlertState = !soundAlertState
                    lanviLinSettings.setPref(notificationType.alertSoundPrefKey, soundAlertState)
                }
            ) {
                Icon(
                    painter = if (soundAlertState) {
                        painterResource(id = R.drawable.ic_sound_on)
                    } else {
                        painterResource(id = R.drawable.ic_sound_off)
                    },
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.inverseOnSurface
                )
            }
        }
    }
}

@Composable
fun NavigationAlertIconContent(navigationAlertEntity: NavigationAlertEntity) {
    // The U-turn branch draws a circular badge with the alert's speed limitation, and the boundary
    // branch draws a fixed image; both use mapBigFabSize, so the rows line up whatever the alert
    // type.
    when (navigationAlertEntity) {
        is UTurnNavigationAlert -> {
            Box(
                modifier = Modifier
                    .size(size = LocalSizes.current.mapBigFabSize)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.error),
                contentAlignment = Alignment.TopStart) {
                // The inner circle is padded 6dp inside the error-colored outer circle, leaving a
                // 6dp error-colored ring around a surface-colored disc.
                Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(6.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.surface),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        modifier = Modifier.align(Alignment.Center),
                        text = navigationAlertEntity.speedLimitation.toInt().toString(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineLarge
                    )
                }
            }
        }

        is BoundaryNavigationAlert -> {
            Image(painter = painterResource(id = R.drawable.ic_field_boundary), contentDescription = null, modifier = Modifier.size(size = LocalSizes.current.mapBigFabSize))
        }
    }
}

@Preview
@Composable
fun NavigationAlertIconContentPreview() {
    MaterialTheme {
        // Previews the badge alone; with speedLimitation 26.5 it displays "26".
        NavigationAlertIconContent(
            navigationAlertEntity = UTurnNavigationAlert(
                distance = 82.0,
                speedLimitation = 26.5
            )
        )
    }
}

@Preview
@Composable
fun AlertItemPreview() {
    MaterialTheme {
        // Previews a full card for an 82.0 distance; the sound icon depends on the preference
        // stored in settings for this alert's key.
        AlertItem(
            modifier = Modifier,
            notificationType = UTurnNavigationAlert(
                distance = 82.0,
                speedLimitation = 26.5
            )
        )
    }
}
