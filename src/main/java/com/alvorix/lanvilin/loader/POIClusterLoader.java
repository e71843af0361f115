/*
 * Queries active points of interest whose geometry is not null and turns each row into a
 * ClusterableEntity for map clustering. The query returns an id, a title, the WKB centroid of the
 * point column and the WKB envelope of the geometry column, each aliased to the column names
 * ClusterableEntity reads. The resulting list is stored in items, so the parent loader delivers it
 * again on restart without a new query.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.clusters_new.ClusterableEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.vividsolutions.jts.io.ParseException;

import java.util.List;

/**
 * Loads active points of interest that have a geometry as clusterable items
 */
public class POIClusterLoader extends ListAsyncTaskLoader<ClusterableEntity> {

	public POIClusterLoader(Context context) {
		super(context);
	}

	@Override
	public List<ClusterableEntity> loadInBackground() {
		// Begins from the shared "active" selection of FieldDBHelper and adds a geometry NOT NULL
		// condition, so rows without a shape are never turned into map items.
		SelectionQueryBuilder qb = FieldDBHelper.getSelectionActive();
		qb.expr(lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName(), " NOT NULL");
		Cursor cursor = SimpleDBHelper.query(getContext().getContentResolver(), TABLES
				.POIS, new String[]{
				SimpleDBHelper.as(CommonTable.ID_COLUMN.getName(), ClusterableEntity.ID),
				SimpleDBHelper.as(lanviLinDBMetadata.POI_TABLE.NAME.getName(), ClusterableEntity.TITLE),
				lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Centroid(%s)", lanviLinDBMetadata.POI_TABLE.POINT.getName()), ClusterableEntity.CENTROID),
				lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Envelope(%s)", lanviLinDBMetadata.POI_TABLE.GEOMETRY.getName()), ClusterableEntity.BOUNDS),

		}, qb.toString(), qb.getArgsArray(), null);
		items = SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<ClusterableEntity>() {
			@Override
			public ClusterableEntity makeEntity(Cursor cursor) {
				try {
					// A geometry that fails to parse yields null instead of aborting the whole
					// load; what happens to that null is up to getEntityList.
					return new ClusterableEntity(cursor);
				} catch (ParseException e) {
					return null;
				}
			}
		});

		return items;
	}
}
