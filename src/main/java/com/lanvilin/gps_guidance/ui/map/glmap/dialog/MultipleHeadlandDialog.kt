/*
 * Shows a dialog for setting up a multi-headland track: the number of headland lines, whether
 * corners are rounded, and which inner pattern fills the field. The outer dialog owns the
 * remembered states and passes them down, and Save folds them into one MultiHeadlandParam. The
 * amount is kept as raw text while editing and is only parsed and clamped when Save is pressed.
 * The inner pattern picker switches between a card row on tablets and a list with radio buttons
 * elsewhere, and both layouts report a choice through the same callback. Two helpers sit at the
 * end of the file: a string-to-int parser with a fallback and a location provider type check.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.ui.text.input.KeyboardType
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.components.BeeTextButton
import com.alvorix.lanvilin.R
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.NavPattern
import com.selrivel.core.ui.compose.components.BeeSelectableOutlinedCard
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.PaddingsDefaults
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.fragments.PatternDisplayValues
import com.alvorix.lanvilin.location.LocationProvider

/**
 * Holds the dialog's editing state and hands it to the card content. Dismissing by back press or
 * an outside tap calls onCancelClick, just as Cancel does. Neither path hides the dialog here, so
 * the caller must stop composing it.
 */
@Composable
internal fun MultipleHeadlandDialog(
    onSaveClick: (MultiHeadlandParam) -> Unit = {},
    onCancelClick: () -> Unit = {}
) {
    // Inclusive on both ends, so 1 to 22 lines are allowed. Its first value, 1, also serves as the
    // fallback when the typed text is not a number.
    val headlandLineRange = IntRange(1, 22)

    // Only these three patterns can be chosen as the inner pattern. The AB_STRAIGHT default below
    // is one of them, so one option is always marked when the dialog opens.
    val innerPatterns = listOf(
        NavPattern.AB_STRAIGHT,
        NavPattern.AB_CURVE,
        NavPattern.AB_MANUAL
    )

    // Stored as text rather than Int so the field can be empty or hold half-typed input without
    // being rejected. remember keeps all three states across recompositions, but they reset once
    // the dialog leaves composition.
    var amount: MutableState<String> = remember { mutableStateOf("1") }
    val navPattern: MutableState<NavPattern> = remember { mutableStateOf(NavPattern.AB_STRAIGHT) }
    val isRounded: MutableState<Boolean> = remember { mutableStateOf(false) }

    Dialog(onDismissRequest = { onCancelClick() }) {
        OutlinedCard(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            shape = MaterialTheme.shapes.large
        ) {
            // The MutableState objects are passed as they are, not their values, so writes made by
            // the content land in the states remembered above. The returned value is then invoked
            // with the card's scope as receiver.
            MultipleHeadlandDialogOutlinedCardContent(
                innerPatterns = innerPatterns,
                headlandLineRange = headlandLineRange,
                amount = amount,
                isRounded = isRounded,
                navPatternState = navPattern,
                onCancelClick = onCancelClick,
                onSaveClick = onSaveClick
            )(this)
        }
    }
}

/**
 * Amount of headland lines (kept within headlandLineRange), the rounded-corners switch, the inner
 * pattern choice and Cancel / Save. Save hands on the values as one MultiHeadlandParam.
 */
@Composable
internal fun MultipleHeadlandDialogContent(
    innerPatterns: List<NavPattern>,
    headlandLineRange: IntRange,
    amount: MutableState<String>,
    isRounded: MutableState<Boolean>,
    navPattern: NavPattern,
    onNavPatternChange: (NavPattern) -> Unit,
    onCancelClick: () -> Unit,
    onSaveClick: (MultiHeadlandParam) -> Unit
) {
    Column(modifier = Modifier.padding(PaddingsDefaults.paddingMedium)) {
        Text(
            text = stringResource(R.string.pattern_multi_headland),
            style = MaterialTheme.typography.titleSmall
        )
        // Every keystroke is stored unfiltered. The number keyboard is only a hint, so letters,
        // minus signs or pasted text can still reach Save.
        OutlinedTextField(
            value = amount.value,
            onValueChange = { amount.value = it },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = PaddingsDefaults.paddingMedium)
        )
        // The label takes all remaining width through weight, which pushes the switch to the right
        // edge.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.build_headland_rounded_corners),
                modifier = Modifier.weight(1f)
            )
            Switch(checked = isRounded.value, onCheckedChange = { isRounded.value = it })
        }
        // The selection is a plain value here. A click reports the pattern upward, and the
        // highlight moves only when the caller recomposes with the new navPattern.
        MHLInnerContent(
            innerPatterns = innerPatterns,
            selectedPattern = navPattern,
            onItemClick = onNavPatternChange
        )
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            BeeTextButton(onClick = onCancelClick) { Text(text = stringResource(R.string.common_cancel)) }
            // The amount is parsed and clamped at Save time. "abc" becomes 1 (the range's first
            // value), "0" and "-5" are raised to 1, "30" is cut to 22, and "7" stays 7.
            BeeButton(onClick = {
                onSaveClick(
                    MultiHeadlandParam(
                        innerPattern = navPattern,
                        headlandsNumber = amount.value.toIntOrDefault(headlandLineRange.first)
                            .coerceIn(headlandLineRange),
                        isRoundedCorners = isRounded.value
                    )
                )
            }) { Text(text = stringResource(R.string.common_save)) }
        }
    }
}

