/*
 * Takes raw JSON strings to collect a version or to save an implement.
 */
package com.lanvilin.domain.repository

interface CojailRepository {
    suspend fun collectCojailVersion(jsonString: String)

    suspend fun saveOrUpdateCojailImplement(jsonString: String): Int
}
