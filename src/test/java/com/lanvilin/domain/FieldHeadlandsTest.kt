/*
 * Runs a headland through sign-in, save, listing and deletion under Robolectric. The user is added
 * to StubServer and signed in and synced, and the test waits for the main organization that the
 * sync stores, since the headland is saved under it. A field is inserted and a headland is saved
 * for it through SaveHeadLandUseCase. FieldEditActivity is then opened on that field and its
 * HeadLandFragment is found among nested fragments. The headland is deleted through that
 * fragment's view model. tearDown clears the real-services property and stops Koin.
 */
package com.lanvilin.domain

import android.content.Intent
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.db.helper.entities.OrganizationDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.domain.usecase.headland.SaveHeadLandUseCase
import com.lanvilin.task_manager.fields.FieldEditActivity
import com.lanvilin.task_manager.fields.FieldsActivity
import com.lanvilin.task_manager.fields.field_info.view.headland.HeadLandFragment
import com.lanvilin.task_manager.fields.field_info.view.headland.UserEvent
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.StubServer

/** A headland saved for a field (as the headland editor saves it) is listed on the field's screen, and deleting it there removes it. */
@RunWith(RobolectricTestRunner::class)
class FieldHeadlandsTest {

    @After
    fun tearDown() {
        // The property is set partway through the test, before the activity is built; clearing it
        // keeps later tests from binding real services.
        System.clearProperty("robolectric.bindRealServices")
        GlobalContext.stopKoin()
    }

    @Test
    fun savedHeadlandIsListedOnItsFieldAndDeletedFromThere() {
        // The account added here is the same one signInAndSync signs in with next.
        StubServer.shared().addUser("headlands@example.com", "headlands")
        setDeviceId("tablet-headlands")
        signInAndSync("headlands@example.com", "headlands")
        val app = RuntimeEnvironment.getApplication()
        // the headland is saved under the main organization the first sync stores
        assertTrue(MainLooper.runUntil(15) { OrganizationDBHelper.getMainOrganization(app.contentResolver) != null })
        // A square field from latitude 50.0 to 50.01 and longitude 30.0 to 30.01; the returned id
        // is narrowed to Int for the field and headland calls.
        val fieldId = FieldDBHelper.insert(app.contentResolver, "Headland field", "", -1, FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1).toInt()
        // JTS coordinates put longitude first, so Coordinate(30.0, 50.0) is the field corner
        // LatLng(50.0, 30.0).
        val geometry = GeometryFactory()
        // a strip along the field's south side: the headland line and the perimeter part it closes on
        val line = geometry.createLineString(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.0, 50.001),
            Coordinate(30.01, 50.001), Coordinate(30.01, 50.0)))
        // The edge runs from the line's last point back to its first, closing the strip along
        // latitude 50.0.
        val edge = geometry.createLineString(arrayOf(Coordinate(30.01, 50.0), Coordinate(30.0, 50.0)))
        val saved = runBlocking {
            // -1 as id marks a headland not yet stored; the id returned by the use case is kept in
            // saved for the delete and the lookup.
            GlobalContext.get().get<SaveHeadLandUseCase>()(FieldHeadLand(-1, "North headland", "", null, HeadLandType.SIDE_LINE,
                TraverseDirection.ASCENDING, 0.0, fieldId, line, edge)).getOrThrow()
        }

        // Set only now, after the save, so it applies to the activity built next.
        System.setProperty("robolectric.bindRealServices", "true") // the field's info binds the app's upload service
        val screen = Robolectric.buildActivity(FieldEditActivity::class.java,
            Intent(app, FieldEditActivity::class.java).putExtra(FieldsActivity.EXTRA_FIELD_ID, fieldId)).setup().get()
        var list: HeadLandFragment? = null
        // Each poll searches the children of the activity's fragments again, because the list
        // fragment is nested and may not exist yet.
        assertTrue(MainLooper.runUntil(15) {
            list = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<HeadLandFragment>().firstOrNull()
            list?.viewModel?.headlandListState?.value?.headlands?.isNotEmpty() == true
        })
        assertEquals(listOf("North headland"), list!!.viewModel.headlandListState.value.headlands.map { it.name })

        // Deletes through the same view model that lists the headland, using the id returned by
        // the save.
        list!!.viewModel.onUserEvent(UserEvent.DeleteHeadland(saved))
        assertTrue(MainLooper.runUntil(15) { list!!.viewModel.headlandListState.value.headlands.isEmpty() })
        // The row is gone from the headlands table, not only from the list shown.
        assertNull(DBHelper.FIELD_HEAD_LANDS_DB_HELPER.getEntity(app.contentResolver, saved))
    }
}
