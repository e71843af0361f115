/*
 * Background loader that turns field geometries into map polygon overlays. It reads the same crop,
 * group and season filters from preferences, queries each field's geometry as WKB together with a
 * crop color, and builds one MultiPolygonOverlay per row. The result is kept in fields, so later
 * starts deliver it again without a new query. An explicit color passed to the constructor
 * overrides the per-row crop color, and the optional ids narrow the query when no season is set.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import androidx.loader.content.AsyncTaskLoader;

import com.lanvilin.gps_guidance.maps.model.MapOverlayGroup;
import com.google.android.gms.maps.model.PolygonOptions;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.maps.model.MapOptionsFactory;
import com.alvorix.lanvilin.maps.model.MultiPolygonOverlay;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.alvorix.lanvilin.spatial.SpatialUtils;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.io.ParseException;

public class FieldGeometryLoader extends AsyncTaskLoader<MapOverlayGroup<MultiPolygonOverlay>> {
    private static final int NO_ID = -1;

    /**
     * Cache of the last result, replaced by a new group at the start of every background load.
     */
    private MapOverlayGroup<MultiPolygonOverlay> fields;
    /**
     * Null or empty means no id restriction, and the ids are applied only in the no-season query.
     */
    private long[] ids;
    /**
     * 0, the default, means use each row's crop color, while any other value is used for every
     * polygon.
     */
    private int cropColor;
    private boolean showFill;


    /**
     * Leaves cropColor at 0, so colors come from the query rows.
     */
    public FieldGeometryLoader(Context context, boolean showFill, long... ids) {
        super(context);
        this.ids = ids;
        this.showFill = showFill;
    }

    public FieldGeometryLoader(Context context, boolean showFill, int cropColor, long... ids) {
        super(context);
        this.cropColor = cropColor;
        this.ids = ids;
        this.showFill = showFill;
    }

    @Override
    protected void onStartLoading() {
        // The first start runs the query, and later starts reuse the cached group without
        // rereading preferences or the database.
        if (fields == null) {
            forceLoad();
        } else {
            deliverResult(fields);
        }
    }

    @Override
    public MapOverlayGroup<MultiPolygonOverlay> loadInBackground() {
        // Compared inclusively against START_PERIOD and END_PERIOD, so the query keeps only fields
        // whose period contains the current time in milliseconds.
        final long nowTimestamp = System.currentTimeMillis();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        int cropId = preferences.getInt("FIELD_CROP_ID", NO_ID);
        int groupId = preferences.getInt("FIELD_GROUP_ID", NO_ID);
        int seasonId = preferences.getInt("FIELD_SEASON_ID", NO_ID);

        // COALESCE yields -1 when a field has no matching crop row, for example a null CROP_ID
        // under the left join, so the color column always holds an int.
        String sql = "SELECT " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery(TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName(), lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()) + ", " +
                SimpleDBHelper.as("COALESCE(" + TABLES.CROPS.getName() + "." + lanviLinDBMetadata.CROPS_TABLE.COLOR.getName() + ",-1)", lanviLinDBMetadata.CROPS_TABLE.COLOR.getName());

        // The LEFT JOIN keeps fields that have no crop, and the status, period and id conditions
        // are applied only in this branch.
        if (seasonId == NO_ID) {
            sql += " FROM " + TABLES.FIELDS.getName() +
                    " LEFT JOIN " + TABLES.CROPS.getName() +
                    " ON " + TABLES.CROPS.getName() + "." + lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName() +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL" +
                    " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> 1" +
                    " AND " + nowTimestamp +
                    " BETWEEN " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.START_PERIOD.getName() + " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.END_PERIOD.getName();
            if (ids != null && ids.length > 0) {
                sql += " AND " + SimpleDBHelper.in(TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.ID_COLUMN.getName(), ids);
            }
            if (cropId != NO_ID) {
                sql += " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName() + " = " + String.valueOf(cropId);
            }
            if (groupId != NO_ID) {
                // fields without a group are stored with NO_ID
                int id = groupId == HandbookCategoryEntity.NO_GROUP_ID ? NO_ID : groupId;
                sql += " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(id);
            }
        } else {
            // The comma joins require a history row for the season and a crop row for the crop
            // recorded there, so the color is that season's crop color.
            sql += " FROM " + TABLES.FIELD_CROP_HISTORY.getName() +
                    ", " + TABLES.FIELDS.getName() +
                    ", " + TABLES.CROPS.getName() +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL" +
                    " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName() + " = " + String.valueOf(seasonId) +
                    " AND " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName() +
                    " AND " + TABLES.CROPS.getName() + "." + lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName();
            if (cropId != NO_ID) {
                sql += " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName() + " = " + String.valueOf(cropId);
            }
            if (groupId != NO_ID) {
                int id = groupId == HandbookCategoryEntity.NO_GROUP_ID ? NO_ID : groupId;
                sql += " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(id);
            }
        }

        // A fresh group is created before querying, so a failure returns this group without any
        // rows instead of null.
        fields = new MapOverlayGroup<>();
        try {
            final Cursor cursor = getContext().getContentResolver()
                    .query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
            fields.addAll(SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<MultiPolygonOverlay>() {
                @Override
                public MultiPolygonOverlay makeEntity(Cursor cursor) {
                    try {
                        PolygonOptions options;
                        // With no override, the row's color is used, -1 when the field has no
                        // crop; with an override, every polygon gets that color.
                        if (cropColor == 0) {
                            options = MapOptionsFactory.newFieldPolygonOptions(getContext(), cursor.getInt(cursor.getColumnIndex(lanviLinDBMetadata.CROPS_TABLE.COLOR.getName())), showFill);
                        } else {
                            options = MapOptionsFactory.newFieldPolygonOptions(getContext(), cropColor, showFill);
                        }

                        // The geometry column holds WKB and is decoded and cast to MultiPolygon,
                        // and a ParseException makes this row yield null.
                        MultiPolygon multiPolygon = (MultiPolygon) SpatialUtils.fromWKB(cursor.getBlob(cursor.getColumnIndex(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName())));
                        return new MultiPolygonOverlay(options, multiPolygon);
                    } catch (ParseException e) {
                        return null;
                    }
                }
            }));
        } catch (Exception e) {
            // Errors are reported through CrashlyticsUtils and the group is still returned.
            CrashlyticsUtils.logThrowable(e);
        }
        return fields;
    }
}
