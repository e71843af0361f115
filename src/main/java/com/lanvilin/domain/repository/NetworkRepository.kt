package com.lanvilin.domain.repository

import kotlinx.coroutines.flow.Flow

/**
 * Availability arrives as Result items, so a failed check differs from false.
 */
interface NetworkRepository {
    /*
     * @return false if no internet,
     *         true if there is internet
     */
    fun listenToNetworkAvailability(): Flow<Result<Boolean>>
}
