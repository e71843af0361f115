package com.lanvilin.task_manager.fields.tramlines.view

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * A speech-bubble outline: a rounded rectangle with a small triangle under its bottom centre, whose
 * tip touches the bottom edge of the bounds (the point the bubble labels, as a map marker's
 * anchor). The triangle takes arrowHeight of the height, so the content needs at least that much
 * bottom padding.
 */
class BubbleShape(
    private val cornerRadius: Dp = 4.dp,
    private val arrowWidth: Dp = 8.dp,
    private val arrowHeight: Dp = 6.dp,
) : Shape {

    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val radius = with(density) { cornerRadius.toPx() }
        // The arrow never takes more than half the height or the whole width of a small bubble.
        val arrowH = with(density) { arrowHeight.toPx() }.coerceAtMost(size.height / 2f)
        val arrowW = with(density) { arrowWidth.toPx() }.coerceAtMost(size.width)
        val bodyBottom = size.height - arrowH
        val centerX = size.width / 2f

        val path = Path().apply {
            addRoundRect(
                RoundRect(
                    left = 0f,
                    top = 0f,
                    right = size.width,
                    bottom = bodyBottom,
                    cornerRadius = CornerRadius(radius, radius)
                )
            )
            moveTo(centerX - arrowW / 2f, bodyBottom)
            lineTo(centerX, size.height)
            lineTo(centerX + arrowW / 2f, bodyBottom)
            close()
        }
        return Outline.Generic(path)
    }
}
