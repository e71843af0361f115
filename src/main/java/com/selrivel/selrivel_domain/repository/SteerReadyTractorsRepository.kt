/*
 * Storage contract for steer-ready tractor models: fetch all as a flat list, add one and get its
 * new id, update or delete by id.
 */
package com.selrivel.selrivel_domain.repository

import com.selrivel.selrivel_domain.models.SteerReadyTractorsGroup

interface SteerReadyTractorsRepository {
    suspend fun getTractorsList(): List<SteerReadyTractorsGroup.TractorsItem>
    suspend fun addTractorModel(brand:String, model:String, handshake:Int?, isVerified:Boolean): Long
    suspend fun updateTractorModel(id:Long, brand:String, newModel:String, newHandshake:Int?, isVerified: Boolean)
    suspend fun deleteTractorModel(id:Long)
}
