/*
 * Shared Compose widgets for the app's screens, each drawing its look from MaterialTheme and app
 * resources and reporting user actions through callback parameters. Only OverflowMenu and
 * GeneralEditText keep their own remembered state. All the others show exactly the values they are
 * given, so a change appears only after the caller passes the new value back in. None of them
 * needs a particular call order.
 */
package com.lanvilin.task_manager.view

import androidx.annotation.DrawableRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.alvorix.lanvilin.R
import com.selrivel.core.ui.compose.theme.PaddingsDefaults

@Composable
fun InfoButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {}
) {
    // Modifier order matters here: clip comes before background so the fill takes the small
    // rounded shape, and before clickable so the ripple stays inside it. Padding comes last, so
    // the whole pill, padding included, reacts to taps.
    Row(
        modifier = modifier
            .height(dimensionResource(R.dimen.info_button_height))
            .clip(MaterialTheme.shapes.small)
            .background(colorResource(R.color.map_headland_info_button_background))
            .clickable { onClick() }
            .padding(horizontal = PaddingsDefaults.paddingLarge),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.info_dialog_context_padding)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_asb_need_attention_gray),
            contentDescription = "",
            modifier = Modifier.size(dimensionResource(id = R.dimen.headland_info_button_icon_size)),
            tint = colorResource(R.color.map_headland_info_button_text)
        )

        Text(
            text = text,
            color = colorResource(R.color.map_headland_info_button_text),
            style = MaterialTheme.typography.labelSmall
        )
    }
}

/**
 * The content lambda receives a dismiss callback, so a menu item can close the menu after handling
 * its choice.
 */
@Composable
fun OverflowMenu(
    @DrawableRes iconRes: Int,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors(
        contentColor = MaterialTheme.colorScheme.onSurface
    ),
    content: @Composable (onDismiss: () -> Unit) -> Unit
) {
    // Open state lives only inside this composable, so a caller cannot open or close the menu
    // directly except through the dismiss callback.
    var showMenu by remember { mutableStateOf(false) }

    // Toggling rather than setting to true means a second tap on the icon closes an open menu.
    IconButton(onClick = { showMenu = !showMenu }, colors = colors) {
        Icon(painter = painterResource(id = iconRes), contentDescription = "MapLayerIcon")
    }

    DropdownMenu(
        expanded = showMenu,
        onDismissRequest = { showMenu = false },
        content = { content { showMenu = false } }
    )
}

/**
 * A filled button in the theme's tertiary colors and medium shape, with its label drawn by
 * ButtonText.
 */
@Composable
fun ConfirmButton(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit,
) {
    val colors = ButtonDefaults.buttonColors(
        containerColor = MaterialTheme.colorScheme.tertiary,
        contentColor = MaterialTheme.colorScheme.onTertiary
    )
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        colors = colors
    ) {
        ButtonText(text = text)
    }
}

/**
 * Label of ConfirmButton, in the theme's button text style.
 */
