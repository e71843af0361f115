/*
 * Holds the resource ids for one subscription content row: a view id used as its Epoxy model id,
 * plus icon, title and subtitle.
 */
package com.lanvilin.task_manager.billing.ui

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

data class ContentItem(@IdRes val id: Int, @DrawableRes val iconRes: Int, @StringRes val titleRes: Int, @StringRes val subtitleRes: Int)
