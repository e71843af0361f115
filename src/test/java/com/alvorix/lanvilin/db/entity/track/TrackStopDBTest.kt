package com.alvorix.lanvilin.db.entity.track

import com.alvorix.lanvilin.db.helper.DBHelper
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A track stop saved through TrackStopDBHelper, as the track recorder saves one, is read back from the
 * stop table.
 */
@RunWith(RobolectricTestRunner::class)
class TrackStopDBTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun savedStopIsReadBackFromTheStopTable() {
        val cr = RuntimeEnvironment.getApplication().contentResolver
        val stop = TrackStopEntity().apply {
            startTime = Date(1_000L)
            endTime = Date(61_000L)
            duration = 60_000L
        }
        val id = DBHelper.TRACK_STOP_DB_HELPER.insert(cr, stop)

        assertEquals(60_000L, DBHelper.TRACK_STOP_DB_HELPER.getEntity(cr, id)?.duration)
    }
}
