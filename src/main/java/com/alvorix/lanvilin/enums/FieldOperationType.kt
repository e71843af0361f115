/*
 * Lists the kinds of field operation, each with a stored name, two drawable icons and a string
 * resource for its shown name. The companion maps stored names back to types: findByName returns
 * the matching type or OTHER, and getDisplayNameByTaskName returns the localized name or the input
 * itself.
 */
package com.alvorix.lanvilin.enums

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.alvorix.lanvilin.R

enum class FieldOperationType(
    val operationName: String,
    taskIcon: Int,
    operationIcon: Int,
    @StringRes val resourcesString: Int
) {
    FERTILIZING("Fertilizing", R.drawable.ic_fertilizing_n, R.drawable.icon_fertilizing, R.string.fertilising),
    SPRAYING("Spraying", R.drawable.ic_spraying_n, R.drawable.icon_spraying, R.string.spraying),
    TILLING("Tilling", R.drawable.ic_tilling_n, R.drawable.icon_tilling, R.string.tilling),
    PLANTING("Planting", R.drawable.ic_seeding_n, R.drawable.icon_planting, R.string.planting),
    HARVESTING("Harvesting", R.drawable.ic_harvesting, R.drawable.icon_harvest, R.string.harvesting),
    HAY_MAKING("Hay making", R.drawable.ic_hay_making, R.drawable.ic_hay_making, R.string.hay_making),
    OTHER("Other", R.drawable.ic_other_n, R.drawable.icon_operation, R.string.other);

    @DrawableRes
    val taskIcon: Int = taskIcon
    @DrawableRes
    val operationIcon: Int = operationIcon


    companion object {
        @JvmStatic
        fun findByName(name: String?): FieldOperationType =
            values().firstOrNull { it.operationName == name } ?: OTHER

        /**
         * Matches exactly on operationName, e.g. "Hay making" gives the hay_making string, while
         * an unknown name such as "Mowing" comes back unchanged rather than as OTHER's text.
         */
        @JvmStatic
        fun getDisplayNameByTaskName(context: Context, operationName: String): String {
            for (operationType in values()) {
                if (operationType.operationName == operationName) {
                    return context.getString(operationType.resourcesString)
                }
            }
            return operationName
        }
    }
}
