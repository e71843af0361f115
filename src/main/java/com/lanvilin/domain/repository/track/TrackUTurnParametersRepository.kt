/*
 * Contract for U-turn parameters keyed by track id, with upsert, read, delete by entity and delete
 * by track id, each returning its outcome wrapped in a Result.
 */
package com.lanvilin.domain.repository.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity

interface TrackUTurnParametersRepository {

    suspend fun upsert(
        trackUTurnParametersEntity: TrackUTurnParametersEntity
    ): Result<Int>

    suspend fun read(
        trackId: Int,
    ): Result<TrackUTurnParametersEntity>

    suspend fun delete(
        trackUTurnParametersEntity: TrackUTurnParametersEntity
    ): Result<Int>


    suspend fun deleteByTrackId(
        trackId: Int
    ): Result<Int>
}
