/*
 * Kinds of dictionary that translation rows are grouped by, with a single value.
 */
package com.lanvilin.datastore.model.dictionary

enum class DictionaryType {
    IMPLEMENT_TYPE
}
