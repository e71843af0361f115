/*
 * Seven fixed constants that label how a route record came to exist.
 */
package com.alvorix.lanvilin.db.entity.routes

enum class RouteSourceType {
    ORIGINAL,
    DUPLICATED,
    IMPORTED,
    SHIFTED,
    TRAM_LINE,
    TRAM_LINE_DUPLICATED,
    SIDE_OF_FIELD;
}
