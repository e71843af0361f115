/*
 * Room data access for localized dictionary text, adding a language-filtered join read and a
 * per-language bulk delete to the generic write operations inherited from BaseDao.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.Dictionary
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.DictionaryType

@Dao
abstract class DictionaryTranslationsDao : BaseDao<DictionaryTranslations>() {

    /**
     * Joins each translation to the dictionary rows that point at it through translationid,
     * keeping only rows in the requested language and of the requested dictionary type.
     */
    @Query(
        "SELECT * FROM ${DictionaryTranslations.TABLE_NAME}"
                + " INNER JOIN ${Dictionary.TABLE_NAME}"
                + " ON ${DictionaryTranslations.TABLE_NAME}.id=${Dictionary.TABLE_NAME}.translationid"
                + " WHERE ${DictionaryTranslations.TABLE_NAME}.language=:locale"
                + " AND ${Dictionary.FIELD_TYPE}=:dictionaryType"
    )
    abstract fun getASBAdjustmentPresets(
        locale: String,
        dictionaryType: DictionaryType
    ): List<DictionaryTranslations>

    @Query(
        "DELETE FROM ${DictionaryTranslations.TABLE_NAME}"
                + " WHERE language=:locale"
    )
    abstract fun deleteDictionaryTranslation(locale: String): Int
}
