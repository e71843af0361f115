/*
 * Shows a paged, modal information dialog over a dimmed backdrop, along with the three page lists
 * it is fed with. InfoDialog keeps the current page index, wraps the content in a card from
 * InfoDialogBody and draws the title. It then picks one of four content layouts from the screen
 * orientation and from whether the page has a Lottie animation (imageRes) or only a static
 * drawable (iconRes). Each layout shows the page's body strings as rich HTML text, can show the
 * do-not-show-again checkbox, and ends with Buttons. In Buttons, Next advances the index, while
 * Skip or the last page's Close calls onDismiss.
 */
package com.lanvilin.task_manager.fields.headland.view

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeOutlinedButton
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.selrivel.core.ui.compose.utils.toRichHtmlString
import com.alvorix.lanvilin.R

/**
 * A single page, so its only button is Close. Because imageRes is set, it plays the animation, and
 * iconRes appears as a small icon beside the title rather than as the main image.
 */
val fullHeadlandDialogPages = listOf(
    InfoDialogPage(
        titleRes = R.string.headland_fullheadland_dialog_title,
        body = listOf(
            R.string.headland_fullheadland_dialog_body_1,
            R.string.headland_fullheadland_dialog_body_2,
        ),
        imageRes = R.raw.headland_full,
        iconRes = R.drawable.headland_info_ring,
    ),
)

/**
 * Neither page sets imageRes, so both use the static layouts, where iconRes is the large image and
 * the title has no icon. Both pages use the same drawable.
 */
val sideFieldDialogPages = listOf(
    InfoDialogPage(
        titleRes = R.string.headland_sidefield_dialog_page01_title,
        body = listOf(
            R.string.headland_sidefield_dialog_page01_body_1,
            R.string.headland_sidefield_dialog_page01_body_2,
            R.string.headland_sidefield_dialog_page01_body_3,
            R.string.headland_sidefield_dialog_page01_body_4,
            R.string.headland_sidefield_dialog_page01_body_5,
        ),
        iconRes = R.drawable.headland_info_field_side_01,
    ),
    InfoDialogPage(
        titleRes = R.string.headland_sidefield_dialog_page02_title,
        body = listOf(
            R.string.headland_sidefield_dialog_page02_body_1,
            R.string.headland_sidefield_dialog_page02_body_2,
            R.string.headland_sidefield_dialog_page02_body_3,
            R.string.headland_sidefield_dialog_page02_body_4,
        ),
        iconRes = R.drawable.headland_info_field_side_01,
    )
)

/**
 * Two pages without imageRes, so both use the static layouts, each with its own drawable. Page one
 * shows Skip and Next; page two shows Close.
 */
val segmentHeadlandDialogPages = listOf(
    InfoDialogPage(
        titleRes = R.string.headland_segment_dialog_page01_title,
        body = listOf(
            R.string.headland_segment_dialog_page01_body_1,
            R.string.headland_segment_dialog_page01_body_2,
            R.string.headland_segment_dialog_page01_body_3,
            R.string.headland_segment_dialog_page01_body_4,
        ),
        iconRes = R.drawable.headland_info_segment_01,
    ),
    InfoDialogPage(
        titleRes = R.string.headland_segment_dialog_page02_title,
        body = listOf(
            R.string.headland_segment_dialog_page02_body_1,
            R.string.headland_segment_dialog_page02_body_2,
            R.string.headland_segment_dialog_page02_body_3,
        ),
        iconRes = R.drawable.headland_info_segment_02,
    )
)

@Composable
fun InfoDialog(
    pages: List<InfoDialogPage> = listOf(),
    displayDoNotShowAgain: Boolean = false,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onDismiss: () -> Unit = {},
) {
    // Index into pages. It starts at 0 and changes only through onNext, one step at a time. For
    // the two-page lists, lastIndex is 1, so step 0 offers Next and step 1 offers Close.
    var currentStep by remember {
        mutableStateOf(0)
    }
    // Turning off the platform default width lets the Box below fill the whole window, so the
    // dimmed backdrop covers the screen instead of a narrow dialog frame. The back key still
    // reaches onDismiss through onDismissRequest.
    Dialog(
        onDismissRequest = { onDismiss.invoke() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .pointerInput(Unit) {
                    // Any tap that the card does not consume lands on the backdrop and closes the
                    // dialog, even on a middle page.
                    detectTapGestures { onDismiss() }
                }
                .background(
                    color = Color.Black.copy(alpha = 0.56f),
                ),
            Alignment.Center,
        ) {
            InfoDialogBody {
                // With an empty list or an out-of-range index, the card is drawn empty with no
                // buttons, so only a backdrop tap or the back key can close it.
                val page = pages.getOrNull(currentStep) ?: return@InfoDialogBody
                val isLastPage = currentStep == pages.lastIndex
                // isLastPage is captured from this composition. On the last page, Next closes the
                // dialog instead of moving the index past lastIndex.
                val onNext: () -> Unit = {
                    if (isLastPage) onDismiss() else currentStep++
                }
                // The title icon is passed only when the page has an animation. Static pages
                // already show iconRes as their main image, so their title stays text only.
                InfoDialogTitle(page.titleRes, page.iconRes.takeIf { page.imageRes != null })
                // The orientation is read on every composition, so rotating the device switches
                // between the landscape and portrait layouts without changing currentStep.
                val isLandscape =
                    LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
                when {
                    isLandscape && page.imageRes != null -> InfoDialogContentLandscapeLottie(
                        this, page, isLastPage, displayDoNotShowAgain, onChangeNotShowAgain, onNext, onDismiss
                    )
                    isLandscape -> InfoDialogContentLandscapeStatic(
                        this, page, isLastPage, displayDoNotShowAgain, onChangeNotShowAgain, onNext, onDismiss
                    )
                    page.imageRes != null -> InfoDialogContentPortraitLottie(
                        page, isLastPage, displayDoNotShowAgain, onChangeNotShowAgain, onNext, onDismiss
                    )
                    else -> InfoDialogContentPortraitStatic(
                        page, isLastPage, displayDoNotShowAgain, onChangeNotShowAgain, onNext, onDismiss
                    )
                }
            }
        }
    }
}

