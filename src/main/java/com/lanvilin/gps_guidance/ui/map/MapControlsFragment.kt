/*
 * Drives the map control buttons laid over a Google Maps view while a track is recorded: zoom,
 * location centering, manual adjust, pass shifting and implement toggling. Several button actions
 * go to the host activity through MapControlsCallbacks, which onAttach requires the activity to
 * implement. Camera moves go through Utils helpers, and most resulting positions pass to
 * updateCameraPosition to keep the zoom buttons' enabled state right. Two integer codes hold the
 * UI state: btnIndex for the recording phase and btnLocationIndex for what the location button
 * targets. attachMap creates the throttled camera-following subscription and onDetach disposes it,
 * while adjust mode is an ActionMode whose destruction removes its temporary map overlays.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.recorder.Recorder
import com.lanvilin.gps_guidance.recorder.TrackRecordingState
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.utils.translate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.databinding.MapControlsFragmentBinding
import com.alvorix.lanvilin.helper.MenuLocalizer
import com.alvorix.lanvilin.location.LocationService
import com.alvorix.lanvilin.maps.Utils
import com.alvorix.lanvilin.utils.animBtnRoundIn
import com.alvorix.lanvilin.utils.animBtnRoundOut
import com.alvorix.lanvilin.viewcomp.MapHelperLayout
import com.vividsolutions.jts.geom.Geometry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Extends MapManageFragment1 with this fragment's binding type, and listens for camera idle events
 * and for swipes on the MapHelperLayout registered in attachMap.
 */
