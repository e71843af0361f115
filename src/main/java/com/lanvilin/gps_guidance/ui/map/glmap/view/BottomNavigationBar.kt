package com.lanvilin.gps_guidance.ui.map.glmap.view

import android.location.LocationListener
import android.text.SpannableStringBuilder
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.asFlow
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.Pattern
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.BottomBarState
import com.lanvilin.gps_guidance.ui.map.glmap.viewmodel.MultiHeadlandState
import com.lanvilin.gps_guidance.ui.viewmodel.GpsStatusViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.task_manager.fields.boundary_field.view.getGpsColor
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.fontDimensionResource
import com.selrivel.core.ui.compose.utils.isTablet
import net.sf.lorvorio.nmea.util.GpsFixQuality
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.lanviLinApplication
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.status_check.StatusCode
import kotlin.math.abs
import org.koin.androidx.compose.koinViewModel

/**
 * On tablets the track info takes half the width, and GPS and pattern take a quarter each. On
 * phones, GPS and pattern have equal weights, so each gets half of the space left by the divider.
 */
@Composable
fun BottomNavigationWidget(
    modifier: Modifier = Modifier,
    bottomBarState: BottomBarState,
    multiHeadlandState: MultiHeadlandState = MultiHeadlandState(),
    onGpsDialogClick: () -> Unit,
    onPatternWidgetClick: () -> Unit,
) {
    val sizes = LocalSizes.current
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(sizes.bottomNavigationWidgetHeight)
            .background(MaterialTheme.colorScheme.surface),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (isTablet()) {
            TrackInfoWidget(
                modifier = Modifier
                    .weight(0.5f)
                    .fillMaxHeight(),
                bottomBarState = bottomBarState
            )
        }
        GPSWidget(
            modifier = Modifier.weight(0.25f),
            onWidgetClicked = onGpsDialogClick
        )
        // Padding is applied before the background, so the 1 dp divider is drawn shorter than the
        // row by the padding at each end.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                .background(MaterialTheme.colorScheme.outlineVariant)
        )
        PatternWidget(
            modifier = Modifier.weight(0.25f),
            pattern = bottomBarState.pattern,
            state = multiHeadlandState,
            onNavPatternClick = onPatternWidgetClick,
        )
    }
}

