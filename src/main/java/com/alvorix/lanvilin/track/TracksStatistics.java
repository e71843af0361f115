/*
 * Holds summary values for a set of tracks, namely track count, area, length and duration, read by
 * column name from a cursor row. It formats them as one string in the user's units. COUNT_TRACKS
 * and DURATION name alias columns that the statistics query must return. Area and length come from
 * the track table's own column names.
 */
package com.alvorix.lanvilin.track;

import android.content.Context;
import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.db.helper.CommonColumnTable;
import com.alvorix.lanvilin.db.helper.lanviLinDBMetadata;
import com.alvorix.lanvilin.objects.response.CommonEntity;

public class TracksStatistics extends CommonEntity {
    /**
     * Declared with defaults of 0 and 0L, matching the field defaults below.
     */
    public static final CommonColumnTable COUNT_TRACKS = CommonColumnTable.createIntColumn("countTrack", 0);
    public static final CommonColumnTable DURATION = CommonColumnTable.createLongColumn("Duration", 0L);
    private int countTracks = 0;
    private float area = 0;
    private float length = 0;
    private long duration = 0;

    /**
     * Leaves every statistic at zero, for use when there is nothing to read.
     */
    public TracksStatistics() {
    }

    public TracksStatistics(Cursor c) {
        // A null or closed cursor leaves all values at zero. Otherwise the cursor must already be
        // positioned on a row.
        if (c != null && !c.isClosed()) {
            this.setCountTracks(getIntByName(c, COUNT_TRACKS.getName()));
            // Area and length are read as float, so values stored as double lose precision here.
            this.setArea(getFloatByName(c, lanviLinDBMetadata.TRACKSH_TABLE.AREA.getName()));
            this.setLength(getFloatByName(c, lanviLinDBMetadata.TRACKSH_TABLE.LENGTH.getName()));
            this.setDuration(getLongByName(c, DURATION.getName()));
        }
    }

    public int getCountTracks() {
        return countTracks;
    }

    public void setCountTracks(int countTracks) {
        this.countTracks = countTracks;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Values are read through the getters, so anything set after construction is what gets
     * formatted. The duration is passed with the METRIC_TIME_PER_HOUR setting.
     */
    public String getTrackStatistics(Context context) {
        // Produces "area, length, time", with each value in the user's chosen units.
        return String.format("%s, %s, %s",
                MetricConverter.getArea(context).toUserSystemStr(getArea()),
                MetricConverter.getLength(context).toUserSystemStr(getLength()),
                MetricConverter.getTimeAsString(context, getDuration(), MetricConverter.METRIC_TIME_PER_HOUR));
    }
}
