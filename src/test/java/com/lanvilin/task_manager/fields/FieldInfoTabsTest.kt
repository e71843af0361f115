/*
 * Opens the info panel of the field signInWithAField creates, at a chosen tab, and drives four
 * cases. The crop history tab adds an entry through its dialog; the routes tab creates a route by
 * hand on a map; the layers tab renames a stored layer in its editor. The fourth case composes the
 * tram line and headland items on their own to check lengths in a chosen unit. Activities a tab
 * starts are rebuilt from the recorded intents, and their results are handed back with
 * receiveResult so the tab lists the change. The private helpers at the end type into Compose
 * fields, tap views, find maps and search lists; every wait polls MainLooper.runUntil.
 */
package com.lanvilin.task_manager.fields

import android.app.Activity
import android.content.ContentValues
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.lanvilin.domain.entity.layer.FieldLayerData
import com.lanvilin.domain.entity.layer.FieldMapLayerEntity
import com.lanvilin.domain.repository.layer.FieldMapLayerRepository
import com.lanvilin.task_manager.prescription_map.edit.FieldMapLayerEditActivity
import com.lanvilin.datastore.model.subscription.PackageFeature
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import androidx.recyclerview.widget.RecyclerView
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.entity.crop_rotation.FieldCropHistoryDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonDBHelper
import com.alvorix.lanvilin.db.entity.crop_rotation.SeasonsEntity
import com.alvorix.lanvilin.db.entity.routes.RouteEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.db.helper.entities.CropDBHelper
import com.alvorix.lanvilin.objects.response.CropEntity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.headland.FieldHeadLand
import com.lanvilin.domain.entity.headland.HeadLandType
import com.lanvilin.domain.entity.headland.TraverseDirection
import com.lanvilin.gps_guidance.domain.usecase.tramline.FieldTramLine
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.GeometryFactory
import com.lanvilin.task_manager.fields.field_info.view.CropHistoryFragment
import com.lanvilin.task_manager.fields.field_info.view.headland.HeadLandListItem
import com.lanvilin.task_manager.fields.field_info.view.tramline.TramlLinesList
import com.lanvilin.task_manager.fields.field_side.ManualRouteCreationActivity
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.click
import com.lanvilin.testing.find
import com.lanvilin.testing.semantics
import com.lanvilin.testing.shows
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.util.Calendar
import kotlin.math.abs

/** The tabs of a field's info panel, reached as the field list opens a field (FieldEditActivity with its id). */
@RunWith(RobolectricTestRunner::class)
class FieldInfoTabsTest {

