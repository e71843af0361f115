/*
 * Blocking calls that authorize with the server and sync data, each returning a Boolean.
 */
package com.lanvilin.domain.repository

interface SyncServerRepository {
    fun authorize(username: String, password: String): Boolean
    fun syncAll(): Boolean
    fun syncVehicleEntityFromServer(): Boolean
}
