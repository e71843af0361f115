/*
 * Room entity mapping a default value to its translation for one locale and dictionary type.
 */
package com.lanvilin.datastore.model.dictionary

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = DictionaryTranslations.TABLE_NAME,
    indices = [Index(value = ["locale", "dictionaryType", "defaultValue"], unique = true)]
)
data class DictionaryTranslations(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val locale: String,
    val dictionaryType: DictionaryType,
    val defaultValue: String,
    val translate: String
) {
    companion object{
        const val TABLE_NAME = "dictionary_translations"
    }
}
