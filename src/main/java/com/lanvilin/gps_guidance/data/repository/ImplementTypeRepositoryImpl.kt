/*
 * Loads implement types and field-operation types for the domain layer, mapping each row to a
 * domain model. Operation types come from the entity-type content provider through the context's
 * content resolver, under the "FIELD_OPERATION" group. Implement types come from the local
 * dictionary DAO. Most lookups read the app localization and use translated rows, but only after
 * the DAO reports at least one row for that locale. A one-off migration sets the section-able flag
 * on a fixed set of implement type URIs.
 */
package com.lanvilin.gps_guidance.data.repository

import android.content.Context
import com.lanvilin.datastore.SelriVelSpatiaDatabase
import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType
import com.lanvilin.domain.repository.implement.ImplementTypeRepository
import com.alvorix.lanvilin.db.entity.property.EntityTypesDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class ImplementTypeRepositoryImpl(
    val context: Context,
    private val database: SelriVelSpatiaDatabase
) : ImplementTypeRepository {

    /**
     * Always queries the translated dictionary for the current locale, without first checking
     * whether that locale has any rows.
     */
    override suspend fun getImplementTypes(operationType: OperationType): List<ImplementType> {
        database.implementsDictionaryDao().apply {
            val localization = lanviLinSettings.getAppLocalization()
            return getTranslatedDict(
                locale = localization,
                operationTypeUri = operationType.uri
            ).map {
                it.toImplementType()
            }
        }
    }

    override suspend fun getOperationTypes(): List<OperationType> {
        return EntityTypesDBHelper.getEntityTypeByGroup(
            context.contentResolver,
            "FIELD_OPERATION"
        ).map { it.toOperationType() }
    }

    override suspend fun getOperationTypeById(operationId: Int): OperationType {
        return EntityTypesDBHelper.getEntityTypeById(context.contentResolver, operationId)
            .toOperationType()
    }

    /**
     * Builds a map from each field-operation type to its implement types, keyed by the converted
     * OperationType.
     */
    override suspend fun getImplementTypeByOperationType(): Map<OperationType, List<ImplementType>> {
        val types = EntityTypesDBHelper.getEntityTypeByGroup(
            context.contentResolver,
            "FIELD_OPERATION"
        ).map { it.toOperationType() }.filterNotNull()

        // Starts loading the implement types of every operation type on the IO dispatcher, then awaits each result
        return types.associateWith { type ->
            withContext(Dispatchers.IO) {
                async {
                    // The locale check runs again for each operation type, so every entry does its
                    // own count query.
                    if (isTranslationAvailable()) {
                        database.implementsDictionaryDao().run {
                            val localization = lanviLinSettings.getAppLocalization()
                            getTranslatedDict(
                                locale = localization,
                                operationTypeUri = type.uri
                            ).map {
                                it.toImplementType()
                            }
                        }
                    } else {
                        // With no rows for the current locale, the untranslated dictionary is
                        // filtered by the operation type's URI.
                        database.implementsDictionaryDao().getImplementTypesByOperationType(type.uri)
                            .map { it.toImplementType() }
                    }
                }
            }
        }.mapValues { it.value.await() }
    }

    /**
     * Marks the listed implement types as section-able when no section-able implement type exists yet.
     */
    override suspend fun migrateImplementTypesTo1081Version() {
        database.implementsDictionaryDao().apply {
            // The update only runs while no row is section-able. Once any listed URI has been
            // marked, later calls do nothing. If none of the URIs exist, the count stays zero and
            // the loop runs again on the next call.
            if (getDictionariesSectionAbleCount() == 0) {
                listOf(
                    "content://IMPLEMENT_TYPE/370",
                    "content://IMPLEMENT_TYPE/360",
                    "content://IMPLEMENT_TYPE/350",
                    "content://IMPLEMENT_TYPE/340",
                    "content://IMPLEMENT_TYPE/330",
                    "content://IMPLEMENT_TYPE/320",
                    "content://IMPLEMENT_TYPE/310",
                    "content://IMPLEMENT_TYPE/300",
                    "content://IMPLEMENT_TYPE/120",
                    "content://IMPLEMENT_TYPE/110",
                    "content://IMPLEMENT_TYPE/100",
                    "content://IMPLEMENT_TYPE/90",
                    "content://IMPLEMENT_TYPE/80",
                    "content://IMPLEMENT_TYPE/70",
                    "content://IMPLEMENT_TYPE/60",
                    "content://IMPLEMENT_TYPE/50",
                    "content://IMPLEMENT_TYPE/40",
                    "content://IMPLEMENT_TYPE/30",
                    "content://IMPLEMENT_TYPE/20",
                    "content://IMPLEMENT_TYPE/10"
                ).forEach {
                    // URIs with no matching dictionary row are skipped. Found rows are written
                    // back as copies with sectionAble set to 1.
                    getImplementTypeByUri(it)?.let { implement ->
                        update(implement.copy(sectionAble = 1))
                    }
                }
            }
        }
    }

    override suspend fun getImplementTypeWithTranscriptionById(id: Int): ImplementType {
        try {
            // A translated row is preferred. If none exists for this id and locale, the
            // untranslated row with the same id is used.
            return if (isTranslationAvailable()) {
                database.implementsDictionaryDao()
                    .getTranslatedImplementTypeById(
                        lanviLinSettings.getAppLocalization(),
                        id
                    )
                    ?: database.implementsDictionaryDao().getImplementTypeById(id)
            } else {
                database.implementsDictionaryDao().getImplementTypeById(id)
            }.toImplementType()
        } catch (e: Exception) {
            // Any failure, such as the DAO call throwing, reaches the caller as a plain Exception
            // that keeps only the original message.
            throw Exception(e.message)
        }
    }

    /**
     * Translation counts as available when the dictionary holds at least one row for the current
     * app locale. The locale is read fresh on each call.
     */
    private fun isTranslationAvailable(): Boolean {
        database.implementsDictionaryDao().apply {
            val localization = lanviLinSettings.getAppLocalization()
            return getDictionariesCountByLocale(localization) > 0
        }
    }
}
