/*
 * Enumerates three billing package kinds; reordering constants changes their ordinals and
 * comparisons.
 */
package com.alvorix.lanvilin.db.entity.billing

enum class PackageType {
    FREE,
    ADDON,
    PAID
}
