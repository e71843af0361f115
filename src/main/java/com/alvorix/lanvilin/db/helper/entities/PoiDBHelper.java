/*
 * Reads point-of-interest rows from the POIS table through the shared DBHelper base, which is
 * given a row-to-entity factory and the table. Lookups by field, category or entity type hand a
 * column and value to the inherited list query. The filtered list is instead built as raw SQL from
 * values kept in default shared preferences, with a one-year window ending now when no dates are
 * stored. Rows with status 1 are left out of both the filtered list and the name check, and the
 * filtered query may show a toast when a narrowed filter finds nothing.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.alvorix.lanvilin.MessageToast;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.poi.POICategory;
import com.alvorix.lanvilin.db.entity.poi.PointOfInterest;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.db.helper.lanviLinDBProvider;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;
import com.vividsolutions.jts.io.ParseException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PoiDBHelper extends DBHelper<PointOfInterest> {

	@SuppressWarnings("unused")
    private static final String LOGTAG = PoiDBHelper.class.getSimpleName();

    /**
     * Converts one cursor row. When PointOfInterest cannot parse the row, the ParseException is
     * logged locally and to Crashlytics and null is returned instead of thrown, so a bad row shows
     * up as a null entity and does not end the read.
     */
    @Override
    protected PointOfInterest makeEntity(Cursor cursor) {
        try {
            return new PointOfInterest(cursor);
        } catch (ParseException e) {
            e.printStackTrace();
            LOG.e(LOGTAG, e.toString());
            CrashlyticsUtils.logThrowable(e);
            return null;
        }
    }

    @Override
    protected TABLES getTable() {
        return TABLES.POIS;
    }

    /**
     * The three lookups below turn the id into a string and pass the column and value to the
     * inherited getEntityList, so they share its matching and empty-result behaviour.
     */
    public List<PointOfInterest> getPoiByField(Context context, long fieldId) {
        return getEntityList(context.getContentResolver(), lanviLinDBMetadata.POI_TABLE.FIELD_ID, String.valueOf(fieldId));
    }

    public List<PointOfInterest> getPoiByCategory(Context context, long categoryId) {
        return getEntityList(context.getContentResolver(), lanviLinDBMetadata.POI_TABLE.CATEGORY_ID, String.valueOf(categoryId));
    }

    public List<PointOfInterest> getPoiByEntityType(Context context, long entityTypeId) {
        return getEntityList(context.getContentResolver(), lanviLinDBMetadata.POI_TABLE.ENTITY_TYPE_ID, String.valueOf(entityTypeId));
    }

    /**
     * Builds the preference-driven filtered list. Any exception while building or running the
     * query goes to Crashlytics, and the empty list created on the next line is returned.
     */
    public List<PointOfInterest> getPoiByFilter(Context context) {

        List<PointOfInterest> poiList = new ArrayList<PointOfInterest>();

        // A stored -1 in either date means unset. With neither date stored, the range runs from
        // this time last year up to now.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        long startTimeInMillis = sharedPreferences.getLong("POI_START_DATE", -1);
        long endTimeInMillis = sharedPreferences.getLong("POI_END_DATE", -1);

        if (startTimeInMillis == -1) {
            startTimeInMillis = calendar.getTimeInMillis();
        }

        if (endTimeInMillis == -1) {
            endTimeInMillis = Calendar.getInstance().getTimeInMillis();
        }

        // Rows with status 1 are excluded, and both date bounds are inclusive because SQL between
        // is inclusive. The point and geometry columns go through the WKB geometry query helper.
        try {
            // @formatter:off
            String sql = String
                    .format("select p._id, p.name, p.date, p.category_id, p.entity_type_id, p.field_id, p.radius, p.is_obstacle, p.Uri, p.description, %s, %s from pois p where p.Status <> %d and p.date between  %d and %d ",
                            lanviLinDBProvider.GeomFormat.WKB.geomQuery("p.point", "point"),
                            lanviLinDBProvider.GeomFormat.WKB.geomQuery("p.geometry", "geometry"),
                            1,
                            startTimeInMillis,
                            endTimeInMillis);
            // @formatter:on

            int categoryIdFromPreference = sharedPreferences.getInt("POI_CATEGORY_ID", -1);
            int typeIdFromPreference = sharedPreferences.getInt("POI_TYPE_ID", -1);
            long fieldIdFromPreference = sharedPreferences.getLong("POI_FIELD_ID", -1);

            // Each optional filter appends an and-clause only when its preference is not -1, and
            // the trailing space in each fragment keeps the next clause apart. A stored category
            // equal to POICategory.NO_CATEGORY_ID is written as -1 in the SQL, so it selects rows
            // whose category_id is -1.
            sql += typeIdFromPreference != -1 ? String.format("and p.entity_type_id = %d ", typeIdFromPreference) : "";
            sql += categoryIdFromPreference != -1 ? String.format("and p.category_id = %d ", (categoryIdFromPreference == POICategory.NO_CATEGORY_ID) ? -1 : categoryIdFromPreference) : "";
            sql += fieldIdFromPreference != -1 ? String.format("and p.field_id  = %d ", fieldIdFromPreference) : "";

            Cursor c = lanviLinDBHelper.rawQuery(context.getContentResolver(), sql);
            c.moveToFirst();
            // The empty-result toast fires only when something narrows the default search: a
            // field, category or type filter, or a window under 364 days. For example, a start ten
            // days ago gives toDays 10, so an empty result shows the message. The default one-year
            // window gives 365 or 366 and stays silent.
            if ((fieldIdFromPreference != -1 || categoryIdFromPreference != -1 || typeIdFromPreference != -1 || (TimeUnit.MILLISECONDS.toDays(endTimeInMillis - startTimeInMillis) < 364)) && (c.getCount() == 0)) {
                MessageToast.showToastMessage(context, context.getString(R.string.empty_filter_result_poi_msg), Toast.LENGTH_LONG);
            }

            poiList = getEntityList(c);
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
        return poiList;
    }


    /**
     * Returns true when at least one row has exactly this name and a status other than 1. The name
     * is bound as a selection argument, and the cursor is closed in finally even if the count
     * throws.
     */
    public boolean isPoiNameExist(Context context, String poiName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri poiUri = TABLES.POIS.getUri();
            String selection = lanviLinDBMetadata.POI_TABLE.NAME.getName() + " = ? and " + lanviLinDBMetadata.POI_TABLE.STATUS.getName() + " <> ? ";
            String[] selectionArgs = new String[]{poiName, String.valueOf(1)};
            cursor = contentResolver.query(poiUri, null, selection, selectionArgs, null);
            result = cursor.getCount() > 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
