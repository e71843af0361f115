/*
 * Saves and loads a device's quality test results in the Room database on an IO coroutine scope.
 * Loaded results go back to the listener on the main thread. Because of SupervisorJob, a failing
 * job does not cancel the scope or later jobs.
 */
package com.lanvilin.udp_sniffer.repository

import android.content.Context
import android.util.Log

import com.lanvilin.udp_sniffer.room.L2Database
import com.lanvilin.udp_sniffer.room.entity.QualityTestResult

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QualityTestRepository(val listener: QualityTestRepositoryListener) {
    private val coroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun insertOrUpdateTestResult(context: Context, deviceId: String, testResults: List<QualityTestResult>) {
        coroutineScope.launch {
            val db = L2Database.getInstance(context).qualityTestResultDao()
            // For each result, deleteTestByDeviceId is called with the device and that result's
            // testName, then the result is inserted. An empty list does nothing.
            for (result in testResults) {
                db.deleteTestByDeviceId(deviceId, result.testName)
                Log.d("insertOrUpdateTest", "${db.insert(result)}")
            }
        }
    }

    fun loadTestsByDeviceId(context: Context, deviceId: String) {
        coroutineScope.launch {
            val db = L2Database.getInstance(context).qualityTestResultDao()
            val recentTests = db.getTestByDeviceId(deviceId)
            // The switch to Main means listener callbacks can touch UI state.
            withContext(Dispatchers.Main) {
                listener.onRecentTestLoad(recentTests)
            }
        }
    }
}
