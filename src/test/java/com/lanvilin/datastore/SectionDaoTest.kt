package com.lanvilin.datastore

import android.app.Application
import com.lanvilin.datastore.converter.EntityStatuses
import com.lanvilin.datastore.model.section.Section
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Implement sections in the app's Room database (SelriVelSpatiaDatabase and its SectionDao impl), as
 * the section repository saves a new set: the vehicle's old sections are flagged deleted, the new set
 * is inserted, and only live sections of that vehicle read back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SectionDaoTest {

    @Test
    fun newSectionSetReplacesTheVehiclesOldOne() {
        val dao = SelriVelSpatiaDatabase.getInstance(RuntimeEnvironment.getApplication()).sectionDao()
        dao.insertAll(listOf(
            Section(uri = "sec-7-1", orgId = 3, vehicleId = 7, sectionNumber = 1, sectionWidth = 3.0),
            Section(uri = "sec-7-2", orgId = 3, vehicleId = 7, sectionNumber = 2, sectionWidth = 3.0),
            Section(uri = "sec-8-1", orgId = 3, vehicleId = 8, sectionNumber = 1, sectionWidth = 6.0),
        ))
        val old = dao.getSectionsByVehicle(7)
        assertEquals(listOf("sec-7-1", "sec-7-2"), old.map { it.uri })

        dao.updateForDelete(7)
        val newId = dao.insert(Section(uri = "sec-7-new", orgId = 3, vehicleId = 7, sectionNumber = 1,
            sectionWidth = 4.5, valueRate = 120.0, disablePercentage = 40, disableDistance = 1.5)).toInt()

        val saved = dao.getById(newId)
        assertEquals(listOf(saved), dao.getSectionsByVehicle(7))
        assertEquals(Section(newId, "sec-7-new", 3, 7, 1, 4.5, 120.0, 40, 1.5), saved)
        assertEquals(EntityStatuses.DELETED.statusCode, dao.getSectionByUri("sec-7-1")!!.status)
        assertEquals(listOf("sec-8-1"), dao.getSectionsByVehicle(8).map { it.uri })
        // the document sync finds rows by their uri
        assertEquals(newId, dao.getIdByUri(Section.TABLE_NAME, "sec-7-new"))
        assertTrue(dao.deleteById(old[0].id) == 1 && dao.getSectionByUri("sec-7-1") == null)
    }
}
