package com.dorbetec.core

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import com.dorbetec.components.ViewMatrixManager
import com.dorbetec.geom.FieldCoordinatesConverter
import com.dorbetec.ray_marching.RayMarchingConverter
import com.dorbetec.scene_objects.common.Grid
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A tap on the field map, followed the way the renderer resolves it (no GL drawing is looked at): the
 * camera state goes into the view matrices, the tap is cast as a ray onto the map plane (the grid when
 * no field polygon is drawn), and the hit is turned back into field coordinates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapTapTest {

    @Test
    fun tapsReportTheFieldPointUnderThemWhateverTheCameraTilt() {
        // a field whose longer side is 400 units spans 2 GL units: one unit is 0.005
        val scale = 0.005f
        val view = ViewMatrixManager()
        view.setupProjectionMatrix(1000f / 500f)
        val grid = Grid(view, Color(0xFF808080)).apply { initProgram() }
        fun tap(x: Float, y: Float): Pair<Double, Double> {
            var hit: Pair<Float, Float>? = null
            RayMarchingConverter(grid, view, 1000 to 500).getOpenGlCoordinates(Offset(x, y)) { hit = it }
            return FieldCoordinatesConverter(0.0, 0.0, scale.toDouble())
                .inverseConvert(hit!!.first.toDouble(), hit!!.second.toDouble())
        }

        // camera over field point (20, -10), looking down from one GL unit: the middle of the view
        // is that point, the bottom edge is tan(22.5°) GL units nearer the bottom of the field
        view.setCameraParameters(CameraState(cameraPosition = 20f to -10f, fieldScale = scale))
        val (lat, lng) = tap(500f, 250f)
        assertEquals(-10.0, lat, 0.01)
        assertEquals(20.0, lng, 0.01)
        assertEquals(-10.0 - Math.tan(Math.toRadians(22.5)) / scale, tap(500f, 500f).first, 0.05)

        // tilted 60°, the camera looks at the same point from behind
        view.setCameraParameters(CameraState(cameraPosition = 20f to -10f, fieldScale = scale, tilt = 60f))
        val (tiltedLat, tiltedLng) = tap(500f, 250f)
        assertEquals(-10.0, tiltedLat, 0.01)
        assertEquals(20.0, tiltedLng, 0.01)
    }
}
