/*
 * Implements the tractor data source by passing every call straight to the injected RefBookApi,
 * with no caching, mapping or error handling, so API exceptions reach the caller unchanged.
 */
package com.selrivel.data.network.source.impl

import com.selrivel.data.model.RefBookDTO
import com.selrivel.data.network.api.RefBookApi
import com.selrivel.data.network.source.SteerReadyTractorsDataSource

class SteerReadyTractorsDataSourceImpl(
    private val apiService: RefBookApi
) : SteerReadyTractorsDataSource {
    override suspend fun getAllRefBooks(): List<RefBookDTO> = apiService.getAllRefBooks()

    override suspend fun getRefBook(id: Long): RefBookDTO = apiService.getRefBook(id)

    override suspend fun updateRefBook(dto: RefBookDTO) {
        apiService.updateRefBook(dto)
    }

    /**
     * Returns the DTO the API hands back, not the argument.
     */
    override suspend fun createRefBook(dto: RefBookDTO): RefBookDTO = apiService.createRefBook(dto)

    override suspend fun deleteRefBook(id: Long) {
        apiService.deleteRefBook(id)
    }
}
