/*
 * Room access to per-language translation update records: read the record for a locale, or
 * overwrite its last update timestamp.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory

@Dao
abstract class TranslationUpdateHistoryDao : BaseDao<TranslationUpdateHistory>() {

    @Query("SELECT * FROM ${TranslationUpdateHistory.TABLE_NAME}"
    			+ " WHERE language=:locale")
    abstract fun getTranslationUpdateHistoryByLocale(locale:String): TranslationUpdateHistory?
    
    @Query("UPDATE ${TranslationUpdateHistory.TABLE_NAME}"
    			+ " SET lastotaupdate=:updateDate"
    			+ " WHERE language=:locale")
    /**
     * Returns the number of rows changed; 0 means no record exists for that locale, because this
     * query never inserts one.
     */
    abstract fun updateLastUpdateDate(locale:String, updateDate:Long): Int
}
