package com.selrivel.selrivel_sdk.stream.event

/**Data class represent information about IMU data
 * @param pitch, roll, yaw - current pitch, yaw and roll
 * @param gyroPitch, gyroRoll, gyroYaw - current pitch, yaw and roll of gyroscope
 * @param accPitch, accRoll, accYaw - current pitch, yaw and roll of accelerometer
 * */
data class DeviceImuEvent(
    val pitch: Double, val roll: Double, val yaw: Double,
    val gyroPitch: Double, val gyroRoll: Double, val gyroYaw: Double,
    val accPitch: Double, val accRoll: Double, val accYaw: Double
)
