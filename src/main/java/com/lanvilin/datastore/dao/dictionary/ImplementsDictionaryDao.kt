/*
 * Room queries over the implements dictionary, read either raw or joined with translation rows for
 * one language. Most lookups keep only rows whose section flag equals 1 and that match an
 * operation type. The join links translationid to the translation id, so joined results drop
 * entries that have no translation in that language.
 */
package com.lanvilin.datastore.dao.dictionary

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.ImplementsDictionary

@Dao
abstract class ImplementsDictionaryDao : BaseDao<ImplementsDictionary>() {

    /**
     * Only rows with the section flag set to 1 and the given operation type are returned, so an
     * unknown type yields an empty list.
     */
    @Query("SELECT * FROM ${ImplementsDictionary.TABLE_NAME}"
           + " WHERE ${ImplementsDictionary.FIELD_IMPLEMENT_TYPE_SECTION}=1"
           + " AND ${ImplementsDictionary.FIELD_IMPLEMENT_TYPE_OPERATION}=:operationTypeUri")
    abstract fun getImplementTypesByOperationType(operationTypeUri:String): List<ImplementsDictionary>

    @Query("SELECT * FROM ${ImplementsDictionary.TABLE_NAME}"
    			+ " WHERE ${ImplementsDictionary.FIELD_URI}=:uri" )
    abstract fun getImplementTypeByUri(uri:String): ImplementsDictionary
    
    @Query("SELECT * FROM ${ImplementsDictionary.TABLE_NAME}"
    			+ " INNER JOIN ${DictionaryTranslations.TABLE_NAME}"
			    + " ON ${ImplementsDictionary.TABLE_NAME}.translationid = ${DictionaryTranslations.TABLE_NAME}.id"
    			+ " WHERE ${DictionaryTranslations.TABLE_NAME}.language=:locale"
    			+ " AND ${ImplementsDictionary.FIELD_IMPLEMENT_TYPE_SECTION}=1"
    			+ " AND ${ImplementsDictionary.FIELD_IMPLEMENT_TYPE_OPERATION}=:operationTypeUri")
    abstract fun getTranslatedDict(
        locale: String, operationTypeUri: String
    ): List<ImplementsDictionary>

    /**
     * Looks up one entry by its own id and requires a translation in the given language; the id is
     * qualified with the table name because both joined tables have an id column.
     */
    @Query("SELECT * FROM ${ImplementsDictionary.TABLE_NAME}"
			    + " INNER JOIN ${DictionaryTranslations.TABLE_NAME}"
			    + " ON ${ImplementsDictionary.TABLE_NAME}.translationid = ${DictionaryTranslations.TABLE_NAME}.id"
			    + " WHERE ${DictionaryTranslations.TABLE_NAME}.language=:locale"
			    + " AND ${ImplementsDictionary.TABLE_NAME}.id=:id")
    abstract fun getTranslatedImplementTypeById(
        locale: String, id: Int
    ): ImplementsDictionary

    @Query("SELECT * FROM ${ImplementsDictionary.TABLE_NAME}"
    			+ " WHERE ${ImplementsDictionary.FIELD_ID}=:id")  
    abstract fun getImplementTypeById(id:Int): ImplementsDictionary

    /**
     * Counts joined pairs rather than distinct implement ids, so a result of 0 means no implement
     * entry has a translation in that language.
     */
    @Query(
        "SELECT COUNT(${ImplementsDictionary.TABLE_NAME}.id) FROM ${ImplementsDictionary.TABLE_NAME}"
                + " INNER JOIN ${DictionaryTranslations.TABLE_NAME}"
                + " ON ${ImplementsDictionary.TABLE_NAME}.translationid = ${DictionaryTranslations.TABLE_NAME}.id"
                + " WHERE ${DictionaryTranslations.TABLE_NAME}.language=:locale"
    )
    abstract fun getDictionariesCountByLocale(
       locale: String
    ): Int

    /**
     * Counts section-enabled rows regardless of operation type or translation.
     */
    @Query(
        "SELECT COUNT(id) FROM ${ImplementsDictionary.TABLE_NAME}"
                + " WHERE ${ImplementsDictionary.FIELD_IMPLEMENT_TYPE_SECTION}=1"
    )
    abstract fun getDictionariesSectionAbleCount(): Int
}
