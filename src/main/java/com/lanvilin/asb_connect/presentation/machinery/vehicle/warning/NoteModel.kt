/*
 * Resource ids for one note row: an icon drawable and a message string.
 */
package com.lanvilin.asb_connect.presentation.machinery.vehicle.warning

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class NoteModel(
    @DrawableRes val imageId: Int,
    @StringRes val textId: Int,
)