class MapControlsFragment : MapManageFragment1<MapControlsFragmentBinding>(R.layout.map_controls_fragment),
    GoogleMap.OnCameraIdleListener,
    MapHelperLayout.OnSwipeListener {

    /**
     * Holds one of the BTN_STATE_* codes and is set only through setBtnState, which also shows or
     * hides the adjust and implement buttons to match.
     */
    private var btnIndex: Int = 0
    /**
     * Holds one of the BTN_LOCATION_* codes, which doubles as the location button's image level;
     * setLocationLocked changes it without touching the image.
     */
    private var btnLocationIndex: Int = 0
    /**
     * Has three states: null after reset, true or false. The location button centers on the user
     * only when it is exactly true, and centers on the track for both false and null.
     */
    private var isRecording: Boolean? = null
    private var recording3d = true

    /**
     * Created once in attachMap, then disposed and cleared in onDetach so that a later attach
     * subscribes again.
     */
    private var disposable: Disposable? = null

    /**
     * centerOnTrack does nothing without this, its bearing rotates the adjust marker, and only a
     * TrackRecordingState lets the implement and pass buttons appear.
     */
    private var businessState: Recorder.RecordingState? = null
    private lateinit var callbacks: MapControlsCallbacks

    /**
     * The emitted value is ignored; each tick that survives throttling re-animates the camera to
     * recordingPosition.
     */
    private val locationObservable = PublishSubject.create<Any>()

    /**
     * Overlays used in adjust mode; all three are removed and nulled when the action mode is
     * destroyed, and initPassToLocationControl also removes the target and limit.
     */
    private var adjustSource: Marker? = null
    private var adjustTarget: Marker? = null
    private var adjustLimit: Circle? = null
    private var actionMode: ActionMode? = null
    private var recordingGeometry: Geometry? = null
    /**
     * Grows with every bounds given to includeTrackBounds and is replaced by an empty builder in
     * reset, so centerOnTrack can find it empty.
     */
    private var trackBounds = LatLngBounds.builder()
    private var locationLocked = false
    private var recordingPosition: LatLng? = null
    /**
     * 0 means unset, and the follow animation then uses defaultMyLocationZoom instead.
     */
    private var recordingZoom: Float = 0.toFloat()
    private var recordingBearing: Float = 0.toFloat()
    private var defaultMyLocationZoom: Float = 0.toFloat()

    /**
     * Called by the base class to build the view binding from the inflated view.
     */
    override fun bind(view: View): MapControlsFragmentBinding {
        return MapControlsFragmentBinding.bind(view)
    }

    /**
     * Fails at once with a RuntimeException naming the activity class if the host lacks
     * MapControlsCallbacks, because every later call through callbacks assumes it is initialized.
     */
    override fun onAttach(context: Context) {
        if (activity is MapControlsCallbacks) {
            callbacks = activity as MapControlsCallbacks
        } else {
            throw RuntimeException(
                String.format(
                    "%s must implement %s",
                    activity!!.javaClass,
                    MapControlsCallbacks::class.java.simpleName
                )
            )
        }
        super.onAttach(context)
    }

    /**
     * Restores recordingPosition from the values written in onSaveInstanceState. -1.0 is the
     * default for a missing key, so a stored latitude of exactly -1.0 also counts as no position.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (savedInstanceState != null) {
            val lat = savedInstanceState.getDouble(LAT, -1.0)
            val lon = savedInstanceState.getDouble(LON, -1.0)
            if (lat != -1.0) {
                recordingPosition = LatLng(lat, lon)
            }
        }
        return view
    }

    /**
     * Wires every control button, then locks onto the user's location, which also tints the
     * location button as locked.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = requireBinding()

        binding.btnLocation.setOnClickListener {
            // Nothing happens when the provider is not ready, apart from the status dialog
            // checkLocationProviderReady may show.
            if (checkLocationProviderReady()) {
                // Comparing against Boolean.TRUE makes a null isRecording count as not recording.
                if (java.lang.Boolean.TRUE == isRecording) {
                    setLocationLocked(true)
                    centerOnMyLocation()
                } else {
                    centerOnTrack()
                    // Only the locked tint is applied here; locationLocked itself is not changed
                    // on this path.
                    binding.btnLocation.setColorFilter(resources.getColor(R.color.map_controls_locked))
                }
            }
        }

        binding.btnAdjust.setOnClickListener {
            AppboyHelper.logCustomEventsWithFirebase(requireContext(), "eFP Manual Adjust")
            startAdjustMode()
        }

        binding.btnBack2Pass.setOnClickListener {
            // The event is logged only when the host returns true, meaning it handled the action.
            if (callbacks.onReturnToPassClicked()) {
                AppboyHelper.logCustomEventsWithFirebase(requireContext(), "eFP Shift to AB")
            }
        }

        binding.btnPass2Loc.setOnClickListener {
            if (callbacks.onPassesToLocation()) {
                AppboyHelper.logCustomEventsWithFirebase(requireContext(), "eFP Passes to Location")
                initPassToLocationControl()
            }
        }

        binding.btnImplement.setOnCheckedChangeListener { _, isChecked ->
            callbacks.setImplementEnabled(isChecked)
        }

        val fragment = this

        // Each press zooms by half a level, then refreshes both zoom buttons' enabled state from
        // the position returned.
        binding.btnPlus.setOnClickListener {
            if (fragment.gMap != null) {
                val cameraPosition = Utils.animateCameraZoom(fragment.gMap, 0.5f)
                fragment.updateCameraPosition(cameraPosition)
            }
        }
        binding.btnMinus.setOnClickListener {
            if (fragment.gMap != null) {
                val cameraPosition = Utils.animateCameraZoom(fragment.gMap, -0.5f)
                fragment.updateCameraPosition(cameraPosition)
            }
        }

        fragment.setLocationLocked(true)

    }

    /**
     * Removes the target marker and limit circle from the map before dropping the references, so
     * no overlay stays drawn with nothing pointing to it; the source marker is kept.
     */
    private fun initPassToLocationControl() {
        if (adjustTarget != null) {
            adjustTarget!!.remove()
        }
        adjustTarget = null
        if (adjustLimit != null) {
            adjustLimit!!.remove()
        }
        adjustLimit = null
    }

    /**
     * Keeps the stored index and the drawable level in step.
     */
    private fun setLocationButtonIndex(index: Int) {
        btnLocationIndex = index
        requireBinding().btnLocation.setImageLevel(btnLocationIndex)
    }


    /**
     * Turns off the map's built-in controls because this fragment supplies its own, and sets the
     * zoom button states. It sets the follow zoom, which is 17.85 for a maxZoomLevel of 21,
     * registers for swipes and creates the follow subscription.
     */
    override fun attachMap(gMap: GoogleMap) {
        super.attachMap(gMap)

        gMap.uiSettings.apply {
            isTiltGesturesEnabled = false
            isMyLocationButtonEnabled = false
            isCompassEnabled = false
            isZoomControlsEnabled = false
            isMapToolbarEnabled = false
        }

        val cameraPosition = gMap.cameraPosition
        // The binding may not exist yet at this point, so null-checked calls are used here rather
        // than requireBinding.
        binding?.btnPlus?.isEnabled = (cameraPosition.zoom != gMap.maxZoomLevel)
        binding?.btnMinus?.isEnabled = (cameraPosition.zoom != gMap.minZoomLevel)

        defaultMyLocationZoom = gMap.maxZoomLevel * 0.85f
        activity?.findViewById<MapHelperLayout>(R.id.mapfragment)?.setOnSwipeListener(this)

        // The guard keeps repeated attachMap calls from adding a second subscription.
        if (disposable == null) {
            // throttleLast passes only the latest tick in each 250 ms window, so rapid updates
            // start at most about four 300 ms camera animations per second, all on the main
            // thread.
            disposable = locationObservable
                .throttleLast(DEFAULT_ANIM_INTERVAL.toLong(), TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (this@MapControlsFragment.gMap != null) {
                        val newCameraPosition = Utils.animateCamera(
                            gMap,
                            recordingPosition,
                            if (recordingZoom == 0f) defaultMyLocationZoom else recordingZoom,
                            gMap.cameraPosition.tilt,
                            recordingBearing,
                            DEFAULT_ANIM_DURATION,
                            false
                        )
                        updateCameraPosition(newCameraPosition)
                    }
                }, { t ->
                    t.printStackTrace()
                })

        }

    }

    /**
     * Disposing stops follow animations once the fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        if (disposable != null) {
            disposable!!.dispose()
        }
        disposable = null
    }

    /**
     * Runs when any camera move ends, including user gestures, so the zoom buttons match wherever
     * the map settled.
     */
    override fun onCameraIdle() {
        val gMap = gMap
        if (gMap != null) {
            updateCameraPosition(gMap.cameraPosition)
        }
    }

    /**
     * Animates to the last known location at maximum zoom, keeping tilt and bearing. If no
     * location is known the camera stays put, but the button still switches to BTN_LOCATION_MY in
     * the default state or BTN_LOCATION_MY_RECORDING otherwise.
     */
    fun centerOnMyLocation() {
        val gMap = gMap
        if (gMap != null) {
            val lastKnownLocation: Location? = LocationService.getLastKnownLocation()
            if (lastKnownLocation != null) {
                val cameraPosition = Utils.animateCamera(
                    gMap,
                    LatLng(lastKnownLocation.latitude, lastKnownLocation.longitude),
                    gMap.maxZoomLevel,
                    gMap.cameraPosition.tilt,
                    gMap.cameraPosition.bearing,
                    DEFAULT_ANIM_DURATION,
                    false
                )
                updateCameraPosition(cameraPosition)
            }
            setLocationButtonIndex(if (btnIndex == BTN_STATE_DEFAULT) BTN_LOCATION_MY else BTN_LOCATION_MY_RECORDING)
        }
    }

    /**
     * Fits the camera to the recording geometry's envelope together with all bounds gathered so
     * far. It needs both businessState and recordingGeometry, yet marks the button as track mode
     * whenever a map exists.
     */
    fun centerOnTrack() {
        val gMap = gMap
        if (gMap != null) {
            // center on bounds
            if (businessState != null && recordingGeometry != null) {
                // Stopping the running animation first keeps it from overriding the fit below.
                gMap.stopAnimation()
                // reset tilt and bearing
                val position = gMap.cameraPosition
                // moveCamera applies this at once, so the bounds animation starts from a flat,
                // north-up view.
                gMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(position.target, position.zoom, 0f, 0f)))
                // The envelope stays in trackBounds, so later calls fit the union of every
                // envelope added since the last reset.
                includeTrackBounds(Utils.envelopeToBounds(recordingGeometry!!))
                try {
                    val latLngBounds = trackBounds.build()
                    Utils.animateCamera(gMap, latLngBounds, DEFAULT_ANIM_DURATION)
                } catch (e: IllegalStateException) {
                    // Ignored: the bounds builder may be empty
                }

            }
            setLocationButtonIndex(BTN_LOCATION_TRACK)
        }
    }

    /**
     * Returns every control to idle and forgets position, recording state, bounds and saved zoom.
     * setBtnState sets the my-location image level, and setLocationLocked(true) re-locks after
     * locationLocked is cleared, so the result is locked and following.
     */
    fun reset() {
        isRecording = null
        setBtnState(BTN_STATE_DEFAULT)
        setAdjustModeAvailable(false)
        requireBinding().btnBack2Pass.animBtnRoundOut()
        requireBinding().btnPass2Loc.animBtnRoundOut()
        requireBinding().llCollisionButtons?.visibility = View.GONE
        locationLocked = false
        recordingPosition = null
        businessState = null
        trackBounds = LatLngBounds.builder()
        setLocationLocked(true)
        recordingZoom = 0f
    }

    /**
     * Example: while paused with btnLocationIndex 2 (track), a new location does not recenter the
     * camera even when locked.
     */
    fun onLocationChanged(location: Location) {
        // While locked, follows the location in the default state, or while paused if the button
        // still shows the my-location-while-recording level.
        if ((btnIndex == BTN_STATE_RECORDING_PAUSE && btnLocationIndex == BTN_LOCATION_MY_RECORDING
            || btnIndex == BTN_STATE_DEFAULT) && locationLocked
        ) {
            centerOnMyLocation()
        }
    }

    /**
     * Returns true only when LocationService is ready. Otherwise it shows the provider status
     * dialog, but only while the fragment is resumed inside RecordTrackActivity.
     */
    private fun checkLocationProviderReady(): Boolean {
        if (LocationService.isReady()) {
            return true
        }
        if (this.isResumed && activity is RecordTrackActivity) {
            DialogUtils.showProviderStatusDialog(fragmentManager)
        }
        return false
    }

    /**
     * Adjust is offered only while paused. The implement button appears only when recording with a
     * TrackRecordingState. The default state resets the location image level without changing
     * btnLocationIndex.
     */
    private fun setBtnState(state: Int) {
        btnIndex = state
        setAdjustModeAvailable(btnIndex == BTN_STATE_RECORDING_PAUSE)

        if (state == BTN_STATE_RECORDING) {
            if (businessState != null && businessState is TrackRecordingState) {
                requireBinding().btnImplement?.let {
                    it.animBtnRoundIn()
                }
            }
        } else {
            requireBinding().btnImplement?.let {
                it.animBtnRoundOut()
            }
        }
        if (state == BTN_STATE_DEFAULT) {
            requireBinding().btnLocation.setImageLevel(BTN_LOCATION_MY)
        }
    }

    /**
     * Always finishes any running adjust session, whether the button is being shown or hidden.
     */
    fun setAdjustModeAvailable(available: Boolean) {
        if (available) {
            requireBinding().btnAdjust?.let {
                it.animBtnRoundIn()
            }
        } else {
            requireBinding().btnAdjust?.let {
                it.animBtnRoundOut()
            }
        }
        finishAdjustMode()
    }

    /**
     * Hides the adjust button and shows the pass buttons only while a TrackRecordingState is
     * navigating. It then opens the action mode and tells the host. If a recording position is
     * known, it drops a half-transparent marker there and animates to it at maximum zoom.
     */
    private fun startAdjustMode() {
        requireBinding().btnAdjust?.let {
            it.animBtnRoundOut()
        }

        val businessState = this.businessState
        if (businessState is TrackRecordingState) {
            if (businessState.navigating) {
                requireBinding().llCollisionButtons?.visibility = View.VISIBLE
                requireBinding().btnBack2Pass?.let {
                    it.animBtnRoundIn()
                }
                requireBinding().btnPass2Loc?.let {
                    it.animBtnRoundIn()
                }
            }
        }

        // applyAdjust belongs to this one session, so only the save item makes
        // onAdjustModeFinished receive true; closing the mode any other way reports false.
        actionMode = activity?.startActionMode(object : ActionMode.Callback {
            private var applyAdjust = false
            private var isMenuCreated = false

            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mode.title = translate(getString(R.string.map_controls_adjust_position))
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                // onPrepareActionMode runs on every invalidate, so the flag stops both menus from
                // being inflated into the same menu twice.
                if (!isMenuCreated) {
                    mode.menuInflater.inflate(R.menu.menu_map_layers, menu)
                    mode.menuInflater.inflate(R.menu.menu_apply, menu)
                    MenuLocalizer.localizeMenu(menu)
                    isMenuCreated = true
                }
                return true
            }

            // Items other than save go to the activity, for example the map layer entries inflated
            // above.
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                if (item.itemId == R.id.menu_save) {
                    applyAdjust = true
                    mode.finish()
                } else if (activity != null) {
                    activity?.onOptionsItemSelected(item)
                }
                return true
            }

            // Undoes startAdjustMode: it restores the adjust button, hides the pass buttons and
            // removes all three overlays before reporting the result to the host.
            override fun onDestroyActionMode(mode: ActionMode) {
                actionMode = null
                requireBinding().btnAdjust?.let {
                    it.animBtnRoundIn()
                }
                requireBinding().btnBack2Pass?.let {
                    it.animBtnRoundOut()
                }
                requireBinding().btnPass2Loc?.let {
                    it.animBtnRoundOut()
                }

                adjustSource?.remove()
                adjustSource = null
                adjustTarget?.remove()
                adjustTarget = null
                adjustLimit?.remove()
                adjustLimit = null
                callbacks.onAdjustModeFinished(applyAdjust)
            }
        })
        // Asks for onPrepareActionMode, which is where the menus are inflated.
        actionMode?.invalidate()

        callbacks.onAdjustModeStarted()
        if (recordingPosition != null) {
            // Needs businessState with a non-null bearing whenever recordingPosition is set,
            // because of the !! on the rotation.
            adjustSource = gMap?.let {
                it.addMarker(
                    MarkerOptions()
                        .alpha(0.54f)
                        .anchor(0.5f, 1.0f)
                        .flat(true)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.navigation_icon_new))
                        .position(recordingPosition!!)
                        .rotation(this.businessState?.bearing!!)
                )
            }
            // Bearing 0 shows the spot north-up at maximum zoom and keeps the current tilt.
            val cameraPosition = Utils.animateCamera(
                gMap,
                recordingPosition,
                gMap?.maxZoomLevel,
                gMap?.cameraPosition?.tilt,
                0f,
                DEFAULT_ANIM_DURATION,
                false
            )
            updateCameraPosition(cameraPosition)
        }
    }

    /**
     * Finishing triggers onDestroyActionMode, which clears actionMode and the overlays and reports
     * to the host; it does nothing when not in adjust mode.
     */
    private fun finishAdjustMode() {
        actionMode?.let {
            it.finish()
        }
    }

    /**
     * Widens trackBounds by both corners; null is ignored, and the builder only shrinks when reset
     * replaces it.
     */
    fun includeTrackBounds(bounds: LatLngBounds?) {
        if (bounds != null) {
            trackBounds.include(bounds.southwest).include(bounds.northeast)
        }
    }

    /**
     * Disables + at maximum zoom and - at minimum zoom; with max 21, zoom 21 disables +. The zoom
     * is stored only while recording, locked, following with the recording icon and with a
     * non-zero saved zoom.
     */
    private fun updateCameraPosition(cameraPosition: CameraPosition) {
        val gMap = gMap ?: return
        requireBinding().btnPlus?.isEnabled = cameraPosition.zoom != gMap.maxZoomLevel
        requireBinding().btnMinus?.isEnabled = cameraPosition.zoom != gMap.minZoomLevel

        if (btnIndex == BTN_STATE_RECORDING && btnLocationIndex == BTN_LOCATION_MY_RECORDING && locationLocked && recordingZoom != 0f) {
            recordingZoom = cameraPosition.zoom
        }
    }

    /**
     * Host contract checked in onAttach. The two Boolean methods report whether the host acted,
     * and that result gates event logging and, for onPassesToLocation, the overlay cleanup.
     */
    interface MapControlsCallbacks : ControlsRecordingFragment.OnImplementChangedListener {
        fun onAdjustModeStarted()

        fun onAdjustModeFinished(applyAdjust: Boolean)

        fun onLocationDisplaced(location: LatLng, position: LatLng)

        fun onContinueRecording()

        fun onPassesMoved(passesOffset: Int)

        fun onPassesToLocation(): Boolean

        fun onReturnToPassClicked(): Boolean
    }

    /**
     * Any swipe on the map stops following the location.
     */
    override fun onSwipe(e1: MotionEvent, e2: MotionEvent) {
        setLocationLocked(false)
    }

    /**
     * Unlocking outside the default state steps btnLocationIndex around 1 and 2: 0 goes to 1, 1 to
     * 2 and 2 back to 1. The button gets the locked tint when locked and no tint otherwise.
     */
    fun setLocationLocked(locationLocked: Boolean) {
        this.locationLocked = locationLocked
        if (!locationLocked && btnIndex != BTN_STATE_DEFAULT) {
            val nextIndex = btnLocationIndex + 1
            btnLocationIndex = if (nextIndex <= 2) nextIndex else 1
        }
        requireBinding().btnLocation.setColorFilter(
            if (locationLocked)
                ContextCompat.getColor(requireContext(), R.color.map_controls_locked)
            else
                Color.TRANSPARENT
        )
    }

    /**
     * Only the recording position is saved. Both keys are written together, which is why
     * onCreateView checks only the latitude.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (recordingPosition != null) {
            outState.putDouble(LAT, recordingPosition!!.latitude)
            outState.putDouble(LON, recordingPosition!!.longitude)
        }
    }

    /**
     * BTN_STATE_* values are btnIndex codes, BTN_LOCATION_* values are btnLocationIndex codes and
     * image levels, and the duration and interval are in milliseconds.
     */
    companion object {
        private const val BTN_STATE_DEFAULT = 0
        private const val BTN_STATE_RECORDING_PAUSE = 1
        private const val BTN_STATE_RECORDING = 2
        private const val BTN_LOCATION_MY = 0
        private const val BTN_LOCATION_MY_RECORDING = 1
        private const val BTN_LOCATION_TRACK = 2
        private const val DEFAULT_ANIM_DURATION = 300
        private const val DEFAULT_ANIM_INTERVAL = 250
        private const val MAX_ADJUST_DISTANCE = 15

        private const val LAT = "lat"
        private const val LON = "lon"
    }
}