@Composable
internal fun MHLInnerContent(
    innerPatterns: List<NavPattern>,
    selectedPattern: NavPattern,
    onItemClick: (NavPattern) -> Unit
) {
    // Both branches list the same patterns in the same order and differ only in layout. On tablets
    // each pattern is an equal-width card, and elsewhere each pattern is a full-width row.
    if (isTablet()) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            innerPatterns.forEach {
                InnerNavPatternTabletItem(
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = PaddingsDefaults.paddingMedium)
                        .wrapContentHeight(),
                    navPattern = it,
                    selected = selectedPattern == it,
                    onClick = onItemClick
                )
            }
        }
    } else {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            innerPatterns.forEach {
                InnerNavPatternPortraitItem(
                    modifier = Modifier
                        .wrapContentWidth()
                        .padding(vertical = PaddingsDefaults.paddingMedium)
                        .fillMaxWidth(),
                    navPattern = it,
                    selected = selectedPattern == it,
                    onClick = onItemClick
                )
            }
        }
    }
}

@Composable
internal fun InnerNavPatternTabletItem(
    modifier: Modifier = Modifier,
    navPattern: NavPattern,
    selected: Boolean = false,
    onClick: (NavPattern) -> Unit = {}
) {
    // Gives the icon and name resource ids for the pattern. The tablet and portrait items both use
    // bigIconResId.
    val displayValues = PatternDisplayValues.getDisplayValues(navPattern)
    // clickable is added to the modifier the caller passes, so a tap anywhere on the card selects
    // this pattern.
    BeeSelectableOutlinedCard(
        selected = selected,
        modifier = modifier.clickable { onClick(navPattern) },
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Crop fills the full width at a fixed 120dp height and may cut off the image's edges.
            Image(
                painter = painterResource(id = displayValues.bigIconResId),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
            Text(
                text = stringResource(id = displayValues.nameResId),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium
            )
            Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        }
    }
}

@Composable
internal fun InnerNavPatternPortraitItem(
    modifier: Modifier = Modifier,
    navPattern: NavPattern,
    selected: Boolean = false,
    onClick: (NavPattern) -> Unit = {}
) {
    // In this item only the radio button handles taps. The row gets no clickable, so tapping the
    // icon or the name does not select the pattern.
    val displayValues = PatternDisplayValues.getDisplayValues(navPattern)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(id = displayValues.bigIconResId),
            contentDescription = null,
            modifier = Modifier
                .size(60.dp)
                .clip(MaterialTheme.shapes.small),
            contentScale = ContentScale.Crop,
        )
        Spacer(modifier = Modifier.width(PaddingsDefaults.paddingMedium))
        Text(
            text = stringResource(id = displayValues.nameResId),
            modifier = Modifier.wrapContentWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelMedium
        )
        // The weighted spacer takes the free width so the radio button sits at the row's right end
        // whatever the name's length.
        Spacer(
            modifier = Modifier.weight(1f)
        )
        RadioButton(
            selected = selected,
            onClick = { onClick(navPattern) }
        )
    }
}

/**
 * toIntOrNull gives null for an empty string, any non-digit text, or a number outside Int's range
 * such as "99999999999", and the fallback is returned in each of those cases.
 */
fun String.toIntOrDefault(value: Int): Int {
    return toIntOrNull() ?: value
}

/**
 * True when the configured provider type is ASB or MOVING_ROVER. The settings are read once for
 * each comparison.
 */
fun isAsb(): Boolean {
    return lanviLinSettings.getProviderType() == LocationProvider.ProviderType.ASB ||
            lanviLinSettings.getProviderType() == LocationProvider.ProviderType.MOVING_ROVER
}

/**
 * Uses the default no-op callbacks, so Save, Cancel and dismiss do nothing in the preview.
 */
@Preview(showBackground = true)
@Composable
internal fun MultipleHeadlandDialogPreview() {
    ApplicationTheme {
        MultipleHeadlandDialog()
    }
}
