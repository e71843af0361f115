/*
 * Enumerates six attachment file-name prefix kinds; ordinals follow declaration order.
 */
package com.alvorix.lanvilin.db.entity.attachment

enum class FileNamesPrefix {
    LINE,
    BUFFER,
    HEAD_LAND,
    TRAM_LINE,
    ROUTE,
    MATRIX_FILE
}
