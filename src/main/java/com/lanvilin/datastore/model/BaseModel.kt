/*
 * Makes each model state the name of its table.
 */
package com.lanvilin.datastore.model

interface BaseModel {
    val tableName: String
}
