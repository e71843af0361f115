/*
 * Serves SteerReadyRef lists by wrapping the data source's DTO flow in a mapping flow, so each
 * list is converted as it is emitted during collection.
 */
package com.selrivel.data.repository.impl

import com.selrivel.data.firebase.source.SteerReadyRefFirebaseDataSource
import com.selrivel.data.model.SteerReadyRef
import com.selrivel.data.repository.SteerReadyRefProfileRepository
import kotlinx.coroutines.flow.Flow

class SteerReadyRefProfileRepositoryImpl(
    private val dataSource: SteerReadyRefFirebaseDataSource
) : SteerReadyRefProfileRepository{

    override fun getSteerReadyRef(): Flow<List<SteerReadyRef>> =
        SteerReadyRefMappingFlow(dataSource.getSteerReadyRef())

}
