/*
 * Models a fixed set of five column types, each pairing a type name with a default value held as a
 * string.
 */
package com.lanvilin.datastore

sealed class ColumnTypes(
    private val baseDefValue: String,
    val name: String
) {

    data class ColumnLong(override val defValue: String = "0"): ColumnTypes(defValue, "LONG")
    data class ColumnInteger(override val defValue: String = "0"): ColumnTypes(defValue, "INTEGER")
    data class ColumnReal(override val defValue: String = "0"): ColumnTypes(defValue, "REAL")
    data class ColumnText(override val defValue: String = ""): ColumnTypes(defValue, "TEXT")
    /**
     * The default is the four-letter text "null", not a Kotlin null.
     */
    data class ColumnBlob(override val defValue: String = "null"): ColumnTypes(defValue, "BLOB")

    /**
     * Each subclass overrides this with the same value it passes to the base constructor.
     */
    open val defValue: String
        get() = baseDefValue
}