@Composable
private fun InfoDialogBody(
    content: @Composable ColumnScope.() -> Unit,
) {
    // The card width is 60% of the window on tablets and 85% on phones. The height is capped at
    // 85% on phones only, which gives the portrait layouts' weighted column a bounded space to
    // scroll in.
    var modifier = Modifier
        .fillMaxWidth(if (isTablet()) 0.6f else 0.85f)
        // Taps on the card itself stay here and do not reach the backdrop handler.
        .pointerInput(Unit) {
            detectTapGestures { }
        }
    // The background is applied before the padding, so the padding sits inside the rounded card
    // and the content does not touch its edge.
    modifier = modifier
        .background(
            color = MaterialTheme.colorScheme.background,
            shape = MaterialTheme.shapes.large,
        )
        .padding(dimensionResource(R.dimen.side_padding))
    if (!isTablet())
        modifier = modifier.fillMaxHeight(0.85f)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.info_dialog_child_padding)
        ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        content()
    }
}

@Composable
internal fun InfoDialogTitle(
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int? = null
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.info_dialog_title_icon_padding)
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null iconRes, the Row holds only the title text.
        iconRes?.let {
            Image(
                painterResource(iconRes), "", Modifier.size(
                    dimensionResource(R.dimen.info_dialog_title_icon_size)
                )
            )
        }
        Text(stringResource(titleRes))
    }
}

@Composable
private fun InfoDialogContentLandscapeLottie(
    scope: ColumnScope,
    page: InfoDialogPage,
    isLastPage: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit,
) {
    // The non-null assertion holds because InfoDialog calls this layout only when imageRes is not
    // null.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(page.imageRes!!),
    )

    // IterateForever loops the animation for as long as the page is shown, unlike the portrait
    // layout, which plays it once.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(
        PaddingsDefaults.paddingExtraLarge)
    ) {
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.size(
                dimensionResource(R.dimen.info_dialog_anim_container_width),
                dimensionResource(R.dimen.info_dialog_anim_container_height),
            )
        )
        Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // In landscape, every body entry goes beside the image, including the first. The
            // portrait layouts instead lift the first entry above the image.
            page.body.forEach { description ->
                val text = stringResource(description)
                Text(
                    toRichHtmlString(text),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
    // The weighted Spacer takes the free width, pushing the buttons to the end of the row whether
    // or not the checkbox is shown.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if (displayDoNotShowAgain) {
            NotShowAgainCheckbox(onChangeNotShowAgain)
        }
        Spacer(Modifier.weight(1f))
        Buttons(isLastPage, onSkip, onNext)
    }
}

