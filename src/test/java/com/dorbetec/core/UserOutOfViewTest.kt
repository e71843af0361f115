package com.dorbetec.core

import android.app.Application
import android.graphics.RectF
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.GLLocation
import com.dorbetec.composable.MapColors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The field map's "where am I" report, followed through the renderer (no GL drawing is looked at):
 * panning the camera away from the driver tells the map the driver is out of view, which way and how far.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UserOutOfViewTest {

    @Test
    fun panningAwayReportsTheDriverOutOfViewWithDirectionAndDistance() {
        val grey = Color(0xFF808080)
        // a 400 x 200 field: its longer side spans 2 GL units, one GL unit is 200 field units
        val renderer = FieldRendererImpl(RuntimeEnvironment.getApplication(), MapColors(grey, grey, grey, grey, grey),
            listOf(-200.0 to -100.0, 200.0 to -100.0, 200.0 to 100.0, -200.0 to 100.0), RectF(-200f, -100f, 200f, 100f))
        val reports = mutableListOf<Triple<Boolean, Pair<Double, Double>, Double>>()
        renderer.setUserOutOfBoundsCallback { inside, direction, distance -> reports += Triple(inside, direction, distance) }
        renderer.onSurfaceChanged(null, 1000, 500)

        renderer.updateUserLocation(GLLocation(0.0 to 0.0))
        assertTrue(reports.last().first)

        // a drag of 100 moves the camera 200 field units (one GL unit) east of the driver
        renderer.changeCameraCenterPosition(100f, 0f)
        val (inside, direction, distance) = reports.last()
        assertFalse(inside)
        // west, back towards the driver
        assertEquals(-1.0, direction.first, 1e-3)
        assertEquals(0.0, direction.second, 0.05)
        assertEquals(200.0, distance, 1.0)
    }
}
