/*
 * Lets the user enter a subscription activation key inside a rounded card that switches between
 * two views. LicenseKey holds one visibility flag and animates between LicenseKeyInActiveView,
 * whose button sets the flag, and LicenseKeyActiveView, whose apply and cancel actions clear it.
 * The active view passes every edit through applyActivationCodeFilter, which rebuilds the text as
 * dash-separated digit blocks. It then re-checks the result with isLicenseCodeMatchesPattern, and
 * that single check gates both the Apply button and the keyboard Done action before a key reaches
 * onApplyKey.
 */
package com.lanvilin.task_manager.billing.ui.new_subscription.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanvilin.task_manager.billing.ui.new_subscription.view_model.NewSubscriptionViewModel
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTonalButton
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

import kotlin.ranges.coerceAtMost
import kotlin.text.last

/**
 * With both block constants at 4, a full key is 16 digits in four blocks, which is 19 characters
 * once the dashes are added.
 */
private const val BLOCK_LENGTH = 4
private const val BLOCKS_COUNT = 4
/**
 * Duration in milliseconds given to every tween, so the slides and fades of both views finish
 * together.
 */
private const val DELAY = 300

@Composable
fun LicenseKey(
    modifier: Modifier,
    onApplyKey: (String) -> Unit = {},
) {
    // Chooses which view is shown, and false shows the collapsed prompt; remember keeps the value
    // across recompositions of this composable.
    val keyBoxState = remember { mutableStateOf(false) }
    fun isKeyBoxVisible() = keyBoxState.value
    fun setKeyBoxVisible(hideFilters: Boolean) {
        keyBoxState.value = hideFilters
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(PaddingsDefaults.paddingLarge))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .fillMaxWidth()
    ) {
        // The Boolean is the animation target; the content lambda receives the state being drawn,
        // which can be the outgoing one during a transition, so the branches test isKeyBoxExpanded
        // rather than the flag.
        AnimatedContent(
            targetState = isKeyBoxVisible(),
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth(),
            transitionSpec = {
                if (targetState) {
                    // Opening: the key field enters from the right, offset by its full width,
                    // while the prompt slides out to the left.
                    slideInHorizontally(animationSpec = tween(DELAY), initialOffsetX = { it }) +
                            fadeIn(animationSpec = tween(DELAY)) togetherWith
                            slideOutHorizontally(animationSpec = tween(DELAY), targetOffsetX = { -it }) +
                            fadeOut(animationSpec = tween(DELAY))
                } else {
                    // Closing mirrors the opening: the prompt returns from the left and the key
                    // field exits to the right.
                    slideInHorizontally(animationSpec = tween(DELAY), initialOffsetX = { -it }) +
                            fadeIn(animationSpec = tween(DELAY)) togetherWith
                            slideOutHorizontally(animationSpec = tween(DELAY), targetOffsetX = { it }) +
                            fadeOut(animationSpec = tween(DELAY))
                }
            },
            label = "keyAnimation"
        ) { isKeyBoxExpanded ->
            if (isKeyBoxExpanded) {
                // Apply hands the text to the caller first and then collapses, so the key view
                // leaves composition and its typed text is forgotten; cancel collapses without
                // calling onApplyKey.
                LicenseKeyActiveView(
                    modifier = Modifier.fillMaxWidth(),
                    onApplyClicked = {
                        onApplyKey(it)
                        setKeyBoxVisible(false)
                    },
                    onCancelClicked = {
                        setKeyBoxVisible(false)
                    }
                )
            } else {
                LicenseKeyInActiveView(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center),
                    onActivateClicked = {
                        setKeyBoxVisible(true)
                    }
                )
            }
        }
    }
}

@Composable
fun LicenseKeyActiveView(
    modifier: Modifier = Modifier,
    blockLength: Int = BLOCK_LENGTH,
    blockCount: Int = BLOCKS_COUNT,
    onApplyClicked: (String) -> Unit,
    onCancelClicked: () -> Unit = {},
) {

    var activationCode by remember { mutableStateOf(TextFieldValue("")) }
    // Digits plus one dash between each pair of blocks, so 4*4 + 4 - 1 = 19, the longest text the
    // filter builds.
    val fullLength = blockLength * blockCount + blockCount - 1
    // Tracks whether the filtered text passes isLicenseCodeMatchesPattern; it is set only in
    // onValueChange, so an empty field starts with Apply disabled.
    var applyEnabled by remember { mutableStateOf(false) }

    // isTablet picks a single row with the field and buttons side by side, and otherwise a
    // vertical stack; both branches repeat the same field handlers, so any change to filtering or
    // validation must be made in each.
    if (isTablet()) {
        // Only for tablets
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Every change is replaced by the filtered value, so the field shows only digits and
            // dashes, at most fullLength characters, with the cursor placed by the filter.
            OutlinedTextField(
                value = activationCode,
                onValueChange = {
                    activationCode = applyActivationCodeFilter(
                        source = it.text,
                        blockLength = blockLength,
                        maxLength = fullLength,
                        cursorPosition = it.selection.end
                    )
                    applyEnabled = isLicenseCodeMatchesPattern(activationCode.text)
                },
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 16.dp),
                label = { Text(stringResource(R.string.your_activation_key)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (applyEnabled) {
                            // The keyboard Done action applies only a key that passed validation,
                            // the same condition that enables the Apply button.
                            onApplyClicked(activationCode.text)
                        }
                    }
                )
            )

            Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))

            BeeButton(
                onClick = { onApplyClicked(activationCode.text) },
                enabled = applyEnabled
            ) {
                Text(stringResource(R.string.apply))
            }
            Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
            BeeTonalButton(
                onClick = onCancelClicked
            ) {
                Text(stringResource(R.string.cancel))
            }
        }
    } else {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Uses the same value and handlers as the tablet field; only the layout modifiers
            // differ.
            OutlinedTextField(
                value = activationCode,
                onValueChange = {
                    activationCode = applyActivationCodeFilter(
                        source = it.text,
                        blockLength = blockLength,
                        maxLength = fullLength,
                        cursorPosition = it.selection.end
                    )
                    applyEnabled = isLicenseCodeMatchesPattern(activationCode.text)
                },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.your_activation_key)) },
                singleLine = true,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                keyboardActions = KeyboardActions(
                    onDone = {
                        if (applyEnabled) {
                            onApplyClicked(activationCode.text)
                        }
                    }
                )
            )

            Spacer(modifier = Modifier.height(LocalSizes.current.paddingMedium))

            BeeButton(
                onClick = { onApplyClicked(activationCode.text) },
                modifier = Modifier.fillMaxWidth(),
                enabled = applyEnabled
            ) {
                Text(stringResource(R.string.apply))
            }
            BeeTonalButton(
                onClick = onCancelClicked,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(stringResource(R.string.cancel))
            }
        }
    }
}

