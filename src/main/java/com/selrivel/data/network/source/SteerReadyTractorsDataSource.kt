/*
 * Contract for suspend create, read, update and delete operations on RefBookDTO records keyed by a
 * Long id; getRefBook may return null.
 */
package com.selrivel.data.network.source

import com.selrivel.data.model.RefBookDTO

interface SteerReadyTractorsDataSource {
    suspend fun getAllRefBooks(): List<RefBookDTO>
    suspend fun getRefBook(id: Long): RefBookDTO?
    suspend fun createRefBook(dto: RefBookDTO): RefBookDTO
    suspend fun updateRefBook(dto: RefBookDTO)
    suspend fun deleteRefBook(id: Long)
}
