/*
 * Declares the minimum an entity hands to storage: its column values and its target table.
 */
package com.alvorix.lanvilin.db.entity;

import android.content.ContentValues;

import com.alvorix.lanvilin.db.helper.TABLES;

/**
 * Root interface for lanviLin entities
 *
 */
public interface GenericEntity
{
    ContentValues getContentValues();

    TABLES getTableEntity();
}
