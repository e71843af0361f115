/*
 * Declares blocking calls over stored tracks: loading and reading section control matrix files,
 * recovering, updating, deleting, and listing a field's tracks for a task in ascending or
 * descending order.
 */
package com.lanvilin.gps_guidance.domain.repository

import com.alvorix.lanvilin.db.entity.TrackEntity

interface TrackEntityRepository {
    /**
     * Takes several track ids at once but reports a single Boolean for the whole batch.
     */
    fun loadTrackSectionControlMatrixFile(trackIds: List<Int>): Boolean

    fun getTrackSectionControlMatrixFile(trackId: Int): String

    fun recoverTrack(trackId: Int): Boolean

    fun updateTrack(trackEntity: TrackEntity)

    fun getTrackWithOperation(
        taskId: Int,
        fieldId: Int,
        isSortDataAscending: Boolean
    ): List<TrackEntity>

    fun deleteTrack(
        trackId: Int
    )
}
