/*
 * Input type choices for a property, stored in the database by ordinal.
 */
package com.alvorix.lanvilin.db.entity.property;

public enum PropertyInputTypes {
    STRING,
    INTEGER,
    FLOAT,
    DATE,
    ENUM,
    BOOLEAN
}
