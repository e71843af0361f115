/*
 * Reads and writes field crop rows, which record which crop was sown on a field and between which
 * dates, through a ContentResolver. Plain inserts, updates and deletes go through the FIELD_CROPS
 * table URI. The date-range and join lookups instead build SQL text and run it through
 * lanviLinDBHelper.rawQuery or the RAW_QUERY URI. Removing all crops of a field only sets Status
 * to 1 (updateForDeleteCropHistoryByFieldId), and most readers skip rows with that Status. Lookups
 * mostly log failures and return null, false or -1 rather than throwing.
 */
package com.alvorix.lanvilin.db.helper.entities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.alvorix.lanvilin.core.LOG;
import com.alvorix.lanvilin.db.entity.dataviews.CropHistoryForView;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.lanviLinHelper;
import com.alvorix.lanvilin.objects.FieldCrop;
import com.alvorix.lanvilin.objects.response.CropHistory;

import java.util.ArrayList;

public class CropHistoryDBHelper {
    private static String LOGTAG = CropHistoryDBHelper.class.getSimpleName();

    public static Uri insertFieldCrops(ContentResolver contentResolver, FieldCrop fieldCrop) {
        // New rows start with Status 0 so the Status <> 1 filters in the readers include them;
        // this also changes the caller's object.
        fieldCrop.setStatus(0L);
        return contentResolver.insert(TABLES.FIELD_CROPS.getUri(), FieldCrop.fieldCropToContent(fieldCrop));
    }

