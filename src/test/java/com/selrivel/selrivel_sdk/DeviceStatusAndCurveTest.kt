package com.selrivel.selrivel_sdk

import com.selrivel.selrivel_sdk.data.device.dto.asb.AsbAbCurveWrapperDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.EcuDto
import com.selrivel.selrivel_sdk.data.device.dto.asb.asExternalModel
import com.selrivel.selrivel_sdk.model.Point
import com.selrivel.selrivel_sdk.model.asAsbDeviceDto
import com.selrivel.selrivel_sdk.status_bit.StatusFlags
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The device SDK's two ends of a device exchange: decoding a status word into flags, and an AB
 * curve going out as the ASB's JSON and coming back as points.
 */
class DeviceStatusAndCurveTest {

    @Test
    fun l2StatusWordDecodesIntoFlags() {
        // bit 3 = battery present, bit 21 = base streaming corrections
        val l2 = StatusFlags("00200008").L2()

        assertTrue(l2.isBatterySupport())
        assertTrue(l2.isBaseStationStreaming())
        assertFalse(l2.getSatelliteStatus())
        assertFalse(l2.isLoraSupport())
        assertEquals(true, l2.getFlagDescriptions()["HW_BAT_OK_BIT"])
    }

    @Test
    fun abCurveGoesOutAsAsbJsonAndComesBackAsPoints() {
        val points = listOf(
            Point(latitude = 50.45, longitude = 30.52, speedLimit = 12),
            Point(latitude = 50.46, longitude = 30.53, isLastPoint = true),
        )

        val json = Json
        val text = json.encodeToString(EcuDto.serializer(AsbAbCurveWrapperDto.serializer()), points.asAsbDeviceDto())

        assertTrue(text, text.startsWith("{\"ECU\":{\"ab_curve\":{\"path\":[{\"lat\":50.45,\"lon\":30.52"))
        assertTrue(text, text.contains("\"disengage\":true"))

        val back = json.decodeFromString(EcuDto.serializer(AsbAbCurveWrapperDto.serializer()), text)
        assertEquals(points, back.nesting.asExternalModel())
    }
}
