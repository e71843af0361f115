package com.lanvilin.datastore.model.dictionary

/**
 * Names of the dictionary table that DictionaryTranslationsDao joins its translations to.
 */
class Dictionary {
    companion object {
        const val TABLE_NAME = "dictionary"
        const val FIELD_TYPE = "dictionary_type"
    }
}
