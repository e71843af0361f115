package com.lanvilin.domain.repository.implement

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType

interface ImplementTypeRepository {

    /**
     * May return null as well as an empty map, so callers must handle both.
     */
    suspend fun getImplementTypeByOperationType(): Map<OperationType, List<ImplementType>>?

    suspend fun getImplementTypeWithTranscriptionById(id: Int): ImplementType?

    suspend fun getImplementTypes(operationType: OperationType): List<ImplementType>?

    suspend fun getOperationTypes(): List<OperationType>

    /**
     * Non-nullable, unlike the implement type lookups above.
     */
    suspend fun getOperationTypeById(operationId: Int): OperationType

    suspend fun migrateImplementTypesTo1081Version()
}
