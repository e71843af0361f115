/*
 * Defines a deprecated Room row for table quality_test_result recording one named test run for a
 * device: packet count, pass flag and time, and measured values.
 */
package com.selrivel.device.controller.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * testStatus is the only nullable column; an id left at 0 gets a generated key on insert.
 */
@Deprecated("")
@Entity(tableName = "quality_test_result")
class QualityTestResult(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    val deviceId: String,
    val testName: String,
    val testPacketCount: Int,
    val testStatus: String?,
    val testPass: Int,
    val testPassTime: Long,
    val testValueLong: Long,
    val testValueString: String,
)
