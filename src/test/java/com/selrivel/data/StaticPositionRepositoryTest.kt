package com.selrivel.data

import android.app.Application
import com.selrivel.data.model.StaticPosition
import com.selrivel.data.repository.SelrivelDataFactory
import com.selrivel.data.repository.StaticPositionRepository
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A static base position saved through the data factory's repository lands in the Room database
 * (selrivel.db, the build's generated SelrivelDatabase_Impl) and reads back by its new id.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaticPositionRepositoryTest {

    @Test
    fun savedPositionReadsBackById() = runBlocking {
        SelrivelDataFactory.initContext(RuntimeEnvironment.getApplication())
        val repository = SelrivelDataFactory.create<StaticPositionRepository>()
        val position = StaticPosition(
            name = "Base 1", date = Date(1_700_000_000_000L),
            latitude = 50.45, longitude = 30.52, altitude = 170.5,
        )

        val id = repository.save(position).getOrThrow()

        assertEquals(position.copy(id = id.toInt()), repository.getById(id.toInt()).getOrThrow())
    }
}
