package com.selrivel.data.repository

import com.selrivel.data.model.GetAsbConfigState
import com.selrivel.data.model.PageData
import com.selrivel.data.model.SupportConfigState
import kotlinx.coroutines.flow.Flow

interface SupportConfigRepository : FirebaseRepository {
    /**
     * serialNumber may be null; the repository implementation decides what a null serial means.
     */
    fun getSupportConfig(serialNumber: String?): Flow<SupportConfigState>
    fun fetchGetAsbConfig(serialNumber: String?): Flow<GetAsbConfigState>
    fun getPageCategories(): Flow<PageData>
}
