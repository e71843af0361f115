/*
 * Room DAO for stored quality test results, found and deleted by device id and test name.
 */
package com.lanvilin.udp_sniffer.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

import com.lanvilin.udp_sniffer.room.entity.QualityTestResult

@Dao
interface QualityTestResultDao {

    @Insert
    fun insert(qualityTestResult: QualityTestResult):Long

    /**
     * LIKE adds no wildcards here, so a plain id matches exactly apart from ASCII case, while % or
     * _ passed in widen the match.
     */
    @Query("SELECT * FROM quality_test_result WHERE device_id LIKE :deviceId ORDER BY device_id ASC")
    fun getTestByDeviceId(deviceId: String): List<QualityTestResult>

    @Delete
    fun delete(qualityTestResult: QualityTestResult)

    @Query("DELETE FROM quality_test_result WHERE device_id LIKE :deviceId AND test_name LIKE :testName")
    fun deleteTestByDeviceId(deviceId: String, testName:String)

}
