/*
 * Converts package features between the local database model and the sync SDK model by enum name.
 * The reverse direction throws when the name matches no PackageFeature, and it does not carry the
 * uri over.
 */
package com.alvorix.lanvilin.billing

import com.lanvilin.datastore.model.subscription.PackageFeature
import com.lanvilin.datastore.model.subscription.PackageFeatures
import mobi.lanvilin.sync.billingsdk.PackageFeatureSync

fun PackageFeatures.toPackageFeatureSync(): PackageFeatureSync {
    return PackageFeatureSync(this.packageFeature.name, this.uri)
}

fun PackageFeatureSync.toPackageFeatureDb(packageId:Int): PackageFeatures {
    val feature = PackageFeature.valueOf(this.packageFeature)
    return PackageFeatures(
        packageId =  packageId,
        packageFeature = feature
    )
}
