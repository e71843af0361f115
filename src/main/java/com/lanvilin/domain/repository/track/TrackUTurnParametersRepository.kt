package com.lanvilin.domain.repository.track

import com.lanvilin.domain.entity.track.TrackUTurnParametersEntity

interface TrackUTurnParametersRepository {

    suspend fun upsert(
        trackUTurnParametersEntity: TrackUTurnParametersEntity
    ): Result<Int>

    /**
     * A null entity inside a success Result tells a missing entry apart from a failed read.
     */
    suspend fun read(
        trackId: Int,
    ): Result<TrackUTurnParametersEntity?>

    suspend fun delete(
        trackUTurnParametersEntity: TrackUTurnParametersEntity
    ): Result<Int>


    suspend fun deleteByTrackId(
        trackId: Int
    ): Result<Int>
}
