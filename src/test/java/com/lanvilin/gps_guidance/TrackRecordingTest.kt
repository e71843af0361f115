package com.lanvilin.gps_guidance

import android.app.Activity
import android.content.ContentValues
import android.widget.ListView
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.location.LocationProvider
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.maps.model.section_control.NavigationSectionControl
import com.lanvilin.gps_guidance.maps.model.section_control.SectionBuilder
import com.lanvilin.gps_guidance.maps.model.section_control.SectionState
import com.lanvilin.gps_guidance.presenter.SavedTrackPresenterImpl
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsAdapter
import com.lanvilin.gps_guidance.presenter.adapters.track.FieldsLoader
import com.lanvilin.gps_guidance.recorder.TrackRecorderService
import com.lanvilin.gps_guidance.ui.track.SavedTrackModel_
import com.lanvilin.gps_guidance.ui.track.adapter.SavedTrackModelGrid_
import com.lanvilin.gps_guidance.ui.track.adapter.SavedTrackModelList_
import com.lanvilin.gps_guidance.ui.track.settings.SavedTrackSettings
import com.lanvilin.testing.MainLooper
import com.vividsolutions.jts.geom.Coordinate
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * A track recorded as the guidance screen starts it: the recorder service (started as Android starts
 * it) takes fixes from the location service, whose demo source is an NMEA device on this machine; the
 * save the screen sends stores the track.
 */
