/*
 * Converts string lists to and from one semicolon-joined column so Room can store List<String>
 * fields.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter

@Deprecated("")
@ProvidedTypeConverter
class RolloutPartListConverter {

    companion object {
        private const val SEPARATOR = ";"
    }

    @TypeConverter
    fun fromPartList(list: List<String>?): String? {
        return list?.joinToString(SEPARATOR)
    }

    /**
     * Null stays null, but an empty list saved as "" reads back as [""], and any item containing
     * ";" comes back as several items.
     */
    @TypeConverter
    fun toPartList(string: String?): List<String>? {
        return string?.split(SEPARATOR)
    }
}
