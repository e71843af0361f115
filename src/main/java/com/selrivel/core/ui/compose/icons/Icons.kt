/*
 * Builds two 24 by 24 vector icons on first read and keeps each in a private top-level variable,
 * so later reads of Icons.Add or Icons.Remove return the same ImageVector. Both are a single
 * black-filled path on a 24-unit viewport.
 */
package com.selrivel.core.ui.compose.icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Null until the first read of Icons.Add, then the built icon; remove works the same for
 * Icons.Remove.
 */
private var add: ImageVector? = null
private var remove: ImageVector? = null

/**
 * A plus sign on the 24 dp icon grid.
 */
val Icons.Add: ImageVector
    get() = add ?: ImageVector.Builder(
        name = "Add",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        // The outline starts at (19,13) and closes back there; each arm is 2 units thick, both
        // bars span 5 to 19, and they cross where x and y run from 11 to 13.
        path(fill = SolidColor(Color.Black)) {
            moveTo(19f, 13f)
            horizontalLineToRelative(-6f)
            verticalLineToRelative(6f)
            horizontalLineToRelative(-2f)
            verticalLineToRelative(-6f)
            horizontalLineTo(5f)
            verticalLineToRelative(-2f)
            horizontalLineToRelative(6f)
            verticalLineTo(5f)
            horizontalLineToRelative(2f)
            verticalLineToRelative(6f)
            horizontalLineToRelative(6f)
            verticalLineToRelative(2f)
            close()
        }
    }.build().also { add = it }

/**
 * A minus sign on the 24 dp icon grid.
 */
val Icons.Remove: ImageVector
    get() = remove ?: ImageVector.Builder(
        name = "Remove",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        path(fill = SolidColor(Color.Black)) {
            // A single rectangle from x 5 to 19 and y 11 to 13, the same span as the plus sign's
            // horizontal bar.
            moveTo(19f, 13f)
            horizontalLineTo(5f)
            verticalLineToRelative(-2f)
            horizontalLineToRelative(14f)
            verticalLineToRelative(2f)
            close()
        }
    }.build().also { remove = it }
