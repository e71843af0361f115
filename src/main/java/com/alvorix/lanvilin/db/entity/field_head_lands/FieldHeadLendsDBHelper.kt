/*
 * Reads and deletes rows of the field headland table through a ContentResolver, turning each
 * cursor row into a FieldHeadLandsEntity through makeEntity, which the inherited getEntityList
 * drives. Lookups by field id go through SimpleDBHelper with geometry in WKB form. The lookup by
 * track id is a raw SQL join over the track-to-headland link table. getTable binds the inherited
 * DBHelper operations to TABLES.FIELD_HEAD_LENDS.
 */
package com.alvorix.lanvilin.db.entity.field_head_lands

import android.content.ContentResolver
import android.database.Cursor

import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder
import com.alvorix.lanvilin.db.helper.SimpleDBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider
import com.vividsolutions.jts.io.ParseException

class FieldHeadLendsDBHelper : DBHelper<FieldHeadLandsEntity>() {
    /**
     * A geometry ParseException raised while building the entity is rethrown as
     * ExceptionInInitializerError, an Error, so callers catching Exception will not see it.
     */
    override fun makeEntity(c: Cursor): FieldHeadLandsEntity {
        try {
            return FieldHeadLandsEntity(c)
        } catch (e: ParseException) {
            throw ExceptionInInitializerError(e)
        }

    }

    override fun getTable(): TABLES {
        return TABLES.FIELD_HEAD_LENDS
    }

    fun getFieldHeadLandByFieldId(cr: ContentResolver, fieldId: Int): List<FieldHeadLandsEntity> {
        // Matches the FIELD_ID column against the id as a string and requests WKB geometry;
        // fieldId 12 is passed as "12".
        return getEntityList(SimpleDBHelper.query(cr, table,
                                                         lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE.FIELD_ID, fieldId.toString(),
                                                         lanviLinDBProvider.GeomFormat.WKB, null))
    }

    fun deleteAllHeadLandsForField(cr: ContentResolver, fieldId: Int): Int {

        // The selection is the FIELD_ID column name, " = " and the id, so fieldId 5 targets every
        // headland row of field 5.
        return SimpleDBHelper.delete(cr, table,
                                            SelectionQueryBuilder()
                                                    .expr(lanviLinDBMetadata.FIELD_HEAD_LENDS_TABLE.FIELD_ID.getName(),
                                                                 " = ",
                                                                 fieldId.toString()))

    }

    fun getAllHeadLandsCount(cr: ContentResolver): Int {
        return SimpleDBHelper.count(cr, table).toInt()
    }

    fun getFieldHeadLandByTrackId(cr: ContentResolver, trackId: Int): List<FieldHeadLandsEntity> {
        // Joins track_head_lends to fields_head_lends on headland_id for rows whose track_id is
        // the spliced-in number. Each geometry column is wrapped by the WKB geomQuery and aliased
        // back to its own name. th.track_headland_type is selected alongside the headland columns.
        return getEntityList(lanviLinDBHelper.rawQuery(cr,
                                                             "select th.track_headland_type, t._id, t.uri, t.field_id, t.name, t.description, t.head_lend_type, t.traverse_direction, t.distance_from_corner,  " +
                                                                     lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.head_lend_line",
                                                                                                                       "head_lend_line") +
                                                                     ", " +
                                                                     lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.head_lend_line_on_perimeter",
                                                                                                                       "head_lend_line_on_perimeter") +
                                                                     ", " +
                                                                     lanviLinDBProvider.GeomFormat.WKB.geomQuery("t.original_points",
                                                                                                                       "original_points") +
                                                                     "   from track_head_lends th, fields_head_lends t where th.track_id = " +
                                                                     trackId +
                                                                     " and t._id = th.headland_id"))
    }
}
