package com.lanvilin.domain.repository

import com.selrivel.selrivel_sdk.data.repository.PowerSteerRepository

/**
 * Deprecated, so callers get a compiler warning pointing them to SelrivelApiFactory.
 */
@Deprecated("Use SelrivelApiFactory")
interface SteeringOverrideApiFactory {
    suspend fun getAsbSteeringOverrideParamsApi(): PowerSteerRepository
}
