/*
 * Receives test results loaded by QualityTestRepository, on the main thread.
 */
package com.lanvilin.udp_sniffer.repository

import com.lanvilin.udp_sniffer.room.entity.QualityTestResult

interface QualityTestRepositoryListener {
    fun onRecentTestLoad(recentTests: List<QualityTestResult>)
}
