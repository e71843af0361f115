package com.alvorix.lanvilin.db.entity.property;

/**
 * Groups of entity types; name() is the value of the entity types' entity_type_code column.
 */
public enum EntityTypeCode {
    FIELD_OPERATION,
    MATERIAL,
    POI
}
