/*
 * Room row linking a package id to one PackageFeature enum value; packageId has no default, so
 * every row must name its package.
 */
package com.lanvilin.datastore.model.subscription

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = PackageFeatures.TABLE_NAME)
data class PackageFeatures(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val uri: String = "",
    val packageId: Int,
    val packageFeature: PackageFeature = PackageFeature.AB_STRAIGHT,
) {
    companion object {
        const val TABLE_NAME = "package_features"
        const val COLUMN_PACKAGE_ID = "package_id"
        const val COLUMN_NAME = "package_feature"
    }
}