    companion object {
        private const val EMAIL = "field-tabs@example.com"
        private const val PASSWORD = "fields"

        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
        }
    }

    /** The converters are static and outlive this test's app: back to the default units for the next test. */
    @After
    fun tearDown() {
        val app = RuntimeEnvironment.getApplication()
        app.contentResolver.delete(TABLES.MEASURE_UNITS_SETTINGS.uri, null, null)
        MetricConverter.reloadConverter(app)
        // setActiveFeatures is called with the e-mail and no features, which takes back what
        // activate turned on in the paid-feature tests.
        StubServer.shared().setActiveFeatures(EMAIL)
        // System properties last for the whole JVM, so this one is cleared before the next test
        // runs.
        System.clearProperty("robolectric.bindRealServices")
        stopKoin()
    }

    @Test
    fun cropHistoryAddsAnEntryAndListsIt() {
        val fieldId = signInWithAField(EMAIL, PASSWORD)
        val cr = RuntimeEnvironment.getApplication().contentResolver
        // The season and crop handbooks come with the organization's sync.
        val year = Calendar.getInstance().let { if (it[Calendar.MONTH] < Calendar.FEBRUARY) it[Calendar.YEAR] - 1 else it[Calendar.YEAR] }
        SeasonDBHelper.SEASON_DB_HELPER.insert(cr, SeasonsEntity(-1, year.toString()))
        CropDBHelper.saveCrop(cr, CropEntity().apply { name = "Barley" })

        // Tab index 3 is the crop history tab, which the cast enforces.
        val tab = openTab(fieldId, 3) as CropHistoryFragment
        tab.requireView().findViewById<View>(R.id.btn_add_new).performClick()
        assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // pick chooses the first row of each drop-down; the asserts below expect that row to be
        // the crop inserted above.
        pick(dialog.findViewById(R.id.tv_period)!!)
        pick(dialog.findViewById(R.id.tv_crop)!!)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        assertTrue(MainLooper.runUntil(15) { !dialog.isShowing })
        // Checked in the database first, then in the list, which fills in on its own schedule.
        val saved = FieldCropHistoryDBHelper.FIELD_CROP_HISTORY_DB_HELPER.getHistoryByField(cr, fieldId)
        assertEquals(listOf("Barley"), saved.map { it.cropName })
        assertTrue(MainLooper.runUntil(15) { listed(tab.requireView().findViewById(R.id.rv_crop_history_list), "Barley") })
    }

    @Test
    @Config(qualifiers = "xxhdpi") // a phone's pixels: the maps fit the field with 100 px padding
    fun routesTabCreatesARouteByHandAlongTheFieldsSidesAndListsIt() {
        val fieldId = signInWithAField(EMAIL, PASSWORD)
        activate(EMAIL, "AB_FROM_FIELD_SIDE", PackageFeature.AB_FROM_FIELD_SIDE) // a route from a field's side is a paid feature
        val tab = openTab(fieldId, 2)
        click(tab.requireView(), string(R.string.button_add_new_item))
        // The intent the tab started is kept, so the same request can be answered with
        // receiveResult further down.
        val intent = started(tab, ManualRouteCreationActivity::class.java)
        val creator = Robolectric.buildActivity(ManualRouteCreationActivity::class.java, intent).setup().get()
        // A first route by hand opens with a guide, which the user skips.
        assertTrue(MainLooper.runUntil(15) { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The guide is a dialog in its own window, so the skip button is searched under that
        // window's decor view.
        click(ShadowDialog.getLatestDialog().window!!.decorView, string(R.string.common_skip))
        val screen = creator.window.decorView
        // The route name field starts empty, so it is found by its empty text.
        type(screen, "", "West to north")

        // A tap on the map preview opens the map; taps near the field's west and north sides put A and B on them.
        val preview = mapView(screen, null)
        // The first MapView found is the small preview; a tap at its centre opens the full map,
        // which the next call finds as a different MapView.
        tap(preview, preview.width / 2f, preview.height / 2f)
        val mapView = mapView(screen, preview)
        var map: GoogleMap? = null
        mapView.getMapAsync { map = it }
        // Waits until the camera has moved to latitude 50.005 (within 1e-4), so the projections
        // below are taken after the map has fitted the field.
        assertTrue(MainLooper.runUntil(15) { map?.cameraPosition?.target?.let { abs(it.latitude - 50.005) < 1e-4 } == true })
        for (point in listOf(LatLng(50.005, 30.0005), LatLng(50.0095, 30.005))) {
            // The map's projection turns each point into pixels within the map view, and tap adds
            // the view's place in the window.
            map!!.projection.toScreenLocation(point).let { tap(mapView, it.x.toFloat(), it.y.toFloat()) }
        }
        click(screen, string(R.string.guidance_manual_planning_action_save))

        assertTrue(MainLooper.runUntil(15) { creator.isFinishing })
        val result = shadowOf(creator)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val route = DBHelper.ROUTE_DB_HELPER.getEntity(RuntimeEnvironment.getApplication().contentResolver,
            result.resultIntent.getIntExtra(ManualRouteCreationActivity.HIGHLIGHTED_ITEM_ID_KEY, -1))
        // The stored points are expected on the sides, not where the taps were: x 30.0 from a tap
        // at 30.0005, and y 50.01 from a tap at 50.0095.
        assertEquals(30.0, route.pointA.x, 1e-7)
        assertEquals(50.01, route.pointB.y, 1e-7)
        // Hands the creator's result back to the tab's activity, since two separately built
        // activities do not pass results to each other here.
        shadowOf(tab.requireActivity()).receiveResult(intent, result.resultCode, result.resultIntent)
        assertTrue(MainLooper.runUntil(15) { semantics(tab.requireView()).any { shows(it, "West to north") } })
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun layersTabOpensTheFieldsLayerInItsEditorWhichSavesANewName() {
        val fieldId = signInWithAField(EMAIL, PASSWORD)
        activate(EMAIL, "PRESCRIPTION_MAP", PackageFeature.PRESCRIPTION_MAP) // opening a layer is a paid feature (prescription maps)
        // A layer of the field, as the prescription map upload and sync store it.
        val layers = GlobalContext.get().get<FieldMapLayerRepository>()
        // Stored straight through the Koin-provided repository, with no layer data (emptyList),
        // under the field's id.
        runBlocking { layers.insertFieldLayerData(FieldLayerData(FieldMapLayerEntity(name = "Nitrogen rate", fieldId = fieldId), emptyList())) }

        val tab = openTab(fieldId, 4)
        click(tab.requireView(), "Nitrogen rate")
        val intent = started(tab, FieldMapLayerEditActivity::class.java)
        val editor = Robolectric.buildActivity(FieldMapLayerEditActivity::class.java, intent).setup().get()
        // The editor's name field is found by its current text, the stored layer name, and is
        // replaced with the new one.
        type(editor.window.decorView, "Nitrogen rate", "Spring nitrogen")
        click(editor.window.decorView, string(R.string.common_save))

        assertTrue(MainLooper.runUntil(15) { editor.isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        assertEquals(listOf("Spring nitrogen"), runBlocking { layers.getFieldLayers(fieldId) }.map { it.name })
        // The editor's result is handed back the same way, so the layers tab can show the new
        // name.
        shadowOf(tab.requireActivity()).receiveResult(intent, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        assertTrue(MainLooper.runUntil(15) { semantics(tab.requireView()).any { shows(it, "Spring nitrogen") } })
    }

    /** A field's tram line and headland lists give stored lengths (metres) in the length unit the user chose. */
    @Test
    fun tramLineAndHeadlandListsShowLengthsInTheUsersLengthUnit() {
        // The unit handbook as a sync brings it, with feet chosen for lengths.
        val cr = RuntimeEnvironment.getApplication().contentResolver
        // One LENGTH type whose system unit is m; each unit below gets a converter row from unit
        // 1.
        cr.insert(TABLES.MEASURE_UNIT_TYPE.uri, ContentValues().apply { put("_id", 1); put("um_type", "LENGTH"); put("system_um_code", "m") })
        for ((id, code) in listOf(1 to "m", 2 to "ft")) {
            cr.insert(TABLES.UNITS.uri, ContentValues().apply { put("_id", id); put("Code", code); put("Name", code); put("um_type_id", 1) })
            cr.insert(TABLES.MEASURE_UNITS_CONVERTER.uri, ContentValues().apply {
                // Factor 1.0 for m and 3.2808398 for ft, so a length stored in metres is
                // multiplied by 3.2808398 to show in feet.
                put("source_mu_id", 1); put("target_mu_id", id); put("factor", if (id == 1) 1.0 else 3.2808398)
            })
        }
        // The settings row chooses unit 2 (ft) for lengths; reloadConverter must come after these
        // inserts so the static converter reads them.
        cr.insert(TABLES.MEASURE_UNITS_SETTINGS.uri, ContentValues().apply { put("length_mu_id", 2) })
        MetricConverter.reloadConverter(RuntimeEnvironment.getApplication())

        // An 18 m tram line, a row whose tram line is missing, and a headland 10 m from its corner.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A line along latitude 50 from longitude 30.0 to 30.01, used as both lines of the
        // headland.
        val edge = GeometryFactory().createLineString(arrayOf(Coordinate(30.0, 50.0), Coordinate(30.01, 50.0)))
        // Composed straight into a bare activity, so the list items are checked without a field
        // screen around them.
        activity.setContent {
            TramlLinesList(Modifier, listOf(
                FieldTramLine(TramLine(id = 1, orgId = -1, name = "Every third", widthBetweenLines = 18.0), RouteEntity()),
                FieldTramLine(route = RouteEntity())), {}, {})
            HeadLandListItem(Modifier, FieldHeadLand(1, "Ring headland", "", null, HeadLandType.RING,
                TraverseDirection.ASCENDING, 10.0, 1, edge, edge), {}, {})
        }
        val root = activity.window.decorView
        assertTrue(MainLooper.runUntil(15) { semantics(root).any { shows(it, "Every third") } })
        val width = string(R.string.common_width)
        // 18 m × 3.2808398 = 59.055, shown as 59.06 ft; the second row has no tram line, so its
        // width text is the label with nothing after it.
        assertEquals(listOf("$width: 59.06 ft", "$width: "), semantics(root)
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }.filter { it.startsWith(width) })
        // The headland's 10 m becomes 10 × 3.2808398 = 32.808, shown as 32.81 ft followed by a
        // comma.
        assertTrue(semantics(root).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.any { "32.81 ft," in it.text })
    }

    private fun string(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** Types [text] into the text field under [root] that holds [old]. */
    private fun type(root: View, old: String, text: String) {
        var node: SemanticsNode? = null
        assertTrue(MainLooper.runUntil(15) {
            node = semantics(root).firstOrNull { it.config.getOrNull(SemanticsProperties.EditableText)?.text == old }
            node != null
        })
        // Replaces the field's whole text through its semantics action rather than through key
        // events.
        node!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
    }

    /** A finger's tap at ([x], [y]) of [view], as its window hands it on. */
    private fun tap(view: View, x: Float, y: Float) {
        // The view's place in its window is added to x and y, because the events are dispatched
        // from the root view.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        // Down at time and up 50 ms later; the main looper is idled after each event so its
        // handlers run before the next one.
        for ((action, delay) in listOf(MotionEvent.ACTION_DOWN to 0L, MotionEvent.ACTION_UP to 50L)) {
            // Arguments are down time, event time, action, window x, window y and meta state 0.
            val event = MotionEvent.obtain(time, time + delay, action, at[0] + x, at[1] + y, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The map under [root], once laid out, other than [old]. */
    private fun mapView(root: View, old: View?): MapView {
        var found: View? = null
        // width > 0 skips a map that is not laid out yet; !== old skips the preview when looking
        // for the opened map.
        assertTrue(MainLooper.runUntil(15) { found = find(root) { it is MapView && it !== old && it.width > 0 }; found != null })
        return found as MapView
    }

    /** A tap on the first row of the drop-down (its popup list does not show under Robolectric). */
    private fun pick(view: AutoCompleteTextView) {
        // Calls the listener directly with position 0 and id 0 and no parent view, as a tap on the
        // first row would.
        view.onItemClickListener.onItemClick(null, view, 0, 0)
    }

    /** Whether a row of [list] shows [text], scrolling the list (laid out at a tablet's size) through its rows as a user does. */
    private fun listed(list: RecyclerView, text: String): Boolean =
        (0 until (list.adapter?.itemCount ?: 0)).any { position ->
            list.scrollToPosition(position)
            // Measured and laid out again after each scroll, so the RecyclerView binds the rows
            // around that position before they are searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 2000)
            shown(list, text)
        }

    /**
     * Depth-first search for a TextView whose text equals the given text exactly; any other kind
     * of view never matches.
     */
    private fun shown(root: View, text: String): Boolean = when (root) {
        is TextView -> root.text.toString() == text
        is ViewGroup -> (0 until root.childCount).any { shown(root.getChildAt(it), text) }
        else -> false
    }
}
