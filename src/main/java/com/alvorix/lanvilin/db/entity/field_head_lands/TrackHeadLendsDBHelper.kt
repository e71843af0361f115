/*
 * Maps rows of the track-to-headland link table into TrackHeadlandEntity objects. getTable binds
 * the inherited DBHelper operations to TABLES.TRACK_HEAD_LENDS, and makeEntity rethrows a
 * ParseException as ExceptionInInitializerError. The lookup selects all links whose TRACK_ID
 * equals the given track id, passed as its decimal string.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.vividsolutions.jts.io.ParseException

class TrackHeadLendsDBHelper : DBHelper<TrackHeadlandEntity>() {
    override fun makeEntity(c: Cursor): TrackHeadlandEntity {
        try {
            return TrackHeadlandEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }

    }

    override fun getTable(): TABLES {
        return TABLES.TRACK_HEAD_LENDS
    }

    fun getTrackHeadLandByTrackId(cr: ContentResolver, trackId: Int): List<TrackHeadlandEntity> {
        return getEntityList(SimpleDBHelper.query(cr, table,
                                                         lanviLinDBMetadata.TRACK_HEAD_LENDS_TABLE.TRACK_ID, "$trackId"))

    }
}
