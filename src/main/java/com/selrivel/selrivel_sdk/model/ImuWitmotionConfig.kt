/*
 * Holds IMU settings: kFilter, band, data frequency and accelerometer filter.
 */
package com.selrivel.selrivel_sdk.model

data class ImuWitmotionConfig(
    val kFilter: Int,
    val band: WitmotionBand,
    val dataFrequency: WitmotionFrequency,
    val accelerometerFilter: Int
)
