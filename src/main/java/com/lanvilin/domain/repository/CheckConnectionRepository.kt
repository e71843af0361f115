/*
 * Reports network connection details and the network type, each both as a one-off suspend call and
 * as a Flow to observe. Connection results come wrapped in Result, but the network type does not.
 */
package com.lanvilin.domain.repository

import com.lanvilin.domain.entity.connection.NetworkConnectionEntity
import com.lanvilin.domain.entity.connection.NetworkType
import kotlinx.coroutines.flow.Flow

interface CheckConnectionRepository {
    fun observeCheckConnection(): Flow<Result<NetworkConnectionEntity>>

    suspend fun checkConnection(): Result<NetworkConnectionEntity>

    /**
     * @return [NetworkType] from [Flow]
     */
    fun observeNetworkType(): Flow<NetworkType>

    /**
     * @return [NetworkType]
     */
    suspend fun getNetworkType(): NetworkType
}
