/*
 * Suspending feature flags for tram lines, U-turns, AB curves and roof installation, each a
 * Boolean.
 */
package com.lanvilin.domain.config

interface SelrivelRemoteConfig {
    suspend fun isTramLineAvailable(): Boolean
    suspend fun isUTurnAvailable(): Boolean
    suspend fun isAbCurveAvailable(): Boolean
    suspend fun isRoofInstallationAvailable(): Boolean
}
