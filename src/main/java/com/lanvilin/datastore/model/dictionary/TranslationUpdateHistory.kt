/*
 * Room entity storing a locale with the Long time of its last translation update; no unique index
 * prevents duplicate locales.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = TranslationUpdateHistory.TABLE_NAME)
data class TranslationUpdateHistory(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val locale: String = "",
    val lastUpdateDate: Long = 0
) {

    companion object {
        const val TABLE_NAME = "translations_update_history"
    }
}
