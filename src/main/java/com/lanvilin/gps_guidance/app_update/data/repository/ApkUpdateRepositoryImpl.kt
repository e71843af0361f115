/*
 * Reads every document of the app-version-update-by-link Firestore collection, maps each to an
 * ApkAppUpdateEntity and hands the first one whose releaseStatus is RELEASE to the listener. The
 * query runs asynchronously. The listener gets one call per check, with null when no document is
 * released or when the query fails.
 */
package com.lanvilin.gps_guidance.app_update.data.repository

import android.util.Log
import com.lanvilin.gps_guidance.app_update.data.entity.ApkAppUpdateEntity
import com.lanvilin.gps_guidance.app_update.domain.repository.ApkUpdateRepository
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.alvorix.lanvilin.util.AppUpdateListener

class ApkUpdateRepositoryImpl(
    val fireStore: FirebaseFirestore
) : ApkUpdateRepository {

    override fun checkAvailableApkUpdate(callback: AppUpdateListener) {
        fireStore.collection("app-version-update-by-link").get()
            .addOnSuccessListener { result ->
                val updateList = mutableListOf<ApkAppUpdateEntity>()
                for (doc in result) {
                    updateList.add(doc.toApkAppUpdateEntity())
                }
                // The query sets no ordering, so when several documents are released, whichever
                // comes first in the result wins.
                val updateInfo = updateList.firstOrNull { it.releaseStatus == "RELEASE" }
                callback.onApkAppUpdateLoad(updateInfo)
            }.addOnFailureListener { exception ->
                callback.onApkAppUpdateLoad(null)
                Log.d(ApkUpdateRepositoryImpl::class.simpleName, "Error getting documents.", exception)
            }
    }

    /**
     * A field absent from the document maps to null, and versionCode is read as a Long and
     * narrowed with toInt.
     */
    private fun DocumentSnapshot.toApkAppUpdateEntity(): ApkAppUpdateEntity {
        return ApkAppUpdateEntity(
            apkLink = getString("apkLink"),
            versionName = getString("versionName"),
            versionCode = getLong("versionCode")?.toInt(),
            releaseNotes = getString("releaseNotes"),
            releaseStatus = getString("releaseStatus")
        )
    }
}