@Composable
internal fun InfoDialogContentLandscapeStatic(
    scope: ColumnScope,
    page: InfoDialogPage,
    isLastPage: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit,
) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(20.dp)) {
        Image(
            modifier = Modifier.size(
                dimensionResource(R.dimen.info_dialog_anim_container_width),
                dimensionResource(R.dimen.info_dialog_anim_container_height),
            ),
            painter = painterResource(page.iconRes!!),
            contentDescription = "",
        )
        Column (verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            page.body.forEach { description ->
                val text = stringResource(description)
                Text(
                    toRichHtmlString(text),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        if (displayDoNotShowAgain) {
            NotShowAgainCheckbox(onChangeNotShowAgain)
        }
        Spacer(Modifier.weight(1f))
        Buttons(isLastPage, onSkip, onNext)
    }
}

@Composable
fun NotShowAgainCheckbox(onChange: (Boolean) -> Unit = {}) {
    // The checked state is local and starts as false whenever this composable enters composition.
    // It is not read from any caller value; the caller only hears changes through onChange.
    var checked by remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Checkbox(
            checked = checked,
            onCheckedChange = {
                checked = it
                onChange.invoke(it)
            },
        )
        Text(
            "Do not show again",
            modifier = Modifier
                .padding(start = 8.dp)
                .clickable {
                    // Tapping the label flips the same state as the box and reports the new value,
                    // so both paths stay in sync.
                    checked = !checked
                    onChange.invoke(checked)
                },
        )
    }
}

@Composable
private fun Buttons(
    isLastPage: Boolean,
    onSkip: () -> Unit,
    onNext: () -> Unit,
) {
    // The last page shows Close; every other page shows Next. Both run onNext, which InfoDialog
    // turns into a dismiss on the last page.
    val positiveButtonTitle = if (isLastPage)
        stringResource(R.string.common_close)
    else
        stringResource(R.string.common_next)
    // The empty string marks "no Skip button". On the last page it hides the outlined button and
    // its spacer.
    val neutralButtonTitle =
        if (isLastPage) ""
        else stringResource(R.string.headland_tutorial_dialog_skip_button)

    if (neutralButtonTitle.isNotEmpty()) {
        // The buttons are emitted straight into the caller's layout. In the landscape Row they sit
        // side by side; in the portrait card Column they stack, and the width-only Spacer adds no
        // height there.
        BeeOutlinedButton(
            onSkip,
            modifier = Modifier.width(dimensionResource(R.dimen.info_dialog_button_width)),
        ) {
            Text(neutralButtonTitle)
        }
        Spacer(Modifier.width(PaddingsDefaults.paddingMedium))
    }

    BeeButton(
        onNext,
        modifier = Modifier.width(dimensionResource(R.dimen.info_dialog_button_width)),
    ) {
        Text(positiveButtonTitle)
    }
}

@Composable
private fun ColumnScope.InfoDialogContentPortraitLottie(
    page: InfoDialogPage,
    isLastPage: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit,
) {
    // The cache key is the raw resource id as text, so switching pages loads the new page's
    // animation instead of reusing the previous one.
    val composition by rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(page.imageRes!!),
        cacheKey = page.imageRes.toString()
    )

    // Without an iterations argument, Lottie plays the animation once and stops on its last frame.
    val progress by animateLottieCompositionAsState(composition)

    // weight(1f) needs the card's ColumnScope, which is why this layout is a ColumnScope
    // extension. It lets the scrolling text take the leftover height, so the buttons below stay
    // visible.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.info_dialog_title_icon_padding)
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // body must hold at least one entry. The first entry is shown above the image as a header.
        val header = stringResource(page.body[0])
        Text(toRichHtmlString(header))
        LottieAnimation(
            composition = composition,
            progress = { progress },
            modifier = Modifier.size(
                dimensionResource(R.dimen.info_dialog_anim_container_width),
                dimensionResource(R.dimen.info_dialog_anim_container_height),
            )
        )

        // The remaining entries go below the image. For example, a three-entry body puts entry 1
        // above and entries 2 and 3 below; a one-entry body gives an empty sublist here.
        page
            .body
            .subList(1, page.body.size)
            .forEach { description ->
                val text = stringResource(description)
                Text(
                    toRichHtmlString(text),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        if (displayDoNotShowAgain) {
            NotShowAgainCheckbox(onChangeNotShowAgain)
        }

    }
    // The buttons sit outside the scrolling column, so they stay fixed at the bottom of the card
    // while the text scrolls.
    Buttons(isLastPage, onSkip, onNext)
}

@Composable
internal fun ColumnScope.InfoDialogContentPortraitStatic(
    page: InfoDialogPage,
    isLastPage: Boolean,
    displayDoNotShowAgain: Boolean,
    onChangeNotShowAgain: (Boolean) -> Unit = {},
    onNext: () -> Unit,
    onSkip: () -> Unit,
) {
    // This mirrors the portrait Lottie layout with a static drawable in place of the animation, so
    // the same weight and scroll rules apply.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .weight(1f),
        verticalArrangement = Arrangement.spacedBy(
            dimensionResource(R.dimen.info_dialog_title_icon_padding)
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        // As in the Lottie layout, body must not be empty, because its first entry is read
        // directly as the header.
        val header = stringResource(page.body[0])
        Text(toRichHtmlString(header))
        Image(
            modifier = Modifier.size(
                dimensionResource(R.dimen.info_dialog_anim_container_width),
                dimensionResource(R.dimen.info_dialog_anim_container_height),
            ),
            painter = painterResource(page.iconRes!!),
            contentDescription = "",
        )
        page
            .body
            .subList(1, page.body.size)
            .forEach { description ->
                val text = stringResource(description)
                Text(
                    toRichHtmlString(text),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        if (displayDoNotShowAgain) {
            NotShowAgainCheckbox(onChangeNotShowAgain)
        }
    }
    Buttons(isLastPage, onSkip, onNext)
}
