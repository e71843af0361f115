/*
 * Stores track stop rows in TABLES.TRACK_STOP: makeEntity builds a TrackStopEntity from a cursor
 * row, updateTrackStopId reassigns stops to a track, and saveTrackStop inserts one stop
 * asynchronously and emits its row id.
 */
package com.alvorix.lanvilin.db.entity.track

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.vividsolutions.jts.io.ParseException

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class TrackStopDBHelper : DBHelper<TrackStopEntity>() {

    override fun makeEntity(c: Cursor): TrackStopEntity {
        try {
            return TrackStopEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }
    }

    override fun getTable(): TABLES {
        return TABLES.TRACK_STOP
    }

    /**
     * Each id gets its own UPDATE setting track_id to trackId; an empty list runs no statement.
     */
    fun updateTrackStopId(cr: ContentResolver, segments: List<Int>, trackId: Int) {
        segments.forEach {
            lanviLinDBHelper.rawQuery(cr,
                    "UPDATE track_stop SET track_id = $trackId WHERE _id = ${it.toInt()}")
        }
    }

    /**
     * The insert runs on the database scheduler, and the row id is delivered on a new thread.
     */
    fun saveTrackStop(cr: ContentResolver, stop: TrackStopEntity): Single<Long> =
        Single.fromCallable { insert(cr, stop) }
                .observeOn(Schedulers.newThread())
                .subscribeOn(DB_SCHEDULER)
}
