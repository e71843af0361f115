/*
 * Marks which vehicle or ASB profile create or edit step hit a database insert exception.
 */
package com.lanvilin.dynamic_logger

enum class DBInsertExceptionPoint {
    DB_INSERT_EXCEPTION_EDIT_ASB_PROFILE,
    DB_INSERT_EXCEPTION_EDIT_VEHICLE,
    DB_INSERT_EXCEPTION_CREATE_VEHICLE_WITH_ASB_PROFILE,
    DB_INSERT_EXCEPTION_CREATE_VEHICLE,
    DB_INSERT_EXCEPTION_CREATE_ASB_PROFILE
}