@Composable
private fun ButtonText(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * A single-line outlined field with an edit icon, a hint shown as its label and an error line
 * underneath.
 */
@Composable
fun GeneralEditText(
    modifier: Modifier = Modifier,
    value: String,
    hint: String = "",
    errorMessage: String = "",
    maxLength: Int = 90,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    onValueChange: (String) -> Unit = {},
) {
    // Keyed on value, so the local text is reset whenever the caller passes a different value.
    // Between such changes, the local copy shows typed text at once, even if the caller does not
    // feed it back.
    var text by remember(value) { mutableStateOf(value) }
    // Edits longer than maxLength are rejected outright, not truncated. With the default 90,
    // pasting text that would make 95 characters leaves the previous text and does not call
    // onValueChange. isError follows errorMessage being non-empty. The supporting line is always
    // present and is blank when there is no error.
    OutlinedTextField(
        value = text,
        onValueChange = {
            if (it.length <= maxLength) {
                text = it
                onValueChange(it)
            }
        },
        modifier = modifier.fillMaxWidth(),
        readOnly = readOnly,
        label = {
            Text(
                text = hint,
                style = MaterialTheme.typography.bodySmall
            )
        },
        trailingIcon = {
            Icon(
                imageVector = Icons.Filled.Edit,
                contentDescription = null
            )
        },
        isError = errorMessage.isNotEmpty(),
        supportingText = {
            Text(
                text = errorMessage,
                style = MaterialTheme.typography.labelSmall
            )
        },
        singleLine = true,
        colors = OutlinedTextFieldDefaults.colors(
            focusedBorderColor = MaterialTheme.colorScheme.outline
        )
    )
}

/**
 * A labelled counter with minus and plus buttons and an animated number between them, stateless:
 * the shown number is always the value parameter.
 */
@Composable
fun SimpleCounter(
    modifier: Modifier = Modifier,
    text: String,
    value: Int,
    range: IntRange,
    onValueChange: (Int) -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = text,
            style = MaterialTheme.typography.labelLarge
        )

        Spacer(modifier = Modifier.height(dimensionResource(R.dimen.little_padding)))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // The decrement fires only while value is above range.first. For range 1..5 and value
            // 1, a tap does nothing. A value outside the range is not clamped: 7 with 1..5 still
            // decrements to 6.
            IconButton(
                onClick = { if (value > range.first) onValueChange(value - 1) },
                modifier = Modifier.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(4.dp))
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_minus),
                    contentDescription = "Уменьшить",
                )
            }

            // This spacer and the matching one after the number have equal weights, so the number
            // sits centred between the two buttons.
            Spacer(modifier = Modifier.weight(1f))

            // Анимация цифры
            AnimatedContent(
                targetState = value,
                transitionSpec = {
                    if (targetState > initialState) {
                        // When the value grows, for example 3 to 4, the new number slides in from
                        // below while the old one slides up and out, both fading.
                        slideInVertically { height -> height } + fadeIn() togetherWith
                                slideOutVertically { height -> -height } + fadeOut()
                    } else {
                        // When the value shrinks, the motion is mirrored: the new number enters
                        // from above and the old one leaves downward.
                        slideInVertically { height -> -height } + fadeIn() togetherWith
                                slideOutVertically { height -> height } + fadeOut()
                    }.using(
                        SizeTransform(clip = false)
                    )
                }, label = ""
            ) { targetValue ->
                Text(
                    text = targetValue.toString(),
                    style = MaterialTheme.typography.titleLarge,
                    color = MaterialTheme.colorScheme.onSurface
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // The increment fires only while value is below range.last. For range 1..5 and value
            // 5, a tap does nothing.
            IconButton(
                onClick = { if (value < range.last) onValueChange(value + 1) },
                modifier = Modifier.border(1.dp, MaterialTheme.colorScheme.outline, RoundedCornerShape(4.dp))
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_plus),
                    contentDescription = "Увеличить",
                )
            }
        }

        // Gap and divider close off the counter from whatever follows it in the layout.
        Spacer(modifier = Modifier.height(PaddingsDefaults.paddingMedium))
        Divider()
    }
}

/**
 * Plain icon button showing the home drawable; it only forwards the tap.
 */
@Composable
fun HomeButtonIcon(onClick: () -> Unit = {}) {

    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(R.drawable.ic_home),
            contentDescription = ""
        )
    }
}

/**
 * The single button, a tap outside and the back action all call onNegativeButtonClick, so the
 * caller handles one path. The dialog stays on screen until the caller stops composing it.
 */
@Composable
fun OneButtonAlertDialog(
    message: String,
    positiveButtonText: String,
    onNegativeButtonClick: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onNegativeButtonClick,
        confirmButton = {
            TextButton(onClick = onNegativeButtonClick){
                Text(text = positiveButtonText)
            }
        },
        text = {
            Text(text = message)
        },
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        textContentColor = MaterialTheme.colorScheme.onPrimaryContainer
    )
}

/**
 * A clickable outlined card on the surfaceContainer colour, showing an info icon, the title and an
 * arrow in one row.
 */
@Composable
fun FaqItem(
    modifier: Modifier = Modifier,
    title: String,
    onClick: () -> Unit
) {
    // The click modifier sits on the card itself, so a tap anywhere on the card, not only on the
    // text, calls onClick.
    OutlinedCard(
        modifier = modifier.clickable(onClick = onClick),
        shape = MaterialTheme.shapes.large,
        colors = CardDefaults.outlinedCardColors().copy(
            containerColor = MaterialTheme.colorScheme.surfaceContainer
        )
    ) {
        // Top alignment keeps both icons level with the first line when the title wraps onto
        // several lines.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(PaddingsDefaults.paddingMedium),
            verticalAlignment = Alignment.Top,
        ) {
            // Weights 1:5:1 split the width left after the fixed spacer: each icon slot gets one
            // seventh and the title five sevenths.
            Icon(
                painter = painterResource(R.drawable.ic_info),
                contentDescription = null,
                modifier = Modifier.weight(1f),
                tint = MaterialTheme.colorScheme.secondary,
            )
            Spacer(modifier = Modifier.width(PaddingsDefaults.paddingSmall))
            Text(
                text = title,
                modifier = Modifier.weight(5f),
                style = MaterialTheme.typography.bodyMedium,
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow),
                contentDescription = null,
                modifier = Modifier.weight(1f),
                tint = MaterialTheme.colorScheme.secondary,
            )
        }
    }
}
