/*
 * Static helpers that read and write crop rows at TABLES.CROPS through a ContentResolver, matching
 * the id, name or URI column against a bound ? argument. Single-row lookups go through
 * getCropFromCursor and list reads through getCropsFromCursor, and both close the cursor they
 * receive. The *Single variants wrap the blocking calls in Single.fromCallable and subscribe on
 * DBHelper.DB_SCHEDULER, so the database work runs there only when subscribed.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.SelectionQueryBuilder;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CropEntity;

import io.reactivex.Single;

public class CropDBHelper {

    private static final String LOGTAG = "CropDBHelper";

    /**
     * Returns a crop built from the only row, or a default CropEntity when there are zero rows,
     * several rows, or an exception such as a null cursor; it does not return null.
     */
    private static CropEntity getCropFromCursor(Cursor cursor) {
        CropEntity crop = new CropEntity();
        try {
            int count = cursor.getCount();
            switch (count) {
                case 0:
                    break;
                case 1:
                    cursor.moveToFirst();
                    crop = new CropEntity(cursor);
                    break;
                default:
                    LOG.w(LOGTAG, "Two or more crops with the same ID are existed in DB");
                    break;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get crop", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return crop;
    }

    /**
     * The array is sized to the row count and filled in cursor order; a null cursor leaves the
     * empty array, and if an exception stops the loop, the slots not yet filled stay null.
     */
    private static CropEntity[] getCropsFromCursor(Cursor cursor) {
        int i = 0;
        CropEntity[] crops = new CropEntity[0];
        try {
            crops = new CropEntity[cursor.getCount()];
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                CropEntity crop = new CropEntity(cursor);
                crops[i] = crop;
                cursor.moveToNext();
                i++;
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get crops list", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return crops;
    }

    /**
     * Matches the exact name through getCropFromCursor and returns that crop's foId.
     */
    public static int getCropIDByName(ContentResolver cr, String cropName) {
        Cursor cursor = cr.query(TABLES.CROPS.getUri(), null, lanviLinDBMetadata.CROPS_TABLE.NAME.getName() + " = ?", new String[] { cropName }, null);
        CropEntity crop = getCropFromCursor(cursor);
        if (crop != null) {
            return crop.getFoId();
        } else {
            return -1;
        }
    }

    /**
     * Filters with the builder from lanviLinDBHelper.querySyncReadonlyNoDelete and sorts by name
     * in ascending order.
     */
    public static CropEntity[] getCrops(ContentResolver cr) {
        SelectionQueryBuilder qb = lanviLinDBHelper.querySyncReadonlyNoDelete();
        Cursor cursor = cr.query(TABLES.CROPS.getUri(), null, qb.toString(), qb.getArgsArray(), lanviLinDBMetadata.CROPS_TABLE.NAME.getName() + " asc");
        return getCropsFromCursor(cursor);
    }

    /**
     * getCropByFoId runs only when the Single is subscribed to, and it runs on
     * DBHelper.DB_SCHEDULER.
     */
    public static Single<CropEntity> getCropByFoIdSingle(ContentResolver cr, int cropId) {
        return Single.fromCallable(() -> getCropByFoId(cr, cropId)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    public static CropEntity getCropByFoId(ContentResolver cr, int cropId) {
        Cursor cursor = cr.query(TABLES.CROPS.getUri(), null, lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = ?", new String[] { String.valueOf(cropId) }, null);
        return getCropFromCursor(cursor);
    }

    public static CropEntity getCropByUri(ContentResolver cr, String uri) {
        Cursor cursor = cr.query(TABLES.CROPS.getUri(), null, lanviLinDBMetadata.CROPS_TABLE.URI_COLUMN.getName() + " = ?", new String[] { uri }, null);
        return getCropFromCursor(cursor);
    }

    public static Single<Integer> saveCropSingle(ContentResolver cr, CropEntity crop) {
        return Single.fromCallable(() -> saveCrop(cr, crop)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Returns the new row id, parsed from the insert URI and cast to int; any exception from
     * insert or parseId propagates, unlike CommonDBHelper.insertEntity, which returns -1.
     */
    public static int saveCrop(ContentResolver cr, CropEntity crop) {
        return (int) ContentUris.parseId(cr.insert(TABLES.CROPS.getUri(), crop.getContentValues()));
    }

    public static Single<Integer> updateCropByFoIdSingle(ContentResolver cr, CropEntity crop) {
        return Single.fromCallable(() -> updateCropByFoId(cr, crop)).subscribeOn(DBHelper.DB_SCHEDULER);
    }

    /**
     * Matches on the crop's own foId and returns the number of rows updated.
     */
    public static int updateCropByFoId(ContentResolver cr, CropEntity crop) {
        return cr.update(TABLES.CROPS.getUri(), crop.getContentValues(), lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = ?", new String[] { String.valueOf(crop.getFoId()) });
    }

    /**
     * Returns the number of rows deleted, which is 0 when no crop has that id.
     */
    public static int removeCropByFoId(ContentResolver cr, int cropId) {
        return cr.delete(TABLES.CROPS.getUri(), lanviLinDBMetadata.CROPS_TABLE.ID_COLUMN.getName() + " = ?", new String[] { String.valueOf(cropId) });
    }

}
