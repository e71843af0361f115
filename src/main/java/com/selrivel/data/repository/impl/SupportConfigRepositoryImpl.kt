/*
 * Turns three Firebase data source flows into domain models and states. Each stream maps the DTO
 * with asExternalModel. For getSupportConfig and fetchGetAsbConfig, it then asks the mapped config
 * whether the given serial number qualifies, emitting Available or NotAvailable for every upstream
 * emission.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.dto.asExternalModel
import com.selrivel.data.firebase.source.SupportConfigFirebaseDataSource
import com.selrivel.data.model.GetAsbConfigState
import com.selrivel.data.model.PageData
import com.selrivel.data.model.SupportConfigState
import com.selrivel.data.repository.SupportConfigRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class SupportConfigRepositoryImpl(
    private val dataSource: SupportConfigFirebaseDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : SupportConfigRepository {

    /**
     * flowOn moves the data source emission and both map steps onto ioDispatcher, while collectors
     * still receive states in their own context.
     */
    override fun getSupportConfig(serialNumber: String): Flow<SupportConfigState> =
        dataSource.getSupportConfig()
            .map { it.asExternalModel() }
            .map { config ->
                if (config.isAvailable(serialNumber)) {
                    // Only the jsonConfig is passed on here, whereas fetchGetAsbConfig wraps the
                    // whole mapped config.
                    SupportConfigState.Available(config.jsonConfig)
                } else {
                    SupportConfigState.NotAvailable
                }
            }
            .flowOn(ioDispatcher)

    override fun fetchGetAsbConfig(serialNumber: String): Flow<GetAsbConfigState> =
        dataSource.fetchGetAsbConfig()
            .map { it.asExternalModel() }
            .map { config ->
                if (config.isAvailable(serialNumber)) {
                    GetAsbConfigState.Available(config)
                } else {
                    GetAsbConfigState.NotAvailable
                }
            }
            .flowOn(ioDispatcher)

    /**
     * No serial-number gate applies here, so every mapped PageData is emitted.
     */
    override fun getPageCategories(): Flow<PageData> =
        dataSource.getPageCategories()
            .map { it.asExternalModel() }
            .flowOn(ioDispatcher)
}
