/*
 * Room access to the features granted to subscription packages: look one feature up by package and
 * name, list them all, or drop a package's features.
 */
package com.lanvilin.datastore.dao.subscription

import androidx.room.Dao
import androidx.room.Query
import com.lanvilin.datastore.dao.BaseDao
import com.lanvilin.datastore.model.subscription.PackageFeatures

@Dao
abstract class PackageFeaturesDao: BaseDao<PackageFeatures>() {

    @Query("SELECT * FROM ${PackageFeatures.TABLE_NAME}"
        + " WHERE ${PackageFeatures.COLUMN_PACKAGE_ID} =:packageId"
        + " AND ${PackageFeatures.COLUMN_NAME} =:packageFeature")
    /**
     * Returns the matching row or null; under SQL equality a null feature name matches nothing, so
     * it also yields null.
     */
    abstract fun hasFeature(packageId: Int,
                            packageFeature: String?
    ): PackageFeatures?


    @Query("SELECT * FROM ${PackageFeatures.TABLE_NAME}")
    abstract fun getAllFeatures(): List<PackageFeatures>?

    @Query("DELETE FROM ${PackageFeatures.TABLE_NAME}"
        + " WHERE ${PackageFeatures.COLUMN_PACKAGE_ID} =:packageId")
    abstract fun deleteByPackageId(packageId: Int): Int
}
