/*
 * Declares support configuration reads: two lookups keyed by device serial number that emit state
 * objects, and one stream of page categories that takes no key.
 */
package com.selrivel.data.repository

import com.selrivel.data.model.GetAsbConfigState
import com.selrivel.data.model.PageData
import com.selrivel.data.model.SupportConfigState
import kotlinx.coroutines.flow.Flow

interface SupportConfigRepository : FirebaseRepository {
    fun getSupportConfig(serialNumber: String): Flow<SupportConfigState>
    fun fetchGetAsbConfig(serialNumber: String): Flow<GetAsbConfigState>
    fun getPageCategories(): Flow<PageData>
}
