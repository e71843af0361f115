/*
 * Contract for an ECU search that streams Result-wrapped lists and can be stopped.
 */
package com.lanvilin.domain.repository.scan

import com.lanvilin.domain.entity.EcuData
import kotlinx.coroutines.flow.Flow

interface EcusSearchRepository {
    fun search(): Flow<Result<List<EcuData>>>

    fun stopSearch()
}
