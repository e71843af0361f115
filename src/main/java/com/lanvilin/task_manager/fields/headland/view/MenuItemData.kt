package com.lanvilin.task_manager.fields.headland.view

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Represents an item of headland kind menu
 * @param titleRes - resource id of menu item title
 * @param iconRes - resource id of menu item icon
 * @param selectedColor - color to display when menu item is selected
 * @param mapType - corresponding map type
 */
data class MenuItemData(
    @param:StringRes
    val titleRes: Int,
    @param:DrawableRes
    val iconRes: Int,
    @param:ColorInt
    val selectedColor: Int,
    val mapType: Int
)
