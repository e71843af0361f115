package com.lanvilin.gps_guidance

import android.os.Looper
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningAction
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Route planning's U-turn parameters, with the view model the app's Koin start provides: automatic
 * turns are a paid feature, so while unpaid, switching them on opens the subscription offer and they
 * stay off.
 */
@RunWith(RobolectricTestRunner::class)
class RoutePlanningUTurnTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun automaticTurnsStayOffWhileUnpaid() {
        val viewModel = KoinJavaComponent.get<RoutePlanningViewModel>(RoutePlanningViewModel::class.java)
        val actions = mutableListOf<RoutePlanningAction>()
        val scope = CoroutineScope(Dispatchers.Main)
        scope.launch { viewModel.action.collect { actions.add(it) } }

        viewModel.sendEvent(RoutePlanningEvent.UTurnParametersEvent.Enable(true))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf<RoutePlanningAction>(RoutePlanningAction.OnOpenSubscription), actions)
        assertFalse(viewModel.state.value.uturnParams.isEnabled)
        scope.cancel()
    }
}