    public static void updateFieldCrops(ContentResolver contentResolver, FieldCrop fieldCrop) {
        // Matches the stored row by fieldCrop's own id, and the values built by fieldCropToContent
        // replace the stored ones for that row.
        contentResolver.update(TABLES.FIELD_CROPS.getUri(), FieldCrop.fieldCropToContent(fieldCrop), lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(fieldCrop.getID())});
    }

    public static int removeCropHistoryByFoId(ContentResolver contentResolver, long foId) {
        // A real delete by row id, unlike the Status change in
        // updateForDeleteCropHistoryByFieldId; returns the number of rows removed, 0 when the id
        // is absent.
        return contentResolver.delete(TABLES.FIELD_CROPS.getUri(),
                lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(foId)});
    }

    public static ArrayList<FieldCrop> getFieldCropsByFieldId(ContentResolver contentResolver, int fieldId) {
        StringBuffer query = new StringBuffer(
                "select fc._id _id, fc.FieldId FieldId, fc.CropID CropId, cr.Name CropName, cr.Color CropColor, fc.CropSeedDate CropSeedDate, fc.CropCollectDate CropCollectDate, fc.Status Status from fieldCrops fc join crops cr on (cr._id = fc.CropId) ");
        // fieldId is formatted with %d, so only an integer reaches the SQL text; Status 1 rows are
        // dropped on the next line.
        query.append(String.format("where fc.%s = %d", lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName(), fieldId));
        query.append(String.format(" and fc.%s <> %d", lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName(), 1));
        // Newest sowing first.
        query.append(" order by fc.CropSeedDate desc");

        ArrayList<FieldCrop> fieldCropList;

        try {
            Cursor mCursor = lanviLinDBHelper.rawQuery(contentResolver, query.toString());

            try {
                fieldCropList = new ArrayList<>();
                // On an empty result the cursor is already after last, so an empty list is
                // returned; null means the query or row mapping threw.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    fieldCropList.add(lanviLinHelper.cursorToVWFieldCrop(mCursor));
                    mCursor.moveToNext();
                }
            } finally {
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get field crops", e);
            return null;
        }
        return fieldCropList;
    }

    public static FieldCrop getFieldCropByFoId(ContentResolver contentResolver, long foId) throws Exception {
        throw new Exception("delete VW_FILED_CROPS");
    }

    /**
     * Get count of the not deleted field crops that use the given crop
     *
     * @param contentResolver
     * @param cropId
     * @return count > 0  in another case count = 0
     */
    public static int getRelationCrops(ContentResolver contentResolver, int cropId) {
        Cursor mCursor = null;
        try {
            mCursor = contentResolver.query(TABLES.FIELD_CROPS.getUri(), null,
                    lanviLinDBMetadata.FIELD_CROPS_TABLE.CROPID.getName() + " = ?" + " and " + lanviLinDBMetadata.FIELD_CROPS_TABLE.STATUS.getName() + " <> ?",
                    new String[]{String.valueOf(cropId), String.valueOf(1)}, null);
            return mCursor.getCount();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    public static CropHistoryForView getCurrentCrop(ContentResolver contentResolver, int fieldId, long date) {
        CropHistoryForView crop = null;
        Cursor mCursor = null;
        try {
            StringBuffer query = new StringBuffer(
                    "select fc.[_id], fc.FieldID, fc.CropID, fc.UnitId, fc.CropSeedDate, fc.CropCollectDate, fc.Prolificness, c.color, c.name from [fieldCrops] fc join crops c on fc.[CropID] = c.[_id] ");
            query.append(String.format("where fc.[FieldID] = %d ", fieldId));
            query.append(String.format("and fc.[Status] <> %d ", 1));
            // Both ends are inclusive: with seed 100 and collect 200, a date of exactly 200 still
            // matches.
            query.append(String.format("and (%d BETWEEN fc.CropSeedDate and fc.CropCollectDate)", date));

            mCursor = lanviLinDBHelper.rawQuery(contentResolver, query.toString());
            if (mCursor.getCount() == 0) {
                return null;
            }
            // If several crops cover the date only the first row is used, and the query has no
            // ORDER BY to fix which one that is.
            mCursor.moveToFirst();
            crop = new CropHistoryForView(mCursor);
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get crop for  field id : " + fieldId);
            // Any failure, including one in CropHistoryForView's constructor, is logged without
            // the exception and gives null, the same result as no match.
            return null;
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        return crop;
    }


    /**
     * Check the field crop by period
     *
     * @param contentResolver
     * @param fieldId
     * @param foId
     * @param startDate
     * @param endDate
     * @return true if no other field crop overlaps the period, otherwise false
     */
    public static boolean checkFieldCropByPeriod(ContentResolver contentResolver,
                                                 int fieldId, int foId, long startDate, long endDate) {
        boolean mCheck = false;
        Cursor sCursor = null;
        try {
            // Excluding foId keeps an edited row from clashing with its own stored period; for a
            // new crop, an id found in no row excludes nothing.
            String where1 = String.format("where FieldID = %d and _id <> %d ", fieldId, foId);
            // A stored row clashes when startDate or endDate lies within its seed-to-collect
            // range, or its seed date lies within startDate to endDate, ends inclusive.
            String where2 = String.format("and ((%d BETWEEN CropSeedDate and CropCollectDate) or (%d BETWEEN CropSeedDate and CropCollectDate) or (CropSeedDate BETWEEN %d and %d)) ", startDate, endDate, startDate, endDate);
            String where3 = String.format("and Status <> %d ;", 1);
            Uri mUri = TABLES.RAW_QUERY.getUri();
            sCursor = contentResolver.query(mUri, null, "select * from fieldCrops " + where1 + where2 + where3, null, null);
            // Example: a stored crop 100–200 clashes with 150–250 (150 lies inside it) and with
            // 50–300 (its seed date 100 lies inside), but not with 201–300.
            mCheck = sCursor.getCount() == 0;
        } catch (Exception e) {
            // mCheck stays false here, so an error reads the same as an overlap and the period is
            // refused.
            LOG.e(LOGTAG, e.getMessage());
        } finally {
            if (sCursor != null && !sCursor.isClosed()) {
                sCursor.close();
            }
        }
        return mCheck;
    }

    public static int insertCropHistory(ContentResolver contentResolver, CropHistory cropHistory) {
        int mId = -1;
        Uri mUri = contentResolver.insert(TABLES.FIELD_CROPS.getUri(), cropHistory.getContentValues());
        if (mUri != null) {
            // parseId reads the trailing id segment of the returned URI and it is narrowed to int;
            // -1 remains when insert returned null.
            mId = (int) ContentUris.parseId(mUri);
        }
        return mId;
    }

    public static int updateCropHistoryByFoId(ContentResolver contentResolver, CropHistory cropHistory) {
        // Matches cropHistory.getFoId() against the row id column; returns the rows updated, 0
        // when none matched.
        int res = contentResolver.update(TABLES.FIELD_CROPS.getUri(), cropHistory.getContentValues(),
                lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() + " = ?",
                new String[]{String.valueOf(cropHistory.getFoId())});
        return res;
    }

    public static CropHistory getCropHistoryByFoId(ContentResolver contentResolver, int fieldCropId) {
        try {
            // No Status filter here, so a row marked with Status 1 is still returned.
            Cursor mCursor = contentResolver.query(TABLES.FIELD_CROPS.getUri(), null, lanviLinDBMetadata.FIELD_CROPS_TABLE.ID_COLUMN.getName() + " = ?", new String[]{String.valueOf(fieldCropId)}, null);
            try {
                int size = mCursor.getCount();
                if (size == 0) {
                    return null;
                } else if (size == 1) {
                    mCursor.moveToFirst();
                    return new CropHistory(mCursor);
                } else {
                    // Several rows are logged and fall through to null, the same result as not
                    // found or an error.
                    LOG.e(LOGTAG, "Two or more field crops the same ID are existed in DB");
                }
            } finally {
                if (mCursor != null && !mCursor.isClosed()) {
                    mCursor.close();
                }
            }
        } catch (Exception e) {
            LOG.e(LOGTAG, "error get field crops", e);
        }
        return null;
    }

    public static void updateForDeleteCropHistoryByFieldId(ContentResolver contentResolver, long fieldId) {
        ContentValues values = new ContentValues();
        // Every row of the field, including ones already at Status 1, gets Status 1; no row is
        // removed.
        values.put("Status", 1);
        contentResolver.update(TABLES.FIELD_CROPS.getUri(), values, lanviLinDBMetadata.FIELD_CROPS_TABLE.FIELDID.getName() + " = ?", new String[]{String.valueOf(fieldId)});
    }

    public static FieldCrop[] getFieldCropOutTimeInterval(ContentResolver contentResolver, int operationId) {

        try {
            // A row comes back when the last crop of a field in the operation does not cover the
            // whole operation period. Crop 100–200 with operation 120–180 is covered and left out;
            // operation 150–250 ends after collection and is returned.
            StringBuffer query = new StringBuffer(
                    "select lfc._id as _id, lfc.CropId as CropId, lfc.CropName as CropName, lfc.CropSeedDate as CropSeedDate, lfc.CropCollectDate as CropCollectDate, lfc.FieldId as FieldId, lfc.FieldName as FieldName from " +
                            " workplanOperations wo, workplanOperationFields wof, vw_lastFieldCrop lfc where " +
                            "wo._id = wof.OperationId and  wof.FieldId = lfc.FieldId and not ((lfc.CropSeedDate <= wo.[StartDate]) and (wo.[EndDate] <= lfc.[CropCollectDate])) and ");
            query.append(String.format("wo._id = %d", operationId));


            Cursor mCursor = contentResolver.query(TABLES.RAW_QUERY.getUri(), null, query.toString(), null, null);
            // The array is sized from the cursor count before the walk, so each row fills the next
            // slot in cursor order.
            FieldCrop[] resultArray = new FieldCrop[mCursor.getCount()];
            try {
                int i = 0;
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    resultArray[i] = FieldCrop.cursorToFieldCrop(mCursor);
                    mCursor.moveToNext();
                    i++;
                }
            } finally {
                mCursor.close();
            }
            return resultArray;

        } catch (Exception e) {
            LOG.e(LOGTAG, "error get field crop list", e);
            // null on error, as opposed to an empty array when every field of the operation is
            // covered.
            return null;
        }
    }
}
