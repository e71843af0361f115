/*
 * Background load of field markers for clustering. Crop, group and season filters are read from
 * default shared preferences, and a raw SQL string is built that selects each field's id, name,
 * area and, in WKB, the centroid and envelope of its geometry. With no season, fields are filtered
 * by their own crop and group; with a season, they are joined to crop history for that season and
 * filtered by the crop recorded there. Rows become ClusterableFieldEntity objects, the list is
 * stored in the inherited items field, and any failure yields an empty list.
 */
package com.alvorix.lanvilin.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alvorix.lanvilin.clusters_new.ClusterableFieldEntity;
import com.alvorix.lanvilin.db.helper.CommonTable;
import com.alvorix.lanvilin.db.helper.FieldDBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.SimpleDBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.objects.response.HandbookCategoryEntity;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.List;

public class FieldClusterLoader extends ListAsyncTaskLoader<ClusterableFieldEntity> {
    /**
     * Default for missing preference keys and the marker for an unset filter.
     */
    private static final int NO_ID = -1;

    public FieldClusterLoader(Context context) {
        super(context);
    }

    @Override
    public List<ClusterableFieldEntity> loadInBackground() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // A key that was never written reads as -1, which disables that filter.
        int cropId = preferences.getInt("FIELD_CROP_ID", NO_ID);
        int groupId = preferences.getInt("FIELD_GROUP_ID", NO_ID);
        int seasonId = preferences.getInt("FIELD_SEASON_ID", NO_ID);

        SelectionQueryBuilder selection = FieldDBHelper.getSelectionActive();
        selection.expr(lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName(), " NOT NULL");

        if (cropId != NO_ID) {
            selection.expr(lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName(), " = ", cropId);
        }

        if (groupId != NO_ID) {
            selection.expr(lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName(), " = ", groupId);
        }

        // Columns are aliased to the ClusterableFieldEntity constants so each row can be read by
        // those names, and Centroid and Envelope are computed by the database in the query.
        String sql = "SELECT " +
                SimpleDBHelper.as(TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName(), ClusterableFieldEntity.ID) + ", " +
                SimpleDBHelper.as(lanviLinDBMetadata.FIELDS_TABLE.NAME.getName(), ClusterableFieldEntity.TITLE) + ", " +
                SimpleDBHelper.as(lanviLinDBMetadata.FIELDS_TABLE.AREA.getName(), ClusterableFieldEntity.AREA) + ", " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Centroid(%s)", lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()), ClusterableFieldEntity.CENTROID) + ", " +
                lanviLinDBProvider.GeomFormat.WKB.geomQuery(String.format("Envelope(%s)", lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName()), ClusterableFieldEntity.BOUNDS);

        // Without a season, only fields that have geometry and a status other than 1 are kept.
        if (seasonId == NO_ID) {
            sql += " FROM " + TABLES.FIELDS.getName() +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL" +
                    " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> 1";
            if (cropId != NO_ID) {
                sql += " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.CROP_ID.getName() + " = " + String.valueOf(cropId);
            }
            if (groupId != NO_ID) {
                // fields without a group are stored with NO_ID
                int id = groupId == HandbookCategoryEntity.NO_GROUP_ID ? NO_ID : groupId;
                // A preference of NO_GROUP_ID becomes GROUP_ID = -1, while any other id, such as
                // 7, becomes GROUP_ID = 7.
                sql += " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(id);
            }
        } else {
            // The comma join matches fields to their history rows by FIELD_ID for the chosen
            // season, so a field without a history row for that season is left out.
            sql += " FROM " + TABLES.FIELD_CROP_HISTORY.getName() +
                    ", " + TABLES.FIELDS.getName() +
                    " WHERE " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GEOMETRY.getName() + " NOT NULL" +
                    " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.STATUS.getName() + " <> 1" +
                    " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.SEASON_ID.getName() + " = " + String.valueOf(seasonId) +
                    " AND " + TABLES.FIELDS.getName() + "." + CommonTable.ID_COLUMN.getName() + " = " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID.getName();
            if (cropId != NO_ID) {
                // With a season, the crop filter uses the crop recorded in the history row, not
                // the field's current crop.
                sql += " AND " + TABLES.FIELD_CROP_HISTORY.getName() + "." + lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.CROP_ID.getName() + " = " + String.valueOf(cropId);
            }
            if (groupId != NO_ID) {
                int id = groupId == HandbookCategoryEntity.NO_GROUP_ID ? NO_ID : groupId;
                sql += " AND " + TABLES.FIELDS.getName() + "." + lanviLinDBMetadata.FIELDS_TABLE.GROUP_ID.getName() + " = " + String.valueOf(id);
            }
        }

        List<ClusterableFieldEntity> entityList;

        try {
            final Cursor cursor = getContext().getContentResolver()
                    .query(TABLES.RAW_QUERY.getUri(), null, sql, null, null);
            entityList = SimpleDBHelper.getEntityList(cursor, new SimpleDBHelper.EntityCreator<ClusterableFieldEntity>() {
                @Override
                public ClusterableFieldEntity makeEntity(Cursor cursor) {
                    try {
                        return new ClusterableFieldEntity(cursor);
                    } catch (ParseException ignored) {
                    }
                    // A row whose geometry cannot be parsed makes the creator return null instead
                    // of throwing.
                    return null;
                }
            });
            // items is updated only after the whole list has been built.
            items = entityList;
            return items;
        } catch (Exception e) {
            // Catches any failure in the query, cursor reading or entity creation, and leaves
            // items unchanged.
            Log.e("FieldClusterLoader", "Failed to load field clusters", e);
        }

        // Any failure while querying or building entities delivers an empty list.
        return new ArrayList<ClusterableFieldEntity>();
    }
}
