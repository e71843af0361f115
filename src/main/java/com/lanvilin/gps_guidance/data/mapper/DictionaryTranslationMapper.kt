/*
 * Builds a datastore translation row from a synced dictionary entry for a caller-chosen locale.
 */
package com.lanvilin.gps_guidance.data.mapper

import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.DictionaryType
import mobi.lanvilin.sync.translation.data.DictionaryTranslationsSync

/**
 * dictKey becomes the default text and dictValue the translation; a dictType naming no
 * DictionaryType constant makes valueOf throw.
 */
internal fun DictionaryTranslationsSync.toDBDictionaryTranslation(locale: String):DictionaryTranslations{
    return DictionaryTranslations(
        locale = locale,
        dictionaryType = DictionaryType.valueOf(dictType),
        defaultValue = dictKey,
        translate = dictValue
    )
}
