/*
 * Draws two square-cornered Material 3 text buttons that share one set of minimum sizes. Both wrap
 * the caller's modifier with defaultMinSize, so the sizes are read from SquareBeeButtonDefaults
 * during composition, and the second button also adds an outline. The defaults pick each dimension
 * by whether isTablet() is true, which lets one layout grow on larger screens. The preview shows
 * only the themed button, inside ApplicationTheme.
 */
package com.selrivel.core.ui.compose.components.buttons

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.selrivel.core.ui.compose.DensityPreviews
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.selrivel.core.ui.compose.theme.selrivelLightColorScheme
import com.selrivel.core.ui.compose.theme.shapes
import com.selrivel.core.ui.compose.utils.isTablet

/**
 * Keeps the theme's default button colors; defaultMinSize only sets a floor, so a larger size set
 * by the caller still applies.
 */
@Composable
fun SquareBeeButton(
  modifier: Modifier = Modifier,
  text: String,
  enabled: Boolean = true,
  onClick: () -> Unit
) {
  Button(
    onClick = onClick,
    modifier = modifier.defaultMinSize(
      minWidth = SquareBeeButtonDefaults.minWidth(),
      minHeight = SquareBeeButtonDefaults.minHeight()
    ),
    enabled = enabled,
    shape = shapes.medium
  ) {
    Text(
      text = text
    )
  }
}

/**
 * Draws the border with the same medium shape as the button so the outline follows its corners,
 * and takes the colors from the fixed light scheme rather than the current theme.
 */
@Composable
fun SquareWhiteButton(
  modifier: Modifier = Modifier,
  text: String,
  enabled: Boolean = true,
  onClick: () -> Unit
) {
  Button(
    onClick = onClick,
    modifier = modifier.defaultMinSize(
      minWidth = SquareBeeButtonDefaults.minWidth(),
      minHeight = SquareBeeButtonDefaults.minHeight()
    ).border(1.dp, selrivelLightColorScheme.outlineVariant, shapes.medium),
    enabled = enabled,
    shape = shapes.medium,
    colors = ButtonDefaults.buttonColors(
      containerColor = Color.White,
      contentColor = selrivelLightColorScheme.onPrimary
    )
  ) {
    Text(
      text = text
    )
  }
}

@DensityPreviews
@Composable
private fun Preview() {
  ApplicationTheme {
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
      modifier = Modifier
        .padding(24.dp)
    ) {
      SquareBeeButton(
        text = "Click me!"
      ) {}
    }
  }
}

/**
 * Each size is chosen anew at every composition, for example 80 by 56 dp on a tablet and 56 by 40
 * dp otherwise.
 */
private object SquareBeeButtonDefaults {

  @Composable
  fun minWidth(): Dp =
    if (isTablet()) 80.dp else 56.dp

  @Composable
  fun minHeight(): Dp =
    if (isTablet()) 56.dp else 40.dp

  @Composable
  fun iconSpacing(): Dp =
    if (isTablet()) 12.dp else 8.dp

  @Composable
  fun iconSize(): Dp =
    if (isTablet()) 28.dp else 18.dp

  @Composable
  fun buttonHorizontalPadding(): Dp =
    if (isTablet()) 32.dp else 24.dp

  @Composable
  fun buttonWithIconHorizontalPadding(): Dp =
    if (isTablet()) 20.dp else 16.dp

  /**
   * Holds the same value on tablets and phones.
   */
  val ButtonVerticalPadding = 8.dp
}
