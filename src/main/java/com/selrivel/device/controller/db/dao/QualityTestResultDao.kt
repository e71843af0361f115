/*
 * Room DAO for quality test results per device, where insertOrUpdateTestResult replaces earlier
 * results of the same test on a device.
 */
package com.selrivel.device.controller.db.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.selrivel.device.controller.db.entity.QualityTestResult
import kotlinx.coroutines.flow.Flow

/**
 * @deprecated Not use it!
 */
@Deprecated("")
@Dao
interface QualityTestResultDao : BaseDao<QualityTestResult> {

    @Query("SELECT * FROM quality_test_result WHERE deviceId = :deviceId")
    fun getTestByDeviceId(deviceId: String): Flow<List<QualityTestResult>>

    @Query("DELETE FROM quality_test_result WHERE deviceId = :deviceId AND testName = :testName")
    suspend fun deleteTestByDeviceId(deviceId: String, testName: String)

    /**
     * The deviceId argument, not the field inside testResult, picks which rows are deleted; the
     * transaction keeps observers from seeing the gap.
     */
    @Transaction
    suspend fun insertOrUpdateTestResult(deviceId: String, testResult: QualityTestResult) {
        deleteTestByDeviceId(deviceId, testResult.testName)
        insert(testResult)
    }
}
