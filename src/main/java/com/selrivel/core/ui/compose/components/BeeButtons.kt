/*
 * Wraps each of the four Material 3 button kinds, filled, tonal, outlined and text, in two
 * overloads that differ only in how they take content. Every overload adds the Bee minimum size
 * through beeMinSize and content padding from beeContentPadding, both read from BeeButtonDefaults
 * during composition. The content form forwards the caller's row content as it is and always uses
 * the no-icon padding. The text form builds its row through BeeButtonContent and picks the icon
 * padding exactly when an icon is passed, so the padding and the drawn icon always agree.
 */
package com.selrivel.core.ui.compose.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The app's Material 3 buttons in their Bee sizes ([BeeButtonDefaults]): a minimum of 56x40 dp on
 * a phone and 80x56 dp on a tablet, with wider side padding on a tablet.
 *
 * Each button comes in two forms. The content form takes the row content as Material's buttons do
 * (`BeeButton(onClick) { Text(...) }`); the text form takes a [text] slot and an optional leading
 * [icon], which is sized by [BeeButtonDefaults.iconSize] and spaced from the text.
 */
@Composable
fun BeeButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // The padding is the no-icon one even if the caller's content holds an icon, since that
    // content is opaque here; to get the icon padding, use the text form.
    Button(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = false),
        content = content,
    )
}

/**
 * The text form: the optional icon and its spacing come first in the button's row, then the text.
 */
@Composable
fun BeeButton(
    onClick: () -> Unit,
    text: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
) {
    // withIcon follows whether icon is null, so passing no icon gives the same padding as the
    // content form.
    Button(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = icon != null),
    ) { BeeButtonContent(text, icon) }
}

@Composable
fun BeeTonalButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // Same wiring as the filled BeeButton; no colors are passed, so the tonal look comes from
    // FilledTonalButton's own defaults.
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = false),
        content = content,
    )
}

@Composable
fun BeeTonalButton(
    onClick: () -> Unit,
    text: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
) {
    // Icon presence drives the padding here just as in the text form of BeeButton.
    FilledTonalButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = icon != null),
    ) { BeeButtonContent(text, icon) }
}

@Composable
fun BeeOutlinedButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    // The outline and its colors are OutlinedButton's defaults; only size and padding are set.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = false),
        content = content,
    )
}

@Composable
fun BeeOutlinedButton(
    onClick: () -> Unit,
    text: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = icon != null),
    ) { BeeButtonContent(text, icon) }
}

/**
 * The text-only button still gets the Bee minimum size, so its touch target matches the other
 * kinds.
 */
@Composable
fun BeeTextButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = false),
        content = content,
    )
}

@Composable
fun BeeTextButton(
    onClick: () -> Unit,
    text: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: (@Composable () -> Unit)? = null,
) {
    // Icon presence drives the padding here just as in the other text forms.
    TextButton(
        onClick = onClick,
        modifier = modifier.beeMinSize(),
        enabled = enabled,
        contentPadding = beeContentPadding(withIcon = icon != null),
    ) { BeeButtonContent(text, icon) }
}

/** defaultMinSize only applies where the caller's modifier sets no larger minimum. */
@Composable
private fun Modifier.beeMinSize(): Modifier = defaultMinSize(
    minWidth = BeeButtonDefaults.minWidth(),
    minHeight = BeeButtonDefaults.minHeight(),
)

/**
 * Horizontal padding switches between the two Bee values by icon presence; vertical padding is the
 * same fixed value for every button, e.g. an outlined and a text button of equal content end up
 * equally tall.
 */
@Composable
private fun beeContentPadding(withIcon: Boolean): PaddingValues = PaddingValues(
    horizontal = if (withIcon) BeeButtonDefaults.buttonWithIconHorizontalPadding()
    else BeeButtonDefaults.buttonHorizontalPadding(),
    vertical = BeeButtonDefaults.ButtonVerticalPadding,
)

/**
 * A RowScope extension so it can run inside the button's row lambda; the icon box and spacer then
 * sit on the same row before the text.
 */
@Composable
private fun RowScope.BeeButtonContent(
    text: @Composable () -> Unit,
    icon: (@Composable () -> Unit)?,
) {
    if (icon != null) {
        // The Box is exactly the Bee icon size and holds the icon content within it, so icons of
        // any declared size take up the same space.
        Box(Modifier.size(BeeButtonDefaults.iconSize())) { icon() }
        Spacer(Modifier.width(BeeButtonDefaults.iconSpacing()))
    }
    // With no icon the text is the row's only child.
    text()
}