@Composable
fun GPSWidget(
    modifier: Modifier,
    onWidgetClicked: () -> Unit,
) {
    val context = LocalContext.current
    val viewModel = koinViewModel<GpsStatusViewModel>()
    // Keyed on the view model, so the reconnect runs once per view model instance and not on every
    // recomposition. The listener ignores the locations it receives.
    LaunchedEffect(viewModel) {
        val listener = LocationListener { location -> }
        viewModel.reconnectLocationListener(context, listener)
    }
    // These initial values are shown until each LiveData emits: GPS fix quality, "DGPS" as the
    // provider, an empty detail line, icon code 1 and no status.
    val gpsFixQuality by viewModel.fixQualityLiveData.asFlow()
        .collectAsState(GpsFixQuality.GPS)
    val gpsProviderName by viewModel.providerName.asFlow()
        .collectAsState("DGPS")

    val gpsStatusDetail by viewModel.statusDetail.asFlow()
        .collectAsState("")

    val statusIcon by viewModel.statusIcon.asFlow()
        .collectAsState(1)

    val gpsStatus by viewModel.gpsStatusLiveData.asFlow()
        .collectAsState(null)
    Row(
        modifier
            .fillMaxHeight()
            .background(MaterialTheme.colorScheme.onSecondary)
            .padding(PaddingsDefaults.paddingMedium)
            .clickable { onWidgetClicked() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon code is compared with the ordinal of StatusCode.IN_PROGRESS, so reordering that
        // enum changes when the spinner appears. While the code matches, a progress indicator
        // replaces the pointer icon.
        if (statusIcon != StatusCode.IN_PROGRESS.ordinal) {
            Icon(
                painter = painterResource(id = R.drawable.ic_gps_pointer),
                contentDescription = "",
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(dimensionResource(id = R.dimen.gps_status_item_icon_size)),
                tint = if (gpsStatus == StatusCode.ERROR)
                    MaterialTheme.colorScheme.error
                else
                    Color(getGpsColor(gpsFixQuality ?: GpsFixQuality.GPS))
            )
        } else {
            CircularProgressIndicator(
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(dimensionResource(id = R.dimen.gps_status_item_icon_size)),
                color = MaterialTheme.colorScheme.outlineVariant,
                trackColor = MaterialTheme.colorScheme.surfaceVariant,
            )
        }
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = gpsStatusDetail.toString(),
                style = MaterialTheme.typography.bodyMedium
            )
            // The provider line is omitted when the name is empty, and the detail text then stands
            // alone.
            if (gpsProviderName.toString().isNotEmpty()) {
                Text(
                    text = gpsProviderName.toString(),
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }
}

@Composable
fun TrackInfoWidget(
    modifier: Modifier = Modifier,
    bottomBarState: BottomBarState,
) {
    val context = LocalContext.current

    val madeAreaText = MetricConverter.getArea(context).toUserSystemStr(
        bottomBarState.madeArea
    )
    val plannedArea = bottomBarState.plannedArea?.let {
        MetricConverter.getArea(context).toUserSystemStr(it)
    }
    // Shows "made/planned" when a planned area exists, otherwise just the made area. Both are
    // formatted by the same area converter, so they share a unit.
    val areaInfo = plannedArea?.let { "$madeAreaText/$plannedArea" }
        ?: madeAreaText
    val stringFieldInfo = stringResource(bottomBarState.fieldOperationType.resourcesString)
    // Fraction of the planned area already covered. For example, made 2.5 and planned 10 gives
    // 0.25. It stays null when no planned area is set, which hides the progress bar. A planned
    // area of 0 gives Infinity, or NaN when made is also 0, and that value goes to the indicator
    // unchanged.
    val progressValue: Float? =
        bottomBarState.plannedArea?.let {
            (bottomBarState.madeArea / it).toFloat()
        }
    val builder = createFieldInfoAnnotatedString(
        taskName = stringFieldInfo,
        fieldName = bottomBarState.fieldName,
        coverageWidth = bottomBarState.coverageWidth,
        offsetImplement = bottomBarState.offsetImplement,
        distanceToImplement = bottomBarState.distanceToImplement
    )
    // The absolute value means reversing shows the same speed as driving forward. The result has
    // two decimals.
    val speed = MetricConverter.getSpeed(context)
        .toUserSystemStr(abs(bottomBarState.speed), StringBuilder("%.2f"))
        .toString()
    val str = MetricConverter.getSpeed(context).unit.toString()
    // Starts collapsed, so the compact row of area, speed, length and time is shown first. The
    // arrow row toggles between the two views.
    var expanded by remember { mutableStateOf(false) }
    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondary),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The toggle row takes a fifth of the widget height. The rest goes to whichever view is
        // visible.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.2f)
                .shadow(elevation = 1.dp, shape = RectangleShape)
                .clip(shape = RectangleShape)
                .clickable { expanded = !expanded },
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Icon(
                painter = painterResource(
                    id = if (expanded) R.drawable.ic_top_switch_arrow_up
                    else R.drawable.ic_top_switch_arrow_down
                ),
                contentDescription = "",
                tint = Color.White
            )
        }
        // This view and the compact one below use opposite visibility, so only one is on screen at
        // a time, apart from the crossfade.
        AnimatedVisibility(
            visible = expanded,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut() + scaleOut(),
        ) {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Weights 0.9 and 0.1 split the expanded column between the info row and the
                // progress bar. When there is no bar, the row takes the whole weighted space.
                Row(
                    modifier = Modifier
                        .weight(0.9f)
                        .fillMaxWidth()
                        .padding(PaddingsDefaults.paddingMedium),
                    horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The area text is unweighted, so it is measured first at its natural width,
                    // and this box takes the rest. Overflowing field info scrolls without end
                    // through the marquee instead of being cut.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(3f),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = builder.first,
                            modifier = Modifier.basicMarquee(iterations = Int.MAX_VALUE),
                            color = MaterialTheme.colorScheme.onSecondary,
                            fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                            fontWeight = FontWeight.Medium,
                            fontFamily = FontFamily.SansSerif,
                            textAlign = TextAlign.Start,
                            inlineContent = builder.second
                        )
                    }
                    Text(
                        text = areaInfo,
                        modifier = Modifier.wrapContentWidth(),
                        color = MaterialTheme.colorScheme.onSecondary,
                        fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                        fontWeight = FontWeight.Medium,
                        fontFamily = FontFamily.SansSerif,
                        textAlign = TextAlign.End,
                    )
                }
                // The bar appears only when a planned area exists.
                progressValue?.let {
                    LinearProgressIndicator(
                        progress = { it },
                        modifier = Modifier
                            .weight(0.1f)
                            .fillMaxWidth(),
                        strokeCap = StrokeCap.Butt,
                        gapSize = 0.dp,
                        drawStopIndicator = {}
                    )
                }
            }
        }

        // Compact view: four equal columns separated by black dividers.
        AnimatedVisibility(
            visible = !expanded,
            enter = fadeIn() + scaleIn(),
            exit = fadeOut() + scaleOut(),
        ) {
            Row(
                modifier = Modifier
                    .padding(PaddingsDefaults.paddingMedium),
                horizontalArrangement = Arrangement.spacedBy(PaddingsDefaults.paddingMedium),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = madeAreaText,
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center,
                )
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                        .background(colorResource(id = R.color.black))
                )
                Text(
                    text = "$speed $str",
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center
                )
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                        .background(colorResource(id = R.color.black))
                )
                Text(
                    text = MetricConverter.getLength(context)
                        .toUserSystemIntegerStr(bottomBarState.length),
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center
                )
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .fillMaxHeight()
                        .padding(vertical = PaddingsDefaults.paddingExtraSmall)
                        .background(colorResource(id = R.color.black))
                )
                Text(
                    text = MetricConverter.getElapsedTimeText(
                        context,
                        bottomBarState.recordingTime / 1000,
                        SpannableStringBuilder("%s"),
                        !lanviLinApplication.isPhone
                    ).toString(),
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onSecondary,
                    fontSize = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily.SansSerif,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun PatternWidget(
    modifier: Modifier,
    pattern: Pattern,
    state: MultiHeadlandState = MultiHeadlandState(),
    onNavPatternClick: () -> Unit,
) {
    // Headland ring and headland segment patterns cannot be changed from here. Clicks still reach
    // the row but do nothing, and the overlay below dims the widget.
    val isClickable = pattern.navPattern != NavPattern.HEADLAND_RING &&
            pattern.navPattern != NavPattern.HEADLAND_SEGMENT
    // The outer Box exists so the dimming overlay can match the size of the row it covers.
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.onSecondary)
                .padding(PaddingsDefaults.paddingMedium)
                .clickable { if (isClickable) onNavPatternClick() },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_new_track_pattern),
                contentDescription = stringResource(R.string.pattern),
                modifier = Modifier
                    .padding(
                        horizontal = PaddingsDefaults.paddingMedium,
                        vertical = PaddingsDefaults.paddingSmall
                    )
                    .size(dimensionResource(id = R.dimen.gps_status_item_icon_size)),
            )
            Column(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                val context = LocalContext.current
                // Second line of the widget. Multi-headland shows its parameters, track follow and
                // recent AB route show their display name, and all other patterns show the generic
                // pattern label.
                val details = when (pattern.navPattern) {
                    NavPattern.MULTI_HEADLAND ->
                        TrackParamsViewModel.getMhlParametersAsString(
                            context,
                            state.multipleHeadlandParam
                        )

                    NavPattern.TRACK_FOLLOW,
                    NavPattern.AB_RECENT_ROUTE,
                        ->
                        stringResource(
                            id = PatternDisplayValues.getDisplayValues(
                                pattern.navPattern
                            ).nameResId
                        )

                    else -> stringResource(R.string.pattern)
                }
                // For track follow and recent AB route, a saved pattern name wins over the display
                // name. Every pattern without display values falls back to the AB straight name.
                val patternName =
                    when (pattern.navPattern) {
                        NavPattern.TRACK_FOLLOW,
                        NavPattern.AB_RECENT_ROUTE,
                            -> pattern.name ?: stringResource(
                                PatternDisplayValues.getDisplayValues(pattern.navPattern)?.nameResId
                                    ?: R.string.pattern_ab_straight
                            )

                        else -> stringResource(
                            PatternDisplayValues.getDisplayValues(pattern.navPattern)?.nameResId
                                ?: R.string.pattern_ab_straight
                        )
                    }
                Text(
                    text = patternName,
                    style = MaterialTheme.typography.bodyMedium
                )
                Text(
                    text = details,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
        // Dims the widget while a headland pattern makes it unclickable
        if (!isClickable) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.5f))
            )
        }
    }
}

