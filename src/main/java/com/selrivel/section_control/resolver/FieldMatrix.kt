/*
 * Keeps a rows-by-columns grid of section types as raw bytes, one ByteArray per row. Single-cell
 * reads and writes check coordinates first: writes outside the grid are ignored and reads return
 * UNKNOWN. setValues fills a rectangle while holding the write lock. A default grid starts as zero
 * bytes, which read back as OUT_OF_FIELD. Equality and hashing use the dimensions and the full
 * byte content.
 */
package com.selrivel.section_control.resolver

import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.utils.saveArrayToBinary
import java.io.File
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.write

/**
 * Bounds checks use rows and columns, so a supplied array is expected to have rows rows of columns
 * bytes each.
 */
class FieldMatrix(
    val rows: Int,
    val columns: Int,
    private val array: Array<ByteArray> = Array(rows) { ByteArray(columns) },
) {
    private val lock = ReentrantReadWriteLock()

    fun setValue(row: Int, column: Int, type: SectionType) {
        if (row.isOutOfIndices(column)) return
        array[row][column] = type.value
    }

    // The start corner must be a valid cell; rowTo and columnTo are exclusive and may equal rows and
    // columns: (0, 4, 0, 4) fills a 4x4 block.
    fun setValues(rowFrom: Int, rowTo: Int, columnFrom: Int, columnTo: Int, type: SectionType) {
        if (rowFrom.isOutOfIndices(columnFrom)) return
        // When rowTo is at or below rowFrom, the loop runs zero times and nothing changes.
        if (rowTo < 0 || rowTo > rows || columnTo < 0 || columnTo > columns) return
        lock.write {
            for (i in rowFrom until rowTo) {
                array[i].fill(type.value, columnFrom, columnTo)
            }
        }
    }

    fun getAndSetValue(row: Int, column: Int, type: SectionType): SectionType {
        if (row.isOutOfIndices(column)) return SectionType.UNKNOWN
        // Inside apply, this still holds the old byte after the store. A CULTIVATED_FIELD cell set
        // to OUT_OF_FIELD therefore returns CULTIVATED_FIELD.
        array[row][column].apply {
            array[row][column] = type.value
            return SectionType.fromByte(this)
        }
    }

    fun getValue(row: Int, column: Int): SectionType {
        if (row.isOutOfIndices(column)) return SectionType.UNKNOWN
        return SectionType.fromByte(array[row][column])
    }

    fun saveMatrix(file: File) {
        saveArrayToBinary(array, file)
    }

    fun printArray(size: Int = 0) {
        // Rows print in reverse order, so row 0 appears last. With 10 rows and size 3, rows 9, 8
        // and 7 print, each cut to its first 3 columns.
        array.reversed().take(if (size == 0) array.size else size).forEach {
            println(it.take(if (size == 0) it.size else size).joinToString(separator = " "))
        }
    }

    // The receiver is the row index.
    private fun Int.isOutOfIndices(column: Int) =
        this < 0 || this >= rows || column < 0 || column >= columns

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FieldMatrix) return false
        if (rows != other.rows) return false
        if (columns != other.columns) return false
        // contentDeepEquals compares the bytes in each row, not array identity.
        if (!array.contentDeepEquals(other.array)) return false
        return true
    }

    override fun hashCode(): Int {
        var result = rows
        result = 31 * result + columns
        // This uses the same content-based view as equals, so equal matrices hash alike.
        result = 31 * result + array.contentDeepHashCode()
        return result
    }
}
