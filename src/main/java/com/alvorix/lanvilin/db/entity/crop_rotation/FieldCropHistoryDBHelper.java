/*
 * Reads a field's crop history and makes sure the current season has a row. getHistoryByField
 * pulls rows by field id through the base DBHelper, drops rows with status 1, fills display names
 * through fillNames, and sorts newest first. fillNames asks the season, crop and field helpers for
 * each row. checkOrInsertFieldCropHistory reuses that list to look for the current season. If none
 * is found, it builds the row, resolves its URIs with fillMoData, offers it to DocumentSync and
 * inserts it locally, in that order.
 */
package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.entity.FieldEntity;
import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CropEntity;
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import mobi.lanvilin.sync.document.DocumentChange;

/**
 * DBHelper that binds FieldsCropHistory to the fields crop history table. Lists for a field come
 * with the season, crop, previous crop and field names and the crop color filled in.
 */
public class FieldCropHistoryDBHelper extends DBHelper<FieldsCropHistory> {

    @Override
    protected FieldsCropHistory makeEntity(Cursor c) {
        return new FieldsCropHistory(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.FIELD_CROP_HISTORY;
    }

    /**
     * The field's active history rows, newest season first, with their display names.
     */
    public List<FieldsCropHistory> getHistoryByField(ContentResolver cr, int fieldId) {
        List<FieldsCropHistory> result = new ArrayList<>();
        // Rows are matched on the field id column as a string, so fieldId 12 queries for "12".
        for (FieldsCropHistory history : getEntityList(cr, lanviLinDBMetadata.FIELD_CROP_HISTORY_TABLES.FIELD_ID, String.valueOf(fieldId))) {
            // Rows with status 1 are dropped before any name lookups are made for them.
            if (history.getStatus() == 1) continue;
            fillNames(cr, history);
            result.add(history);
        }
        // The arguments are swapped to sort descending, so start dates in 2023 and 2024 come out
        // as 2024, then 2023.
        Collections.sort(result, (o1, o2) -> Long.compare(o2.getStartDate(), o1.getStartDate()));
        return result;
    }

    public Single<List<FieldsCropHistory>> getHistoryByFieldSingle(ContentResolver cr, int fieldId) {
        // The query runs only on subscription, on the read scheduler, and a thrown exception
        // reaches the subscriber as an error.
        return Single.fromCallable(() -> getHistoryByField(cr, fieldId))
                .subscribeOn(DBHelper.DB_SCHEDULER_READ);
    }

    /**
     * Makes sure the field has a history row for the current season: adds one with the field's
     * crop when there is none. Nothing happens without a current season or a crop.
     */
    public void checkOrInsertFieldCropHistory(ContentResolver cr, FieldEntity fieldEntity) {
        SeasonsEntity currentSeason = SeasonDBHelper.SEASON_DB_HELPER.getCurrentPeriod(cr);
        if (currentSeason == null || fieldEntity.getCropId() == -1) return;
        // Only rows kept by getHistoryByField count, so a current-season row with status 1 does
        // not stop a new one from being added.
        for (FieldsCropHistory history : getHistoryByField(cr, fieldEntity.getFoId())) {
            if (history.getSeasonId() == currentSeason.getFoId()) {
                return;
            }
        }
        FieldsCropHistory history = new FieldsCropHistory();
        history.setFieldId(fieldEntity.getFoId());
        history.setCropId(fieldEntity.getCropId());
        history.setSeasonId(currentSeason.getFoId());
        // The season name is parsed as a year: "2024" gives a start on 1 February 2024 and, after
        // the add below, an end on 1 February 2025. A non-numeric name throws
        // NumberFormatException.
        Calendar calendar = SeasonDBHelper.getSeasonStart(Integer.parseInt(currentSeason.getName()));
        history.setStartDate(calendar.getTimeInMillis());
        calendar.add(Calendar.YEAR, 1);
        history.setEndDate(calendar.getTimeInMillis());
        // URIs are filled before the document is offered, so the offered change carries them and
        // not only local ids.
        history.fillMoData(cr);
        try {
            DocumentSync.INSTANCE.offer(DocumentChange.creation(history));
        } catch (Exception e) {
            CrashlyticsUtils.logThrowable(e);
        }
        history.setFoId((int) insert(cr, history));
    }

    private static void fillNames(ContentResolver cr, FieldsCropHistory history) {
        SeasonsEntity season = SeasonDBHelper.SEASON_DB_HELPER.getEntity(cr, history.getSeasonId());
        if (season != null) {
            history.setPeriodName(season.getName());
        }
        CropEntity crop = CropDBHelper.getCropByFoId(cr, history.getCropId());
        if (crop != null) {
            history.setCropName(crop.getName());
            history.setCropColor(crop.getColorStr());
        }
        CropEntity prevCrop = history.getPrevCropId() == -1 ? null : CropDBHelper.getCropByFoId(cr, history.getPrevCropId());
        if (prevCrop != null) {
            history.setPrevCropName(prevCrop.getName());
        }
        FieldEntity field = DBHelper.FIELD_DB_HELPER.getEntity(cr, history.getFieldId());
        if (field != null) {
            history.setFieldName(field.getName());
        }
    }
}
