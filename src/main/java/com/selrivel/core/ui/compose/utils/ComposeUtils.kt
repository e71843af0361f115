package com.selrivel.core.ui.compose.utils

import androidx.annotation.DimenRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.flow.Flow

private const val TABLET_SMALLEST_WIDTH_DP = 600

/**
 * Tells if the screen is a tablet's: its smallest width is at least 600 dp.
 */
@Composable
fun isTablet(): Boolean = LocalConfiguration.current.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP

/**
 * Tells if the text holds only decimal digits.
 */
fun CharSequence.isDigitsOnly(): Boolean = all { it.isDigit() }

/**
 * Collects the flow's one-off events while the composable is shown.
 */
@Composable
fun <T> ObserveAsEvents(flow: Flow<T>, onEvent: (T) -> Unit) {
    LaunchedEffect(flow) {
        flow.collect { onEvent(it) }
    }
}

@Composable
@JvmName("observeFlowAsEvents")
fun <T> Flow<T>.ObserveAsEvents(onEvent: (T) -> Unit) = ObserveAsEvents(this, onEvent)

/**
 * A dimension resource as a font size.
 */
@Composable
fun fontDimensionResource(@DimenRes id: Int): TextUnit {
    val dp = dimensionResource(id)
    return with(LocalDensity.current) { dp.toSp() }
}

/**
 * This size in pixels of the current screen.
 */
@Composable
fun Dp.toPx(): Float {
    val dp = this
    return with(LocalDensity.current) { dp.toPx() }
}

/**
 * HTML text (bold, italic, links, line breaks) as styled text.
 */
fun toRichHtmlString(text: String): AnnotatedString = AnnotatedString.fromHtml(text)