@Composable
fun LicenseKeyInActiveView(
    modifier: Modifier = Modifier,
    onActivateClicked: () -> Unit = {}
) {
    Row(
        modifier = modifier.padding(PaddingsDefaults.paddingMedium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null description marks the shield icon as decorative for accessibility services.
        Image(
            painter = painterResource(R.drawable.ic_security_shield_key),
            contentDescription = null
        )
        Spacer(
            modifier = Modifier
                .wrapContentHeight()
                .width(PaddingsDefaults.paddingMedium)
        )
        // This is the only weighted child, so the text column takes all the width left after the
        // icon, spacers and button, which keeps the button at the end.
        Column(
            modifier = Modifier.weight(3f),
        ) {
            Text(
                text = stringResource(id = R.string.activate_subscription),
                style = MaterialTheme.typography.titleSmall
            )
            Text(
                text = stringResource(id = R.string.for_activation_subscription_key),
                style = MaterialTheme.typography.bodySmall
            )
        }

        Spacer(
            modifier = Modifier
                .wrapContentHeight()
                .width(PaddingsDefaults.paddingMedium)
        )
        // Only asks the parent to switch views; LicenseKey sets the flag and the animation runs.
        BeeTonalButton(
            onClick = { onActivateClicked() }
        ) {
            Text(stringResource(R.string.activate_subscription))
        }
    }
}

// Keeps only digits, inserts a dash after every block and shifts the cursor past the inserted dashes
fun applyActivationCodeFilter(
    source: String,
    blockLength: Int,
    maxLength: Int,
    cursorPosition: Int
): TextFieldValue {
    // Dashes and any other non-digits are dropped from the incoming text, so the dashes are
    // rebuilt from scratch on every edit.
    val digitsOnly = source.filter { it.isDigit() }
    val result = StringBuilder()
    // Counts the dashes placed at or before the incoming cursor, so the cursor can be shifted past
    // them.
    var offset = 0
    var digitIndex = 0
    var pos = 0

    // Stops when the digits run out or the text reaches maxLength; with 4-digit blocks and length
    // 19, the 17th digit and any later ones are dropped.
    while (digitIndex < digitsOnly.length && pos < maxLength) {
        // pos is the index in result, so with blockLength 4 a dash goes at 4, 9 and 14, and only
        // when another digit follows; the result therefore never ends with a dash.
        if (pos > 0 && pos % (blockLength + 1) == blockLength) {
            result.append('-')
            pos++
            if (pos <= cursorPosition) offset++
        }
        result.append(digitsOnly[digitIndex])
        pos++
        digitIndex++
    }
    // Example: '12345' with cursor 5 gives '1234-5' with one dash before the cursor, so the
    // selection is 6. Typing '6' at the end of '1234-5' gives cursor 7 and offset 1, and the
    // resulting 8 is clamped to the text length of 7.
    return TextFieldValue(
        text = result.toString(),
        selection = TextRange((cursorPosition + offset).coerceAtMost(result.length))
    )
}

/**
 * Returns false for null or empty input; otherwise the key is accepted if any of the three
 * view-model patterns matches it.
 */
private fun isLicenseCodeMatchesPattern(key: String?): Boolean {
    if (key.isNullOrEmpty()) {
        return false
    }
    // Only one trailing dash is removed before matching; dashes elsewhere in the key are kept.
    val checkedKey = if (key.last() == '-') key.substring(0, key.length - 1) else key

    // matches() requires the pattern to cover the whole string, not just a substring of it.
    return NewSubscriptionViewModel.LICENSE_CODE_MATCHER.matcher(checkedKey).matches()
            || NewSubscriptionViewModel.LICENSE_CODE_MATCHER_3.matcher(checkedKey).matches()
            || NewSubscriptionViewModel.LICENSE_CODE_MATCHER_4.matcher(checkedKey).matches()
}


/**
 * Renders the collapsed prompt in a 950 dp wide tablet preview.
 */
@Preview(
    showBackground = true,
    device = Devices.TABLET,
    widthDp = 950
)
@Composable
fun LicenseKeyInActiveViewPreview() {
    ApplicationTheme {
        LicenseKeyInActiveView(modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium))
    }
}

@Preview(
    showBackground = true,
    device = Devices.TABLET,
    widthDp = 700
)
@Composable
fun LicenseKeyActiveViewPreview() {
    ApplicationTheme {
        // onApplyClicked has no default value, so the preview passes a no-op.
        LicenseKeyActiveView(
            modifier = Modifier.padding(horizontal = PaddingsDefaults.paddingMedium),
            onApplyClicked = {}
        )
    }
}