@RunWith(RobolectricTestRunner::class)
class TrackRecordingTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun neighbouringSectionsOfOneStateAreMergedWithTheirOwnRate() {
        val merged = object : SectionBuilder() {
            fun merge(sections: List<NavigationSectionControl>) = getMargetSections(sections)
        }.merge(listOf(
            NavigationSectionControl(1, SectionState.ON, 2.0, 3.0),
            NavigationSectionControl(2, SectionState.ON, 2.0, 3.0),
            NavigationSectionControl(3, SectionState.OFF_AUTOMATIC, 5.0, 3.0)))
        assertEquals(listOf(NavigationSectionControl(1, SectionState.ON, 2.0, 6.0),
            NavigationSectionControl(2, SectionState.OFF_AUTOMATIC, 5.0, 3.0)), merged)
    }

    @Test
    fun aTrackRecordedFromTheDemoDeviceIsSaved() {
        val app = RuntimeEnvironment.getApplication()
        NmeaDevice().use { device ->
            lanviLinSettings.setPref("wifi_device_ip", "127.0.0.1")
            lanviLinSettings.setPref("wifi_device_port", device.port.toString())
            lanviLinSettings.setProviderType(LocationProvider.ProviderType.DEMO)
            // the field operation "Other", as the handbook sync brings it: a track with no chosen
            // operation is saved under it
            app.contentResolver.insert(TABLES.ENTITY_TYPES.uri, ContentValues().apply {
                put("entity_type_code", "FIELD_OPERATION")
                put("entity_type_name", "Other")
                put("entity_type_color", "#808080")
            })

            TrackRecorderService.startNewTrackRecording(app, 12.0, -1L, -1L, -1L, -1L, -1L, -1L, 0.0, 0.0,
                false, "Demo", false, false, null, Pair("", emptyList<Int>()), -1, -1)
            val recorder = Robolectric.buildService(TrackRecorderService::class.java, startedService(TrackRecorderService::class.java.name))
                .create().startCommand(0, 1)
            // the recorder's autosteer part, made with it, has its own voice
            val autosteerVoice = ShadowTextToSpeech.getLastTextToSpeechInstance()
            // the recorder asked for fixes: Android starts the location service
            val locations = Robolectric.buildService(LocationService::class.java, startedService(LocationService::class.java.name))
                .create().startCommand(0, 1)

            assertTrue("no fix from the demo device", MainLooper.runUntil(20) { device.sent > 30 && LocationService.getLastKnownLocation() != null })
            DataHub.receiveSaveTrack("Demo pass")
            assertTrue("the track was not saved", MainLooper.runUntil(20) {
                DBHelper.TRACK_DB_HELPER.getEntityList(app.contentResolver).any { it.name == "Demo pass" }
            })
            val track = DBHelper.TRACK_DB_HELPER.getEntityList(app.contentResolver).first { it.name == "Demo pass" }
            assertTrue("length " + track.length, track.length > 10)
            // with the track saved and nothing left to record, the recorder service stops itself
            assertTrue(MainLooper.runUntil(5) { shadowOf(recorder.get()).isStoppedBySelf })
            recorder.destroy()
            assertTrue("the autosteer part was not destroyed with the recorder", shadowOf(autosteerVoice).isShutdown)
            locations.destroy()
        }
    }

    @Test
    fun aSavedTrackRowResetForReuseIsEmpty() {
        val row = SavedTrackModel_().id("track").trackName("Demo pass (1 km)").trackDate("01 Jan - 10:00")
        row.reset()
        assertEquals(SavedTrackModel_().id("track"), row)
        assertEquals("", SavedTrackModelGrid_().trackName("Demo pass").reset().trackName())
        assertEquals("", SavedTrackModelList_().trackName("Demo pass").reset().trackName())
    }

    /** The saved-track list deletes the track the user agreed to delete, though another track is chosen before the deletion runs. */
    @Test
    fun theTrackAgreedToIsDeletedThoughAnotherIsChosenBeforeTheDeletionRuns() {
        val app = RuntimeEnvironment.getApplication()
        val fieldId = northField()
        val (first, second) = listOf("First pass", "Second pass").map { trackName ->
            DBHelper.TRACK_DB_HELPER.insert(app.contentResolver, TrackEntity().apply {
                name = trackName
                track = SpatialUtils.newLineString(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.01, 50.0)))
            }).toInt()
        }
        // the presenter as the saved-track dialog makes it; the database thread is still busy
        val presenter = SavedTrackPresenterImpl(fieldId, -1L, app.contentResolver, SavedTrackSettings(app))
        val dbBusy = CountDownLatch(1)
        DBHelper.DB_SCHEDULER.scheduleDirect { dbBusy.await() }
        presenter.setSelectedTrackId(first)
        presenter.deleteTrack()
        presenter.setSelectedTrackId(second)
        dbBusy.countDown()
        val dbDone = CountDownLatch(1)
        DBHelper.DB_SCHEDULER.scheduleDirect { dbDone.countDown() }
        assertTrue(dbDone.await(10, TimeUnit.SECONDS))
        assertEquals(listOf("Second pass"), DBHelper.TRACK_DB_HELPER.getEntityList(app.contentResolver).map { it.name })
    }

    /** A row of the guidance field list shows the field's area. */
    @Test
    fun aFieldRowShowsTheFieldsArea() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = DBHelper.FIELD_DB_HELPER.getEntity(activity.contentResolver, northField())
        val row = FieldsAdapter(activity, FieldsLoader(listOf(field), false)).getView(0, null, ListView(activity))
        assertEquals(" " + MetricConverter.getArea(activity).toUserSystemStr(field.area), row.findViewById<TextView>(R.id.tv_field_area).text.toString())
    }

    /** A row of the guidance field list of a field with no crop shows the no-data word. */
    @Test
    fun aFieldRowOfAFieldWithNoCropSaysSo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = DBHelper.FIELD_DB_HELPER.getEntity(activity.contentResolver, northField())
        val row = FieldsAdapter(activity, FieldsLoader(listOf(field), false)).getView(0, null, ListView(activity))
        assertEquals(" Culture no data", row.findViewById<TextView>(R.id.tv_field_crop).text.toString())
    }

    private fun northField() = FieldDBHelper.insert(RuntimeEnvironment.getApplication().contentResolver, "North field", "", -1,
        FieldEntity.GeometrySource.MANUAL, listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1)
}
