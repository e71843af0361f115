package com.lanvilin.gps_guidance.ui.map

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.lanvilin.gps_guidance.nav.NavPattern
import com.lanvilin.gps_guidance.nav.map_builder.RouteMapBuilderListener
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.CojailSender
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.task_manager.core.extension.textColor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.fragments.GoogleMapFragment
import com.alvorix.lanvilin.fragments.MapTileFilterListener
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Map screen for track recording. It reacts to the track, pass, navigation and field view models
 * by drawing routes, passes, AB markers and overlays.
 */
class RecordTrackMapFragment : GoogleMapFragment(), MapTileFilterListener, RouteMapBuilderListener,
    MapHelperLayout.OnSwipeListener {

    private var isWheelBaseWider3m = false
    private var isCombineHead = false
    private var hasMarkers = false
    private var pattern: NavPattern? = null
    private var passType: PassType? = null
    private var fieldMapLayerGroundOverlay: GroundOverlay? = null

    private val testMarkers = ArrayList<Marker?>()

    /**
     * Two visual states. When synced, the share label is hidden and the synced tick is shown;
     * otherwise the reverse.
     */
    private fun setCojailSyncState(isSync: Boolean) {
        if (isSync) {
            llCojailRootView.setBackgroundResource(R.drawable.bg_cojail_sync_done)
            ivCojailIcon.imageTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.white
            )
            ivCojailSynced.visibility = View.VISIBLE
            tvCojailLabel.textColor(R.color.white)
            tvCojailShare.visibility = View.GONE
        } else {
            llCojailRootView.setBackgroundResource(R.drawable.fab_small_background)
            ivCojailIcon.imageTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.cojail_green
            )
            ivCojailSynced.visibility = View.GONE
            tvCojailLabel.textColor(R.color.black)
            tvCojailShare.visibility = View.VISIBLE
        }
    }

    /**
     * Only combine heads get a centred anchor. Every other implement uses the default anchor,
     * whatever isNeedRingMarker returns.
     */
    private fun getPositionMarkerAnchor(): MarkerAnchor {
        return if (isCombineHead) {
            if (isNeedRingMarker()) {
                COMBINE_HEAD_POSITION_CROSSHAIR_MARKER_ANCHOR
            } else {
                COMBINE_HEAD_POSITION_MARKER_ANCHOR
            }
        } else {
            DEFAULT_POSITION_MARKER_ANCHOR
        }
    }

    private fun observePBMViewModels() {
        getTrackParamsViewModel().pattern.observe(viewLifecycleOwner) { navPattern ->
            pattern = navPattern.navPattern
            // TRACK_FOLLOW turns markers off. isDynamicPassesLiveData also writes hasMarkers, so
            // whichever value arrives last wins.
            if (navPattern.navPattern == NavPattern.TRACK_FOLLOW) {
                hasMarkers = false
            }
        }

        getTrackParamsViewModel().route.observe(
            viewLifecycleOwner
        ) { routeParam ->
            routeParam.route?.run {
                val routeMap = this.routeMap
                // A null or empty route map leaves the routes already drawn on the map as they
                // are.
                if (routeMap?.isNotEmpty() == true) {
                    val regularPass = routeMap
                        .filter { it.passUseType == "REGULAR" }
                    // Tram lines are loaded only when at least one pass has the use type
                    // "REGULAR".
                    if (regularPass.isNotEmpty()) {
                        getPassesViewModel().loadTramLines(this.foId)
                    }

                    // Old routes are removed first so a new emission replaces them rather than
                    // stacking on top.
                    removeRecentRoutesMap()
                    addRecentRoutesMap(routeMap)
                }
            }
        }

        getTrackParamsViewModel().vehicleWidth.observe(viewLifecycleOwner) { vehicleWidth ->
            isWheelBaseWider3m = vehicleWidth > 3.0
        }

        getTrackParamsViewModel().implement.observe(viewLifecycleOwner) { implementParameter ->
            isCombineHead = implementParameter.implement?.isCombineHead ?: false
        }

        getPassesBuildingViewModel().passesBuildingState.observe(
            viewLifecycleOwner
        ) { state -> handlePassesBuildingState(state) }

        getPassesBuildingViewModel().passesBuildingException.observe(viewLifecycleOwner) { state ->
            if (!state.isEmpty()) {
                handlePassesBuildingException(state)
            }
        }

        getPassesViewModel().currentPassDataLiveData.observe(viewLifecycleOwner) { data ->
            deselectCurrentPass()
            // A null pass type falls back to INNER.
            passType = data.passType ?: PassType.INNER
            data.passIndex?.let { updateCurrentPass(it) }
        }

        getPassesViewModel().passesEventsLiveData.observe(
            viewLifecycleOwner
        ) { event -> handlePassesEvent(event) }

        getPassesViewModel().tramLinePassesLiveData.observe(viewLifecycleOwner) {
            showTramLinesOnMap(it.first, it.second)
        }

        getPassesViewModel().passesCandidatesLiveData.observe(viewLifecycleOwner) {
            updatePassesCandidates(
                it
            )
        }

        getPassesViewModel().fieldBoundaryLiveData.observe(viewLifecycleOwner) {
            updateFieldBoundary(it)
        }

        getPassesViewModel().isDynamicPassesLiveData.observe(viewLifecycleOwner) {
            hasMarkers = !it
        }

        // Points store x as longitude and y as latitude, hence LatLng(y, x). A null point removes
        // its marker.
        getPassesViewModel().aBPointLiveData.observe(viewLifecycleOwner) { aBPointEntity ->
            aBPointEntity.pointA?.let { showRouteAMarker(LatLng(it.y, it.x)) }
                ?: removeRouteAMarker()

            aBPointEntity.pointB?.let { showRouteBMarker(LatLng(it.y, it.x)) }
                ?: removeRouteBMarker()
        }

        getNavigationViewModel().isNavigating.observe(viewLifecycleOwner) { isNavigating ->
            if (isNavigating.not()) {
                // Overlays are cleared only when navigation stops. Starting navigation leaves them
                // in place.
                removeOverlays()
            }
        }

        if (isAsb()) {
            // Marks the curve points: the first with the obstacle pin, the last with the set pin
            getSelriVelAsbViewModel().curvePointsActionsFlow
                .onEach { ls ->
                    map?.run {
                        // Markers from the previous emission are removed from the map before the
                        // new points are drawn.
                        testMarkers.forEach { it?.remove() }
                        ls.forEachIndexed { index, coordinate ->
                            when (index) {
                                // Index 0 is matched before ls.size - 1, so a single-point curve
                                // gets only the obstacle pin.
                                0 -> testMarkers += addMarker(
                                    MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_obstacle))
                                        .position(LatLng(coordinate.y, coordinate.x))
                                )
                                ls.size - 1 -> testMarkers += addMarker(
                                    MarkerOptions()
                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_set))
                                        .position(LatLng(coordinate.y, coordinate.x))
                                )
                                else -> {
                                    testMarkers += addMarker(
                                        MarkerOptions()
                                            .position(LatLng(coordinate.y, coordinate.x))
                                    )
                                }
                            }
                        }
                    }
                }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        getPassesViewModel().implementLineLiveData.observe(viewLifecycleOwner) {
            addCenterImplementLine(it)
        }

        getTrackParamsViewModel().fieldLayerDataStateFlow
            .onEach {
                // A null field layer state removes the ground overlay drawn earlier.
                if (it != null) {
                    drawFieldMapLayerOnMap(it.fieldMapLayer)
                } else {
                    fieldMapLayerGroundOverlay?.remove()
                }
            }
            .launchIn(lifecycleScope)

        getTrackParamsViewModel().cojailFieldJson.observe(viewLifecycleOwner) { fieldJson ->
            CojailSender.sendFieldJson(requireActivity(), fieldJson)
        }
    }

    companion object {
        private val DEFAULT_POSITION_MARKER_ANCHOR =
            MarkerAnchor(MapHelperLayout.USE_POSITION_ANCHOR)
        private val COMBINE_HEAD_POSITION_MARKER_ANCHOR = MarkerAnchor(0.5f)
        private val COMBINE_HEAD_POSITION_CROSSHAIR_MARKER_ANCHOR = MarkerAnchor(0.5f)
    }
}
