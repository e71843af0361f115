/*
 * Loads one track, with its operation and field names, for display by building a raw SQL select
 * and running it through the provider's RAW_QUERY URI. It also reads the highest MoId recorded for
 * a device IMEI. The private select builder and cursor reader are used in that order by the
 * track-by-id lookup. Both public methods log failures and return null or 0 rather than throwing,
 * and each closes its cursor in finally.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.track.TrackDataForView;

@Deprecated
public class TrackDBHelper {

	@SuppressWarnings("unused")
    private final static String LOGTAG = TrackDBHelper.class.getSimpleName();

	/**
	 * Tracks with status 1 or operation_id -1 are excluded, and the inner join drops tracks whose
	 * operation has no extendedOperations row, while the left join keeps tracks without a field. A
	 * non-empty subquery is appended after an and. The limit applies only when there is no
	 * subquery and limit is not -1, so a null subquery with limit 20 ends in limit 20, while any
	 * subquery ignores the limit.
	 */
	final static private StringBuilder getSqlForTrackData(String subquery, int limit) {
		StringBuilder sql = new StringBuilder();
		StringBuilder subquerySql = new StringBuilder();
		StringBuilder limitSql = new StringBuilder();

		if (!TextUtils.isEmpty(subquery)) {
			subquerySql.append(" and ").append(subquery);
		}

		if (TextUtils.isEmpty(subquery) && limit != -1) {
			limitSql.append(String.format(" limit %d ", limit));
		}

		sql.append(String.format(""
						+ "select t._id,t.Uri, t.operation_id operId, t.name Name, t.area Area, t.length Length, "
						+ "t.start_time StartTime, t.end_time EndTime, t.duration duration, t.task_id task_id, "
						+ "t.field_id field_id, t.vehicle_id vehicle_id, t.coverage_width coverage_width, "
						+ "t.avg_speed avg_speed, t.desc, fld.Name fieldName, oo.Name operName "
						+ "from tracks t join  extendedOperations oo on oo._id = t.operation_id  "
						+ "left join fields fld on fld._id = t.field_id "
						+ "where t.Status <> 1 and t.operation_id <> -1   %s "
						+ "order by t.end_time desc, t.start_time desc %s ",
				subquerySql.toString(), limitSql.toString()));

		return sql;
	}

	/**
	 * Returns a TrackDataForView only when the query yields exactly one row. More rows are logged
	 * as a warning and, like an exception, give null.
	 */
	final static private TrackDataForView getTrackDataFromCursor(ContentResolver contentResolver, StringBuilder sql) {
		TrackDataForView trackDataForView = null;
		Cursor c = null;
		try {
			c = contentResolver.query(TABLES.RAW_QUERY.getUri(), null, sql.toString(), null, null);
			if (c != null && c.getCount() > 0) {
				switch (c.getCount()) {
					case 0:
						break;
					case 1:
						c.moveToFirst();
						trackDataForView = new TrackDataForView(c);
						break;
					default:
						LOG.w(LOGTAG, "Two or more tracks with the same ID are existed in DB");
						break;
				}
			}
		} catch (Exception e) {
			LOG.e(LOGTAG, "error load track by id", e);
		} finally {
			if (c != null && !c.isClosed()){
				c.close();
			}
		}
		return trackDataForView;
	}

	/**
	 * For trackId 5 the appended filter is t.<id column> = 5, with no limit and the newest end
	 * time first.
	 */
	public final static TrackDataForView getTracksDataForViewByTrackId(ContentResolver contentResolver, int trackId){
		String subquery = String.format(" t.%s = %d", CommonTable.ID_COLUMN.getName(), trackId);
		StringBuilder sql = getSqlForTrackData(subquery, -1);
		return getTrackDataFromCursor(contentResolver, sql);
	}





	/**
	 * Returns the largest MoId among tracksR rows whose TrackId points at a tracksH row with this
	 * IMEI. Coalesce makes that 0 when none match, and the ungrouped aggregate yields one row. Any
	 * error is logged and leaves 0.
	 */
	@Deprecated
	public final static long getMaxIdDeviceTrackByImei(ContentResolver contentResolver, String imei){
		long maxId = 0;
		Cursor cursor = null;
		try{
			// single quotes are doubled so the IMEI stays inside the SQL string literal
			String escapedImei = imei == null ? null : imei.replace("'", "''");
			StringBuffer sql = new StringBuffer();
			sql.append("select coalesce(max(tr.[MoId]), 0 ) as id from tracksH th, tracksR tr ");
			sql.append(String.format("where tr.[TrackId] = th.[_id] and th.[Imei] = '%s' ", escapedImei));
			sql.append("order by tr.[_id] desc limit 1");

			cursor = lanviLinDBHelper.rawQuery(contentResolver, sql.toString());

			switch (cursor.getCount()) {
				case 0:
					LOG.e(LOGTAG, "no rows from in DB for max id device track from imei :"+imei);
					break;
				case 1:
					cursor.moveToFirst();
					// Column 0 is the coalesced maximum, aliased id.
					maxId = cursor.getLong(0);
					break;
				default:
					LOG.e(LOGTAG, "Two or more rows in DB for max id device track from imei :"+imei);
					break;
			}
		}catch (Exception e) {
			LOG.e(LOGTAG, "error get max id from device track imei : "+imei, e);
		}finally {
			if(cursor != null && !cursor.isClosed()){
				cursor.close();
			}
		}

		return maxId;
	}

}
