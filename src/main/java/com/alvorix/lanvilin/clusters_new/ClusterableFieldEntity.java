/*
 * Field cluster item that also reads an area column. Its title is the name, shortened when long,
 * followed by the area formatted in the user's unit system.
 */
package com.alvorix.lanvilin.clusters_new;

import android.database.Cursor;

import com.alvorix.lanvilin.core.converter.MetricConverter;
import com.alvorix.lanvilin.lanviLinApplication;
import com.vividsolutions.jts.io.ParseException;

public class ClusterableFieldEntity extends ClusterableEntity {
    public static final String AREA = "area";
    private static final int MAX_NAME_LENGTH = 20;

    private final double area;

    public ClusterableFieldEntity(Cursor cursor) throws ParseException {
        super(cursor);
        area = cursor.getDouble(cursor.getColumnIndex(AREA));
    }

    @Override
    public String getTitle() {
        String entityTitle = super.getTitle();
        // A name longer than 20 characters keeps its first 20 plus an ellipsis, so a 25-character
        // name becomes 21 characters, followed by " | " and the area text.
        return (entityTitle.length() > MAX_NAME_LENGTH ? entityTitle.substring(0, MAX_NAME_LENGTH) + "\u2026" : entityTitle) + " | "
                + MetricConverter.getArea(lanviLinApplication.getInstance()).toUserSystemStr(area);
    }

    public double getArea() {
        return area;
    }
}
