package com.alvorix.lanvilin.db.entity.vehicle

import com.alvorix.lanvilin.db.helper.entities.VehicleDBHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A vehicle's colour saved into the app's database is read back with its six rgb digits, also when
 * its alpha byte is below 0x10.
 */
@RunWith(RobolectricTestRunner::class)
class RbVehicleColorTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun savedColourIsReadBackWithAllItsDigits() {
        val cr = RuntimeEnvironment.getApplication().contentResolver
        val vehicle = RbVehicleEntity().apply {
            name = "Tractor 7"
            colorStr = "#0A336699"
        }
        val id = VehicleDBHelper.saveRbVehicle(cr, vehicle)

        assertEquals("#336699", VehicleDBHelper.getRbVehicleByFoId(cr, id)?.colorStr)
    }
}
