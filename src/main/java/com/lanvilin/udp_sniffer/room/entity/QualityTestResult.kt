/*
 * One quality test outcome, using the same snake_case names for its Room columns and its Gson JSON
 * keys.
 */
package com.lanvilin.udp_sniffer.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

@Entity(tableName = "quality_test_result")
class QualityTestResult(
    @SerializedName("device_id")
    @ColumnInfo(name = "device_id")
    val deviceId: String,
    @SerializedName("test_name")
    @ColumnInfo(name = "test_name")
    val testName: String,
    @SerializedName("test_packet_count")
    @ColumnInfo(name = "test_packet_count")
    val testPacketCount: Int,
    @SerializedName("test_status")
    @ColumnInfo(name = "test_status")
    val testStatus: String?,
    @SerializedName("test_pass")
    @ColumnInfo(name = "test_pass")
    val testPass: Int,
    @SerializedName("test_pass_time")
    @ColumnInfo(name = "test_pass_time")
    val testPassTime: Long,
    @SerializedName("test_value_long")
    @ColumnInfo(name = "test_value_long")
    val testValueLong: Long,
    @ColumnInfo(name = "test_value_string")
    @SerializedName("test_value_string")
    val testValueString: String
) {

    /**
     * Stays null until insert, so SQLite assigns the next row id. It is not a constructor
     * parameter, so a newly built result has no id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Int? = null

}
