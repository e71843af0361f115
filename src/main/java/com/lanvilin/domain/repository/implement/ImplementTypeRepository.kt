/*
 * Reads implement types and operation types, either grouped into a map keyed by operation type or
 * filtered by one, and looks single entries up by integer id.
 */
package com.lanvilin.domain.repository.implement

import com.lanvilin.domain.entity.implement.ImplementType
import com.lanvilin.domain.entity.implement.OperationType

interface ImplementTypeRepository {

    suspend fun getImplementTypeByOperationType(): Map<OperationType, List<ImplementType>>

    suspend fun getImplementTypeWithTranscriptionById(id: Int): ImplementType

    suspend fun getImplementTypes(operationType: OperationType): List<ImplementType>

    suspend fun getOperationTypes(): List<OperationType>

    suspend fun getOperationTypeById(operationId: Int): OperationType

    /**
     * Takes no input and returns nothing, so returning without an exception is its only signal.
     */
    suspend fun migrateImplementTypesTo1081Version()
}
