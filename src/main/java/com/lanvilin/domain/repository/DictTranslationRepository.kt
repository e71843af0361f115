/*
 * Loads translations from the server for one locale and returns nothing.
 */
package com.lanvilin.domain.repository

interface DictTranslationRepository {
    suspend fun loadTranslationFromServer(locale: String)
}
