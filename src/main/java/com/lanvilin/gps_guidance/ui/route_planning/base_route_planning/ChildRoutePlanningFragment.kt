/*
 * Gives route planning child fragments a RoutePlanningViewModel resolved through Koin from the
 * view model store of the nearest RoutPlanningStateOwner. Fragments under the same owner therefore
 * share one instance.
 */
package com.lanvilin.gps_guidance.ui.route_planning.base_route_planning

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi

import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningAction
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningEvent
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningState
import com.lanvilin.gps_guidance.ui.route_planning.RoutePlanningViewModel
import com.lanvilin.ui.android_components.StateOwner
import com.lanvilin.ui.android_components.mvi.BaseMviStateFragment

import androidx.viewbinding.ViewBinding

import kotlin.LazyThreadSafetyMode

/**
 * Base class for route planning child screens that share the view model of their state owner
 */
abstract class ChildRoutePlanningFragment<Binding : ViewBinding>(contentLayoutId: Int = 0) : BaseMviStateFragment<
        Binding,
        RoutePlanningState,
        RoutePlanningEvent,
        RoutePlanningAction,
        RoutePlanningViewModel,
        >(contentLayoutId) {

    @OptIn(KoinInternalApi::class)
    override val sharedViewModel: RoutePlanningViewModel by lazy(
        mode = LazyThreadSafetyMode.NONE,
    ) {
        // Throws IllegalStateException when neither a parent fragment nor the activity is an
        // owner. The lazy block must therefore first run while the fragment is attached.
        val stateOwner: StateOwner = with(RoutPlanningStateOwner) { findRoutPlanningStateOwner() }
        // The model lives in the owner's store, not this fragment's, so it outlives this fragment.
        // The owner's creation extras are used when present, otherwise this fragment's defaults.
        resolveViewModel(
            RoutePlanningViewModel::class,
            viewModelStore = stateOwner.stateViewModelStoreOwner.viewModelStore,
            extras = stateOwner.creationExtras ?: defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }
}
