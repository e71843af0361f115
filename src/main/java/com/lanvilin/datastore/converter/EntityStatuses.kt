/*
 * Pairs each entity status with an integer code; temporary states start at 101.
 */
package com.lanvilin.datastore.converter

/**
 * Поддерживаемые статусы
 */
enum class EntityStatuses(val statusCode: Int) {
    OK(0),
    DELETED(1),
    MODIFIED(2),
    TEMP(101),
    TEMP_MODIFIED(102),
    SAVING(103)
}
