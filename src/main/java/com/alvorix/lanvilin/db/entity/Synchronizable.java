/*
 * Declares what a syncable entity provides: its type, a URI identity, and fillFoData and
 * fillMoData conversions between database and document form.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentResolver;

import com.alvorix.lanvilin.enums.UniformEntityType;

public interface Synchronizable
{
    @Deprecated
    boolean isHandbookEntity();

    UniformEntityType getUniformEntityType();

    String getUri();

    void setUri(String uuid);

    boolean fillFoData(ContentResolver contentResolver);

    boolean fillMoData(ContentResolver contentResolver);
}
