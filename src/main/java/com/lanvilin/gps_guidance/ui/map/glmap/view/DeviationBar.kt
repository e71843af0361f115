/*
 * Draws a deviation indicator: a center column showing the pass number, with a side panel holding
 * a tinted arrow on each side of it. DeviationBar reads a DeviationBarState and picks a tint from
 * the deviation level. It uses the direction to decide which side panels show, then passes
 * amounts, colors and animated corner radii down to DeviationCenter and the two DeviationSide
 * calls. The center's bottom corners round only where the neighboring side panel is hidden, so the
 * outline stays joined as panels animate in and out.
 */
package com.lanvilin.gps_guidance.ui.map.glmap.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.selrivel.core.ui.compose.theme.LocalGLColors
import com.selrivel.core.ui.compose.utils.isTablet
import com.alvorix.lanvilin.R

@Composable
fun DeviationBar(
    modifier: Modifier = Modifier,
    deviationBarState: DeviationBarState
) {
    // GREEN and RED come from the theme through LocalGLColors. ORANGE is a fixed ARGB literal, so
    // it does not follow the theme.
    val activeColorTint = when (deviationBarState.deviationLevel) {
        DeviationBarState.DeviationLevel.GREEN -> LocalGLColors.current.engage
        DeviationBarState.DeviationLevel.ORANGE -> Color(0xFFE6A23C)
        DeviationBarState.DeviationLevel.RED -> LocalGLColors.current.disengage
    }
    val backgroundColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.8f)
    // All three flags compare the same value against different constants, so at most one is true.
    // NONE shows both side panels.
    val showLeft = deviationBarState.deviationDirection == DeviationBarState.DeviationDirection.LEFT
    val showRight = deviationBarState.deviationDirection == DeviationBarState.DeviationDirection.RIGHT
    val showBoth = deviationBarState.deviationDirection == DeviationBarState.DeviationDirection.NONE

    // The target is 4dp only when the left panel is hidden, and 0dp when the center meets a
    // visible panel. For example, with direction RIGHT both showLeft and showBoth are false, so
    // the left corner animates to 4dp while the right stays 0dp. tween(300) eases each change over
    // 300 ms.
    val leftBottomCorner by animateDpAsState(
        targetValue = if (!showLeft && !showBoth) 4.dp else 0.dp,
        animationSpec = tween(300),
        label = ""
    )
    val rightBottomCorner by animateDpAsState(
        targetValue = if (!showRight && !showBoth) 4.dp else 0.dp,
        animationSpec = tween(300),
        label = ""
    )
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // The amount is forced to 0 unless this side is the active direction. With NONE both
        // arrows show but no numbers, because DeviationSide drops the text when the amount is 0.
        DeviationSide(
            modifier = Modifier,
            visible = showLeft || showBoth,
            isLeftSide = true,
            deviationAmount = if (showLeft) deviationBarState.deviationAmount else 0,
            deviationUnit = deviationBarState.deviationUnit,
            activeColorTint = activeColorTint,
            backgroundColor = backgroundColor
        )
        DeviationCenter(
            color = backgroundColor,
            leftBottomCorner = leftBottomCorner,
            rightBottomCorner = rightBottomCorner,
            passIndex = deviationBarState.passIndex
        )
        DeviationSide(
            modifier = Modifier,
            visible = showRight || showBoth,
            isLeftSide = false,
            deviationAmount = if (showRight) deviationBarState.deviationAmount else 0,
            deviationUnit = deviationBarState.deviationUnit,
            activeColorTint = activeColorTint,
            backgroundColor = backgroundColor
        )
    }
}

/**
 * The caller supplies the corner radii, so the center only rounds the corners where DeviationBar
 * found no adjoining side panel. The column fills the row's height.
 */
@Composable
private fun DeviationCenter(
    modifier: Modifier = Modifier,
    color: Color,
    leftBottomCorner: Dp,
    rightBottomCorner: Dp,
    passIndex: Int
) {
    Column(
        modifier = modifier
            .fillMaxHeight()
            .background(
                color = color,
                shape = RoundedCornerShape(
                    bottomEnd = rightBottomCorner,
                    bottomStart = leftBottomCorner
                )
            )
            .padding(
                horizontal = 10.dp,
                vertical = 5.dp
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(12.dp)
                .background(MaterialTheme.colorScheme.secondary)
        )
        // weight(1f) gives the pass-number box whatever height is left after the two 10x12dp stubs
        // and the padding. On a tablet, isTablet() enlarges both the padding and the text style.
        Box(
            modifier = Modifier
                .weight(1f)
                .clip(RoundedCornerShape(4.dp))
                .background(MaterialTheme.colorScheme.secondary)
                .padding(
                    horizontal = 10.dp,
                    vertical = if (isTablet()) 8.dp else 2.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "$passIndex",
                style = if (isTablet()) MaterialTheme.typography.titleLarge else MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSecondary
            )
        }
        Box(
            modifier = Modifier
                .width(10.dp)
                .height(12.dp)
                .background(MaterialTheme.colorScheme.secondary)
        )

    }
}

/**
 * The RowScope receiver is what allows weight(0.5f). The outer Box stays in the layout even when
 * its content is hidden, so both sides always split the leftover width equally and the center
 * stays centered.
 */
@Composable
private fun RowScope.DeviationSide(
    modifier: Modifier = Modifier,
    visible: Boolean,
    isLeftSide: Boolean,
    deviationAmount: Int,
    deviationUnit: String,
    activeColorTint: Color,
    backgroundColor: Color
) {
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .weight(0.5f),
        contentAlignment = if (isLeftSide) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        androidx.compose.animation.AnimatedVisibility(visible = visible) {
            // The caller's modifier is applied to this inner Row, not to the outer Box.
            Row(
                modifier = modifier
                    .fillMaxHeight()
                    .background(
                        backgroundColor,
                        shape = if (isLeftSide) {
                            RoundedCornerShape(bottomStart = 4.dp)
                        } else {
                            RoundedCornerShape(bottomEnd = 4.dp)
                        }
                    )
                    .padding(horizontal = 5.dp, vertical = 15.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // On the left the text comes before the arrow, and on the right after it, so the
                // number always sits on the outer side. For example, LEFT with amount 12 and unit
                // "cm" shows "12cm" then the arrow. An amount of 0 shows the arrow alone.
                if (isLeftSide && deviationAmount != 0) {
                    Text(
                        text = "$deviationAmount$deviationUnit",
                        color = activeColorTint,
                        style = if (isTablet()) MaterialTheme.typography.displaySmall else MaterialTheme.typography.headlineSmall
                    )
                    Spacer(modifier = Modifier.size(10.dp))
                }
                // One drawable serves both sides: the right side rotates it 180 degrees. It is
                // tinted with the level color.
                Image(
                    painter = painterResource(id = R.drawable.deviation_side_arrow),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxHeight()
                        .rotate(if (!isLeftSide) 180f else 0f),
                    colorFilter = ColorFilter.tint(activeColorTint)
                )

                if (!isLeftSide && deviationAmount != 0) {
                    Spacer(modifier = Modifier.size(10.dp))
                    Text(
                        text = "$deviationAmount$deviationUnit",
                        color = activeColorTint,
                        style = if (isTablet()) MaterialTheme.typography.displaySmall else MaterialTheme.typography.headlineSmall
                    )
                }
            }
        }
    }
}
