/*
 * Defines the colors a map is drawn with and how callers obtain them. mapColors starts from a
 * shared default set, which is built once from the Material theme and cached in a file-level
 * variable. It then passes each color the caller gave through MapColors.copy, where an unspecified
 * color keeps the default. MapColors compares and hashes by its five color values.
 */
package com.dorbetec.composable

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse

/**
 * Stays null until defaultMapColors is first read. After that, every read returns this instance,
 * so later changes to the theme do not reach the default set.
 */
internal var defaultMapColorsCached: MapColors? = null

/**
 * An immutable set of colors used to draw the map.
 */
public class MapColors
/**
 * Callers outside this module cannot build one directly; they derive new sets with copy.
 */
internal constructor(
    public val backgroundColor: Color,
    public val activeFieldColor: Color,
    public val inactiveFieldColor: Color,
    public val fieldBorderColor: Color,
    public val gridColor: Color,
) {
    // Each argument defaults to the current color, and takeOrElse also falls back to it when an
    // argument is Color.Unspecified. Callers can therefore pass Unspecified for any slot they do
    // not change. Example: copy(gridColor = Color.Unspecified) returns a set equal to this one.
    public fun copy(
        backgroundColor: Color = this.backgroundColor,
        activeFieldColor: Color = this.activeFieldColor,
        inactiveFieldColor: Color = this.inactiveFieldColor,
        fieldBorderColor: Color = this.fieldBorderColor,
        gridColor: Color = this.gridColor,
    ): MapColors = MapColors(
        backgroundColor = backgroundColor.takeOrElse { this.backgroundColor },
        activeFieldColor = activeFieldColor.takeOrElse { this.activeFieldColor },
        inactiveFieldColor = inactiveFieldColor.takeOrElse { this.inactiveFieldColor },
        fieldBorderColor = fieldBorderColor.takeOrElse { this.fieldBorderColor },
        gridColor = gridColor.takeOrElse { this.gridColor },
    )

    // Compares by value across all five colors, so two separately built sets with the same colors
    // are equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapColors) return false

        if (backgroundColor != other.backgroundColor) return false
        if (activeFieldColor != other.activeFieldColor) return false
        if (inactiveFieldColor != other.inactiveFieldColor) return false
        if (fieldBorderColor != other.fieldBorderColor) return false
        return gridColor == other.gridColor
    }

    // Combines the five color hashes in the same field order that equals uses, so equal sets
    // produce equal hashes.
    override fun hashCode(): Int {
        var result = backgroundColor.hashCode()
        result = 31 * result + activeFieldColor.hashCode()
        result = 31 * result + inactiveFieldColor.hashCode()
        result = 31 * result + fieldBorderColor.hashCode()
        result = 31 * result + gridColor.hashCode()
        return result
    }
}

val defaultMapColors: MapColors
    @Composable
    get() {
        return defaultMapColorsCached ?: MapColors(
                backgroundColor = MaterialTheme.colorScheme.primary,
                activeFieldColor = MaterialTheme.colorScheme.primary,
                inactiveFieldColor = MaterialTheme.colorScheme.primary,
                fieldBorderColor = MaterialTheme.colorScheme.primary,
                gridColor = MaterialTheme.colorScheme.primary
            ).also { defaultMapColorsCached = it}
    }

/**
 * Overrides only the colors that are given, and any parameter left as Color.Unspecified keeps the
 * default. Example: mapColors(gridColor = Color.Red) returns primary for the other four slots and
 * red for the grid.
 */
@Composable
fun mapColors(
    backgroundColor: Color = Color.Unspecified,
    activeFieldColor: Color = Color.Unspecified,
    inactiveFieldColor: Color = Color.Unspecified,
    fieldBorderColor: Color = Color.Unspecified,
    gridColor: Color = Color.Unspecified
): MapColors {
    return defaultMapColors.copy(
        backgroundColor = backgroundColor,
        activeFieldColor = activeFieldColor,
        inactiveFieldColor = inactiveFieldColor,
        fieldBorderColor = fieldBorderColor,
        gridColor = gridColor
    )
}