/**
 * Builds the one-line field summary and the inline icons it refers to. Each map key must equal the
 * id passed to appendInlineContent, and the map holds only the icons whose segments were appended.
 * Segments always come in the order width, distance, offset. With taskName "Seeding", no field
 * name and only a coverage width, the text is "Seeding-", a space, the width icon, a space and the
 * width.
 */
@Composable
fun createFieldInfoAnnotatedString(
    taskName: String,
    fieldName: String?,
    coverageWidth: Double?,
    offsetImplement: Double?,
    distanceToImplement: Double?,
): Pair<AnnotatedString, Map<String, InlineTextContent>> {
    val context = LocalContext.current
    val labelIconSize = with(LocalDensity.current) { 20.dp.toPx().toInt() }
    val verticalInfoDrawable = painterResource(R.drawable.ic_vertical_distance)
    val horizontalInfoDrawable = painterResource(R.drawable.ic_center_distance)

    val inlineContentMap = mutableMapOf<String, InlineTextContent>()
    val builder = buildAnnotatedString {
        // A missing field name leaves the text ending in a bare dash, for example "Spraying-".
        append("$taskName-${fieldName ?: ""}")
        // Coverage width is shown whenever it is non-null, including 0.0, unlike the distance and
        // offset below.
        coverageWidth?.let {
            append(" ")
            // The placeholder is one text size wide and tall, so the icon takes a square the size
            // of a character in the surrounding text.
            inlineContentMap["widthIcon"] =
                InlineTextContent(
                    Placeholder(
                        width = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                        height = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                    )
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_horizontal_distance),
                        contentDescription = null,
                        modifier = Modifier.size(labelIconSize.dp),
                        tint = MaterialTheme.colorScheme.onSecondary
                    )
                }
            // This id must match the key stored in inlineContentMap just above, or the placeholder
            // renders with no icon.
            appendInlineContent(id = "widthIcon", alternateText = "[widthIcon]")
            append(" ")
            append(MetricConverter.getShortLength(context).toUserSystemStr(it))
        }
        distanceToImplement?.let {
            // A distance of exactly 0.0 is skipped like null, so neither the separator nor the
            // icon is added.
            if (it != 0.0) {
                append(", ")
                inlineContentMap["distanceIcon"] =
                    InlineTextContent(
                        Placeholder(
                            width = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                            height = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        )
                    ) {
                        Icon(
                            painter = verticalInfoDrawable,
                            contentDescription = null,
                            modifier = Modifier.size(labelIconSize.dp),
                            tint = MaterialTheme.colorScheme.onSecondary
                        )
                    }
                appendInlineContent(id = "distanceIcon", alternateText = "[distanceIcon]")
                append(" ")
                append(MetricConverter.getShortLength(context).toUserSystemStr(it))
            }
        }
        offsetImplement?.let {
            // An offset of exactly 0.0 is skipped like null, so neither the separator nor the icon
            // is added.
            if (it != 0.0) {
                append(", ")
                inlineContentMap["offsetIcon"] =
                    InlineTextContent(
                        Placeholder(
                            width = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                            height = fontDimensionResource(id = R.dimen.asb_text_size_xxlarge),
                            placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                        )
                    ) {
                        Icon(
                            painter = horizontalInfoDrawable,
                            contentDescription = null,
                            modifier = Modifier.size(labelIconSize.dp),
                            tint = MaterialTheme.colorScheme.onSecondary
                        )
                    }
                appendInlineContent(id = "offsetIcon", alternateText = "[offsetIcon]")
                append(" ")
                append(MetricConverter.getShortLength(context).toUserSystemStr(it))
            }
        }
    }
    // The caller passes the text to Text and the map as inlineContent. The two must come from the
    // same call so that the ids match.
    return Pair(builder, inlineContentMap)
}
