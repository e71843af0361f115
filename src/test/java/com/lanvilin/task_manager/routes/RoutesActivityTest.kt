/*
 * Drives the route screens through Robolectric against the Koin graph the application starts.
 * Routes go in through the RecentRoutesRepository taken from GlobalContext, the screens are built
 * and set up, and the main looper is pumped until a text search of the window's view tree finds or
 * loses the expected route names. The last test checks only the generated Epoxy row models, with
 * no screen.
 */
package com.lanvilin.task_manager.routes

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alvorix.lanvilin.R
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.domain.repository.RecentRoutesRepository
import com.lanvilin.task_manager.recordkeeping.RecordKeepingActivity
import com.lanvilin.task_manager.routes.route_list.adapter.RouteModelGrid_
import com.lanvilin.task_manager.routes.route_list.adapter.RouteModelList_
import com.lanvilin.testing.MainLooper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A route saved as guidance saves one shows in the route list the record-keeping hub opens. */
@RunWith(RobolectricTestRunner::class)
class RoutesActivityTest {

    /** Each test is a new start of the app, which starts Koin again. */
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aSavedRouteIsListed() {
        // GlobalContext.get() needs Koin already started, so this relies on the graph being up
        // before the test body runs.
        val routes = GlobalContext.get().get<RecentRoutesRepository>()
        // runBlocking lets the save finish before any screen is built, so the list loads with the
        // route already stored.
        runBlocking { routes.saveNewRoute("North AB", LatLng(50.0, 30.0) to LatLng(50.01, 30.0),
            listOf(LatLng(50.0, 30.0), LatLng(50.01, 30.0)), -1) }
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before the click.
        val hub = Robolectric.buildActivity(RecordKeepingActivity::class.java).setup().get()
        // Robolectric does not launch the started screen; it records the intent, which is read
        // back below.
        hub.findViewById<View>(R.id.cvPatterns).performClick()

        // The route screen is built from the intent the hub's click recorded, so the test follows
        // the hub's own path to it.
        val decor = Robolectric.buildActivity(RoutesActivity::class.java, shadowOf(hub).nextStartedActivity)
            .setup().get().window.decorView
        // The list fills after loading, so the looper is pumped until a TextView reading exactly
        // North AB appears; a false result from runUntil fails the assertion.
        assertTrue(MainLooper.runUntil(15) { find(decor, "North AB") != null })
    }

    /** The route screen recreated (as on a rotation): a search still filters its list. */
    @Test
    fun aSearchAfterRecreationFiltersTheList() {
        val routes = GlobalContext.get().get<RecentRoutesRepository>()
        // Two routes a degree of latitude apart with different names, so a search for North can
        // keep one and drop the other.
        runBlocking {
            routes.saveNewRoute("North AB", LatLng(50.0, 30.0) to LatLng(50.01, 30.0),
                listOf(LatLng(50.0, 30.0), LatLng(50.01, 30.0)), -1)
            routes.saveNewRoute("South AB", LatLng(49.0, 30.0) to LatLng(49.01, 30.0),
                listOf(LatLng(49.0, 30.0), LatLng(49.01, 30.0)), -1)
        }
        // The controller is kept, not only the activity, because recreate() is called on it later.
        val controller = Robolectric.buildActivity(RoutesActivity::class.java).setup()
        // Waiting for South AB first makes sure the first instance had loaded its list before it
        // is torn down.
        assertTrue(MainLooper.runUntil(15) { find(controller.get().window.decorView, "South AB") != null })

        // recreate() destroys this instance and builds a new one, so controller.get() must be read
        // again afterwards.
        controller.recreate()
        val screen = controller.get()
        // The new instance must show the full list again, so the search acts on loaded data.
        assertTrue(MainLooper.runUntil(15) { find(screen.window.decorView, "South AB") != null })
        screen.search("North")

        // Both conditions must hold on the same check: North AB present and South AB gone.
        assertTrue(MainLooper.runUntil(15) {
            find(screen.window.decorView, "North AB") != null && find(screen.window.decorView, "South AB") == null
        })
    }

    /** A route row rebuilt with another working width differs, so Epoxy's diff binds the new width. */
    @Test
    fun aRouteRowWithAnotherWidthIsChanged() {
        // The generated models' equals decides this: same id 1, widths 3.0 and 4.0, must compare
        // unequal, or Epoxy's diff would see no change and skip the rebind.
        assertNotEquals(RouteModelList_().id(1L).displayWidth(3.0), RouteModelList_().id(1L).displayWidth(4.0))
        // The grid row model is checked the same way.
        assertNotEquals(RouteModelGrid_().id(1L).displayWidth(3.0), RouteModelGrid_().id(1L).displayWidth(4.0))
    }

    /**
     * Depth-first over the view tree: a TextView whose text equals the string exactly is returned,
     * a ViewGroup returns the first match among its children in index order, and anything else
     * gives null.
     */
    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
