/*
 * Tests that open the U-turn parameters from the new track's params and check that typed values
 * reach the route planning view model. Each test stores sign-in tokens, binds the recorder
 * services and inserts a square field. It then builds RecordTrackActivity, presses new track,
 * posts the field id to the activity's TrackParamsViewModel, and waits for the U-turn widget to
 * become enabled. One test types a radius through the keyboard dialog; the other, in landscape,
 * types a speed straight into its field. Both then find the RoutePlanningViewModel in the state
 * owner's own store.
 */
package com.lanvilin.gps_guidance

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.entity.FieldEntity
import com.alvorix.lanvilin.db.helper.FieldDBHelper
import com.google.android.gms.maps.model.LatLng
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.map.NewTrackParamsFragment
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TrackParamsViewModel
import com.lanvilin.gps_guidance.ui.route_planning.base_route_planning.RoutPlanningStateOwner
import com.lanvilin.gps_guidance.ui.route_planning.uturn.UturnFragment
import com.lanvilin.gps_guidance.ui.route_planning.uturn.UturnParametersKeyboardDialogFragment
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The track params' U-turn widget, with a field chosen, opens the U-turn parameters; the turn-radius
 * field opens the keyboard dialog, and the radius typed there reaches the U-turn parameters.
 */
@RunWith(RobolectricTestRunner::class)
class UturnKeyboardDialogTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    /**
     * The search is depth first: it checks this manager's fragments, then each fragment's child
     * manager in turn, and returns null when no fragment of the type exists.
     */
    private fun FragmentManager.find(type: Class<*>): Fragment? =
        fragments.firstOrNull { type.isInstance(it) } ?: fragments.firstNotNullOfOrNull { it.childFragmentManager.find(type) }

    @Test
    fun theRadiusTypedInTheKeyboardDialogReachesTheUturnParameters() {
        signIn()
        bindRecorderServices()
        // The field is a small rectangle of four corners. Its id is narrowed to Int for
        // postFieldId.
        val fieldId = FieldDBHelper.insert(RuntimeEnvironment.getApplication().contentResolver, "North field", "", -1,
            FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1).toInt()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
        activity.findViewById<View>(R.id.fab_new_track).performClick()
        // the field chosen for the new track, as the field list hands it on
        ViewModelProvider(activity)[TrackParamsViewModel::class.java].postFieldId(fieldId)
        val fm = activity.supportFragmentManager
        // The U-turn widget is enabled only once the chosen field has reached the params screen,
        // so the test waits for that before clicking.
        assertTrue(MainLooper.runUntil(15) {
            (fm.find(NewTrackParamsFragment::class.java)?.view?.findViewById<View>(R.id.uturnParameters)?.isEnabled) == true
        })
        val params = fm.find(NewTrackParamsFragment::class.java)!!
        params.requireView().findViewById<View>(R.id.uturnParameters).performClick()

        assertTrue(MainLooper.runUntil(10) { fm.find(UturnFragment::class.java)?.isResumed == true })
        val uturn = fm.find(UturnFragment::class.java)!!
        // Clicking the radius field opens the keyboard dialog instead of typing into the field.
        uturn.requireView().findViewById<View>(R.id.etTurnRadius).performClick()
        assertTrue(MainLooper.runUntil(10) { fm.find(UturnParametersKeyboardDialogFragment::class.java)?.isResumed == true })
        val keyboard = fm.find(UturnParametersKeyboardDialogFragment::class.java)!!.requireView()
        // Five deletes come first, so the digits that follow form the whole value.
        repeat(5) { keyboard.findViewById<View>(R.id.btn_delete).performClick() }
        // The keys 3, 5 and 0 give 350, which the last assertion expects as 350.0.
        for (key in listOf(R.id.btn_three, R.id.btn_five, R.id.btn_zero)) keyboard.findViewById<View>(key).performClick()
        keyboard.findViewById<View>(R.id.btn_save).performClick()

        // The view model is held in the state owner's own store, not the activity's, so the test
        // reads that store; single fails if there is none or more than one.
        val store = (fm.find(RoutPlanningStateOwner::class.java) as RoutPlanningStateOwner).stateViewModelStoreOwner.viewModelStore
        val routePlanning = store.keys().map { store[it] }.filterIsInstance<RoutePlanningViewModel>().single()
        assertTrue(MainLooper.runUntil(5) { routePlanning.currentState.uturnParams.vehicleTurnRadius == 350.0 })
    }

    @Test
    @Config(qualifiers = "land")
    fun aSpeedTypedFromItsDecimalPointReachesTheUturnParameters() {
        signIn()
        bindRecorderServices()
        val fieldId = FieldDBHelper.insert(RuntimeEnvironment.getApplication().contentResolver, "North field", "", -1,
            FieldEntity.GeometrySource.MANUAL,
            listOf(LatLng(50.0, 30.0), LatLng(50.0, 30.01), LatLng(50.01, 30.01), LatLng(50.01, 30.0)), -1).toInt()
        val activity = Robolectric.buildActivity(RecordTrackActivity::class.java).setup().get()
        assertTrue(MainLooper.runUntil(10) { activity.findViewById<View>(R.id.fab_new_track) != null })
        activity.findViewById<View>(R.id.fab_new_track).performClick()
        ViewModelProvider(activity)[TrackParamsViewModel::class.java].postFieldId(fieldId)
        val fm = activity.supportFragmentManager
        assertTrue(MainLooper.runUntil(15) {
            (fm.find(NewTrackParamsFragment::class.java)?.view?.findViewById<View>(R.id.uturnParameters)?.isEnabled) == true
        })
        fm.find(NewTrackParamsFragment::class.java)!!.requireView().findViewById<View>(R.id.uturnParameters).performClick()
        assertTrue(MainLooper.runUntil(10) { fm.find(UturnFragment::class.java)?.isResumed == true })

        // in landscape the speed field is typed into: ".5" is typed as "." first
        val speed = fm.find(UturnFragment::class.java)!!.requireView().findViewById<EditText>(R.id.et_speed)
        // The text is set twice, as keystrokes would produce it: first "." alone, which is not a
        // number, then ".5".
        speed.setText(".")
        speed.setText(".5")

        val store = (fm.find(RoutPlanningStateOwner::class.java) as RoutPlanningStateOwner).stateViewModelStoreOwner.viewModelStore
        val routePlanning = store.keys().map { store[it] }.filterIsInstance<RoutePlanningViewModel>().single()
        // ".5" must arrive as 0.5 even though the field briefly held only the decimal point.
        assertTrue(MainLooper.runUntil(5) { routePlanning.currentState.uturnParams.maxTurnSpeed == 0.5 })
    }
}
