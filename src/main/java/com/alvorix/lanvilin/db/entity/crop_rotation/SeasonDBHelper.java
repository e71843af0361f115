package com.alvorix.lanvilin.db.entity.crop_rotation;

import android.content.ContentResolver;
import android.database.Cursor;

import com.alvorix.lanvilin.db.helper.DBHelper;
import com.alvorix.lanvilin.db.helper.TABLES;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;

import java.util.Calendar;

/**
 * DBHelper that binds SeasonsEntity to the seasons table. A season is named after its year and
 * runs from 1 February of that year to 1 February of the next.
 */
public class SeasonDBHelper extends DBHelper<SeasonsEntity> {

    @Override
    protected SeasonsEntity makeEntity(Cursor c) {
        return new SeasonsEntity(c);
    }

    @Override
    protected TABLES getTable() {
        return TABLES.SEASONS;
    }

    /**
     * Start of the season of that year: 1 February, at the current time of day.
     */
    public static Calendar getSeasonStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, Calendar.FEBRUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * The season that today falls in, or null when it is not stored.
     */
    public SeasonsEntity getCurrentPeriod(ContentResolver cr) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < Calendar.FEBRUARY) {
            year--;
        }
        return getEntity(cr, lanviLinDBMetadata.SEASONS_TABLES.NAME, String.valueOf(year));
    }
}
