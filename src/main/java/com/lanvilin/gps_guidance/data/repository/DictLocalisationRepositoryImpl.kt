/*
 * Keeps the stored dictionary translations for one locale in step with the server.
 * loadTranslationFromServer asks a client from getSyncClient for translations changed since the
 * locale's last recorded update and converts each returned JSON object into a database row. When
 * any rows arrive, it replaces the locale's stored rows and records the current time in the update
 * history.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import android.util.Log

import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.datastore.model.dictionary.DictionaryTranslations
import com.lanvilin.datastore.model.dictionary.TranslationUpdateHistory
import com.lanvilin.domain.repository.DictTranslationRepository
import com.lanvilin.gps_guidance.data.mapper.toDBDictionaryTranslation
import com.alvorix.lanvilin.BuildConfig
import com.alvorix.lanvilin.auth.OAuthHelper
import mobi.lanvilin.sync.translation.TranslationAPI
import mobi.lanvilin.sync.translation.data.DictionaryTranslationsSync

import java.util.Calendar

class DictLocalisationRepositoryImpl(
    private val context: Context,
    private val database: SelriVelSpatiaDatabase
) : DictTranslationRepository {

    override suspend fun loadTranslationFromServer(locale: String) {
        try {
            val syncClient = getSyncClient()
            val currentTranslationHistory = database.translationUpdateHistoryDao().getTranslationUpdateHistoryByLocale(locale)
            Log.d("loadTranslationFromServer", currentTranslationHistory?.lastUpdateDate.toString())
            // A locale with no history record sends 0 as its last update date.
            val translatedParameters = syncClient.getDictTranslation(locale, currentTranslationHistory?.lastUpdateDate ?: 0L)
            val arrayLength = translatedParameters.length()
            val translationsToUpdate = mutableListOf<DictionaryTranslations>()
            Log.d("loadTranslationFromServer", translatedParameters.toString())

            for (i in 0 until arrayLength) {
                val translation = DictionaryTranslationsSync()
                val translationJson = translatedParameters.getJSONObject(i)
                translation.updateFromJson(translationJson)
                translationsToUpdate.add(translation.toDBDictionaryTranslation(locale))
            }

            // An empty response leaves both the stored translations and the timestamp untouched.
            // When rows do arrive, every stored row for the locale is deleted first, so afterwards
            // the table holds only what this response contained.
            if (translationsToUpdate.isNotEmpty()) {
                database.dictionaryTranslationsDao().deleteDictionaryTranslation(locale)
                database.dictionaryTranslationsDao().insertAll(translationsToUpdate)
                // The recorded time comes from the device clock at save time, not from the server
                // response.
                val currentTimestamp = Calendar.getInstance().timeInMillis

                if (currentTranslationHistory != null) {
                    database.translationUpdateHistoryDao().updateLastUpdateDate(locale, currentTimestamp)
                } else {
                    database.translationUpdateHistoryDao().insert(TranslationUpdateHistory(
                        locale = locale,
                        lastUpdateDate = currentTimestamp
                    ))
                }
            }
        } catch (e: Exception) {
            // Any failure, including network and JSON errors, is only logged at debug level.
            // Nothing here undoes database steps that already ran before the failure.
            Log.d("loadTranslationFromServer", e.message.toString())
        }
    }

    /**
     * A new client is built on every call, using the first configured sync URL and the current
     * OAuth credentials.
     */
    private fun getSyncClient(): TranslationAPI {
        return TranslationAPI(
            BuildConfig.DOCUMENT_SYNC_URL[0],
            OAuthHelper.getInstance(context).getCredentials()
        )
    }
}
