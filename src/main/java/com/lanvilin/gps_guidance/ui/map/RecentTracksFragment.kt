/*
 * Shows recently recorded tracks as a paged list inside a bottom sheet and draws the chosen track,
 * its field and task geometry, and buffer preview images on a Google map. List data flows from
 * RecentTracksViewModel's LiveData into RecentTracksController, which owns the RecyclerView
 * adapter. Choosing a card runs onChangeSelectedTrack, which reaches showTrackOnMap; that builds
 * an ObjectViewerHandler and asks TrackBufferViewModel for overlay bitmaps, which its observers
 * then add as ground overlays. The bottom sheet's state sets toolbar visibility, background colour
 * and peek height, and the peek height is also published as the map's bottom padding. The host
 * activity must implement RecentTracksCallbacks, and tracks are drawn only after setGoogleMap has
 * supplied a map.
 */
package com.lanvilin.gps_guidance.ui.map

import android.animation.ArgbEvaluator
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.OnRecentTrackDelete
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTrackBundle
import com.lanvilin.gps_guidance.presenter.adapters.track.recent_tracks.RecentTracksController
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.MapPadding
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecentTracksViewModel.RecentTrack
import com.lanvilin.gps_guidance.ui.viewmodel.TrackBufferViewModel
import com.lanvilin.gps_guidance.ui.widget.PaginationScrollListener
import com.lanvilin.gps_guidance.ui.widget.ScrollEndListener
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.task_manager.utils.ScrollListenerUtil
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.GroundOverlay
import com.google.android.gms.maps.model.GroundOverlayOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.BaseSidebarActivity
import com.alvorix.lanvilin.databinding.FragmentRecentTracksBinding
import com.alvorix.lanvilin.db.entity.TrackEntity
import com.alvorix.lanvilin.maps.objectviewer.ObjectViewerHandler
import com.alvorix.lanvilin.util.DataBaseExporter
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.recycler_view.OffsetItemDecoration
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class RecentTracksFragment : BaseBindingFragment<FragmentRecentTracksBinding>(
        R.layout.fragment_recent_tracks
), ScrollEndListener, OnRecentTrackDelete {
    /**
     * With pattern "z", SimpleDateFormat prints only the time-zone name of its own zone, which is
     * the default zone, so the GMT calendar below does not change the text.
     */
    private val date = SimpleDateFormat("z", Locale.getDefault())
    /**
     * Computed once per fragment instance and passed to RecentTracksController in onCreate.
     */
    private val localTime = date.format(
            Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
    )

    private lateinit var recentTracksViewModel: RecentTracksViewModel
    private lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    private lateinit var trackBufferViewModel: TrackBufferViewModel
    /**
     * A new handler is built each time a different track is drawn, and after a resume that follows
     * a pause.
     */
    private var objectViewerHandler: ObjectViewerHandler? = null
    private var googleMap: GoogleMap? = null
    private lateinit var callbacks: RecentTracksCallbacks
    /**
     * Head of the last list delivered, or the selected track when one exists; showFirstGeometry
     * draws it.
     */
    private var firstRecentTrack: RecentTrack? = null
    /**
     * Never reassigned here, so it stays 0, which as an ARGB int is fully transparent; the
     * collapsed state and the start of the slide blend use it.
     */
    private var bgColorStart = 0
    /**
     * Set in onCreate from DataBaseExporter.checkUnfinishedTrack; while true, the temporary-track
     * dialog is not shown.
     */
    private var isTrackRecorderCrashed = false

    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Peek used while dragging or settling: action bar height plus noToolbarPeekHeight.
     */
    private var toolbarPeekHeight = 0
    /**
     * Card height plus a preview of the second card, or 0 when the list is empty; also used as the
     * map's bottom padding.
     */
    private var noToolbarPeekHeight = 0
    private lateinit var controller: RecentTracksController
    private var bgColorEnd = 0
    private lateinit var paginationScrollListener: PaginationScrollListener

    /**
     * Keeps paginationScrollListener from being added twice to the same RecyclerView; reset in
     * onViewCreated because each new view needs its own registration.
     */
    private var isPaginationAdd = false

    /**
     * Last track passed to showTrackOnMap, recorded even when it is not drawn.
     */
    private var track: RecentTrack? = null
    /**
     * While true, onPause and onStop keep the buffer overlays on the map; onResume resets it to
     * false.
     */
    private var isRunRuler = false
    private var verticalScrollListener: ScrollListenerUtil? = null
    /**
     * Overlay for the selected track's own buffer; the list below holds one overlay per task
     * buffer image.
     */
    private var bufferPreviewGroundOverlay: GroundOverlay? = null
    private val bufferPreviewGroundOverlayList: MutableList<GroundOverlay> = ArrayList()
    /**
     * foId of the last track drawn with a fresh handler. showTrackOnMap returns early on a repeat,
     * and onResume sets -1 so the next call redraws.
     */
    private var lastTrackId: Int = 0
    /**
     * Kept so the observer can be unregistered before a new one is added and when the view is
     * destroyed.
     */
    private var adapterObserver: RecyclerView.AdapterDataObserver? = null

    fun getGoogleMap(): GoogleMap? {
        return googleMap
    }

    fun setGoogleMap(googleMap: GoogleMap?) {
        this.googleMap = googleMap
    }

    /**
     * Throws if the host does not implement RecentTracksCallbacks; the vertical scroll listener is
     * added only when the host supports it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is RecentTracksCallbacks) {
            throw RuntimeException(context.javaClass.simpleName + " must implement RecordingCallbacks")
        } else {
            callbacks = context
        }
        if (context is ScrollListenerUtil.VerticalScrollListener) {
            verticalScrollListener = ScrollListenerUtil(context)
        }
    }

    override fun bind(view: View): FragmentRecentTracksBinding {
        return FragmentRecentTracksBinding.bind(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RecentTracksViewModel and GoogleMapPropertiesViewModel are scoped to the activity and
        // shared with it. TrackBufferViewModel is scoped to this fragment.
        recentTracksViewModel =
                ViewModelProvider(requireActivity()).get(RecentTracksViewModel::class.java)
        mapPropertiesViewModel =
                ViewModelProvider(requireActivity()).get(GoogleMapPropertiesViewModel::class.java)
        trackBufferViewModel = ViewModelProvider(this).get(TrackBufferViewModel::class.java)
        context?.let {
            isTrackRecorderCrashed = DataBaseExporter(it).checkUnfinishedTrack()
            bgColorEnd = ContextCompat.getColor(it, R.color.recent_tracks_bg)
            // controller is lateinit and created here, so onViewCreated can configure it later;
            // its delete callback comes back to onRecentTrackDeleteClick.
            controller = RecentTracksController(requireActivity(), localTime)
            controller.activity = requireActivity()
            controller.onDeletedTrackClicked = this
        }
    }

    /**
     * Runs on every return to the foreground. It clears the ruler flag and lastTrackId so the next
     * showTrackOnMap redraws, reloads tracks, and republishes map padding with the current peek
     * height, which is still 0 before the first list arrives.
     */
    override fun onResume() {
        super.onResume()
        isRunRuler = false
        lastTrackId = -1
        recentTracksViewModel.loadTracks()
        mapPropertiesViewModel.mapPaddingLiveData.value = MapPadding(
                resources.getDimensionPixelSize(R.dimen.app_bar_height) +
                        resources.getDimensionPixelSize(R.dimen.side_padding),
                0, 0, noToolbarPeekHeight
        )
        // onPause sets this flag on the existing handler, so a resume after a pause replaces the
        // handler and redraws the first geometry.
        if (objectViewerHandler?.recreateAfrerResume == true) {
            objectViewerHandler = ObjectViewerHandler(activity!!)
            showFirstGeometry()
        }
    }

    /**
     * BottomSheetBehavior.from throws IllegalArgumentException when the container is not a
     * CoordinatorLayout child with a BottomSheetBehavior; then no view is created. A null
     * container gives a view with no sheet behaviour.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bottomSheetBehavior = if (container != null) {
            try {
                BottomSheetBehavior.from<View>(container)
            } catch (ex: IllegalArgumentException) {
                return null
            }
        } else {
            null
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The sheet callback captures the old view and the adapter observer calls requireBinding, so
     * both are detached with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetBehavior?.let {
            it.setBottomSheetCallback(null)
            bottomSheetBehavior = null
        }
        adapterObserver?.let { controller.adapter?.unregisterAdapterDataObserver(it) }
        adapterObserver = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().toolbar.setTitle(translate(getString(R.string.frg_recent_tracks_title)))
        requireBinding().toolbar.setNavigationOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
        val manager = LinearLayoutManager(context)
        isPaginationAdd = false
        paginationScrollListener = PaginationScrollListener(manager, this)
        requireBinding().list.layoutManager = manager
        requireBinding().list.addItemDecoration(
                OffsetItemDecoration(resources.getDimensionPixelSize(R.dimen.recent_track_card_margin), 1)
        )
        // Order matters: old buffer overlays are removed before the new track is drawn and the
        // sheet collapses. Storing the track in the view model makes later list emissions move it
        // to the top.
        controller.onChangeSelectedTrack = { track: RecentTrack ->
            removeTrackBuffer()
            controller.selectedTrackId = track.track.foId
            showSelectedTrack(track)
            recentTracksViewModel.selectedRecentTrack = track
        }
        controller.recentTracksCallbacks = callbacks
        requireBinding().list.setAdapter(controller.adapter)
        verticalScrollListener?.let {
            requireBinding().list.addOnScrollListener(it)
        }

        recentTracksViewModel.clearExpand()
        // Applies the current sheet state once, so the toolbar, background and peek height match
        // before any callback fires.
        bottomSheetBehavior?.let {
            onBehaviorStateChanged(view, it.state)
        }
        val colorEvaluator = ArgbEvaluator()
        bottomSheetBehavior?.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from 0 (collapsed) to 1 (expanded); negative values, below the
                // collapsed position, are ignored. At 0.5 the toolbar is half transparent and the
                // background is halfway between bgColorStart and bgColorEnd.
                if (slideOffset >= 0) {
                    requireBinding().toolbar.alpha = slideOffset
                    view.setBackgroundColor(colorEvaluator.evaluate(
                            slideOffset,
                            bgColorStart,
                            bgColorEnd
                    ) as Int)
                }
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                onBehaviorStateChanged(view, newState)
            }
        })

        recentTracksViewModel.getRecentSize().observe(viewLifecycleOwner) {
            // A remaining size of 0 or less marks the last page, so the pagination listener stops
            // calling loadMoreItems.
            paginationScrollListener.isLastPage = it <= 0
        }

        recentTracksViewModel.getRecentTracks().observe(viewLifecycleOwner, { tracks ->
            // First geometry logic
            firstRecentTrack = tracks.firstOrNull()

            // Selected geometry logic
            val selectedRecentTrack = recentTracksViewModel.selectedRecentTrack
            // The selected track is moved to index 0 of the received list and becomes the first
            // geometry instead of the list's head.
            if (selectedRecentTrack != null) {
                firstRecentTrack = recentTracksViewModel.selectedRecentTrack
                // The selected track is removed by foId before it is inserted, so it is not listed
                // twice. For example, [A, B, C] with B selected becomes [B, A, C]. The received
                // list itself is changed.
                tracks.removeAll { item -> item.track.foId == selectedRecentTrack.track.foId }
                tracks.add(0, selectedRecentTrack)
            }

            // This flag comes from the getRecentSize observer, which may have updated it before
            // this emission.
            val isLastPage = paginationScrollListener.isLastPage
            controller.setData(RecentTrackBundle(tracks, isLastPage))
            showFirstGeometry()

            val adapter = controller.adapter

            // Each emission replaces the observer, so only one is registered on the adapter at a
            // time.
            adapterObserver?.let { adapter!!.unregisterAdapterDataObserver(it) }
            adapterObserver = object : RecyclerView.AdapterDataObserver() {
                // When an item moves to or is inserted at index 0, the list scrolls to the top so
                // it stays in view.
                override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                    if (toPosition == 0) {
                        requireBinding().list?.scrollToPosition(0)
                    }
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    if (positionStart == 0) {
                        requireBinding().list?.scrollToPosition(0)
                    }
                }
            }
            adapter!!.registerAdapterDataObserver(adapterObserver!!)

            // An empty list gives a peek of 0, which hides the cards and sets the map's bottom
            // padding to 0.
            noToolbarPeekHeight = when (tracks.size) {
                0 -> 0
                else -> resources.getDimensionPixelSize(R.dimen.recent_track_card_height) +
                        resources.getDimensionPixelSize(R.dimen.recent_track_second_card_preview)
            }
            toolbarPeekHeight = toolbarHeight() + noToolbarPeekHeight
            // When collapsed, the new peek is applied at once. Otherwise the pagination listener
            // is attached the first time a list arrives while the sheet is not collapsed.
            if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior?.setPeekHeight(noToolbarPeekHeight, true)
            } else if (!isPaginationAdd) {
                requireBinding().list.addOnScrollListener(paginationScrollListener)
                isPaginationAdd = true
            }

            // Update preview extended padding
            mapPropertiesViewModel.mapPaddingLiveData.value = MapPadding(
                    resources.getDimensionPixelSize(R.dimen.app_bar_height) +
                            resources.getDimensionPixelSize(R.dimen.side_padding),
                    0, 0, noToolbarPeekHeight
            )

            // Clearing the loading flag lets the pagination listener ask for the next page.
            paginationScrollListener.isLoading = false

            // The rating check runs only when the list holds 3 to 18 tracks, both ends included.
            if (tracks.size in 3..18) (activity as BaseSidebarActivity).checkRateAs()

            // With no explicit selection, the head of the list becomes the selected card and is
            // drawn.
            if (recentTracksViewModel.selectedRecentTrack == null && firstRecentTrack != null) {
                controller.selectedTrackId = firstRecentTrack!!.track.foId
                showTrackOnMap(firstRecentTrack!!)
            }
        })

        // The flag lives in the companion, so the dialog appears at most once per process. A false
        // value or a crashed recorder also sets the flag, which stops the dialog from appearing
        // later.
        recentTracksViewModel.getShowTempTrackDialog().observe(viewLifecycleOwner) {
            if (it && !isTrackRecorderCrashed) {
                if (!isTempTrackDialogShow) {
                    // Declared before the builder so the button lambda can refer to the shown
                    // dialog.
                    var dialog: AlertDialog? = null
                    dialog = AlertDialog.Builder(requireContext())
                            .setTitle(R.string.track_saving_error)
                            .setMessage(R.string.track_saving_error_message)
                            .setPositiveButton(R.string.got_it) { _, _ -> dialog?.dismiss() }
                            .show()
                    isTempTrackDialogShow = true
                }
            } else {
                isTempTrackDialogShow = true
            }
        }

        // After the view is recreated, an earlier selection is highlighted and drawn again.
        recentTracksViewModel.selectedRecentTrack?.let {
            controller.selectedTrackId = it.track.foId
            showSelectedTrack(it)
        }

        // Replaces the previous track buffer overlay at zIndex 10. Only after it is added are the
        // task buffer images requested, so task overlays always follow the track overlay.
        trackBufferViewModel.groundOverlayLiveData.observe(viewLifecycleOwner) {
            if (googleMap != null && isVisible && it.second != null) {
                bufferPreviewGroundOverlay?.remove()
                val groundOverlayOptions = GroundOverlayOptions()
                        .image(BitmapDescriptorFactory.fromBitmap(it.second!!))
                        .positionFromBounds(it.first!!)
                        .zIndex(10f)
                bufferPreviewGroundOverlay = googleMap?.addGroundOverlay(groundOverlayOptions)
                trackBufferViewModel.loadTaskBufferGeometry(
                        context = requireContext(),
                        imageAddSize = 1000
                )
            }
        }

        // All earlier task overlays are removed from the map before new ones are added. A failure
        // while adding one overlay is logged and the rest are still added.
        trackBufferViewModel.groundOverlayTaskLiveData.observe(viewLifecycleOwner) {
            for (bufferPreviewGroundOverlay in bufferPreviewGroundOverlayList) {
                bufferPreviewGroundOverlay.remove()
            }
            it?.forEach { pair ->
                if (googleMap != null && isVisible && pair.second != null) {
                    try {
                        GroundOverlayOptions()
                                .image(BitmapDescriptorFactory.fromBitmap(pair.second!!))
                                .positionFromBounds(pair.first!!)
                                .zIndex(10f).let { options -> googleMap?.addGroundOverlay(options) }?.let { item ->
                                    bufferPreviewGroundOverlayList.add(item)
                                }
                    } catch (e: Exception) {
                        CrashlyticsUtils.logThrowable(e)
                    }
                }
            }
        }

        recentTracksViewModel.getSavingTrackStatus().observe(viewLifecycleOwner) {
            controller.savingStatus = it
        }
    }

    /**
     * Called from onResume and from the list observer; does nothing until a list has arrived.
     */
    fun showFirstGeometry() {
        if (firstRecentTrack != null) {
            showTrackOnMap(firstRecentTrack!!)
        }
    }

    /**
     * Draws the track and collapses the sheet, so the map stays visible after a card is chosen.
     */
    private fun showSelectedTrack(track: RecentTrack) {
        showTrackOnMap(track)
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }


    private fun showTrackGroundOverlay(track: TrackEntity) {
        trackBufferViewModel.loadTrackBufferGeometry(
                context = requireContext(),
                imageAddSize = 1000,
                trackId = track.foId,
                documentAttachment = track.bufferPreviewImage
        )
    }

    /**
     * Draws only while the fragment is visible and the track's status is 0. When the current
     * handler already shows this track's polyline, it only animates back to the last bounds and
     * reloads the buffer. Otherwise it clears the task overlays and loads the geometry again
     * through a new handler.
     */
    private fun showTrackOnMap(track: RecentTrack) {
        this.track = track
        if (!isVisible) return
        if (track.track.status != 0) {
            return
        }
        Log.d("loadRecentTrackLine_ST", track.track.foId.toString() + " - " + track.track.status)

        val skip = objectViewerHandler != null && objectViewerHandler?.trackId == track.track.foId && ObjectViewerHandler.trackPolyline != null

        if (skip) {
            if (googleMap != null) {
                objectViewerHandler?.animateToLastBounds()
                // foId -1 is never used to request a buffer.
                if (track.track.foId != -1) {
                    trackBufferViewModel.loadTrackBufferGeometry(
                            context = requireContext(),
                            imageAddSize = 1000,
                            trackId = track.track.foId,
                            documentAttachment = track.track.bufferPreviewImage
                    )
                }
            }
        } else {
            // A track already drawn by a fresh handler is not drawn again; onResume resets
            // lastTrackId to -1.
            if (lastTrackId == track.track.foId) {
                return
            }
            for (bufferPreviewGroundOverlay in bufferPreviewGroundOverlayList) {
                bufferPreviewGroundOverlay.remove()
            }
            objectViewerHandler = null
            objectViewerHandler = ObjectViewerHandler(requireActivity())
            val googleMap = this.googleMap
            if (googleMap != null) {
                showTrackGroundOverlay(track.track)
                // -1 stands for no task or no field when the handler loads geometry.
                val taskId = if (track.task == null) -1 else track.task.foId
                val fieldId = if (track.field == null) -1 else track.field.foId
                // lastTrackId is set only when a map exists, so a call made before the map is
                // ready can draw the track later.
                lastTrackId = track.track.foId
                if (track.task != null && track.task.foId != -1) {
                    trackBufferViewModel.initTaskParams(track.task.foId, track.track.foId, fieldId)
                }
                objectViewerHandler?.loadObjectFieldsTracksOnMap(
                        taskId = taskId,
                        selectedFieldId = fieldId,
                        selectedTrackId = track.track.foId,
                        notInTrackId = track.track.foId,
                        mapProvider = object : ObjectViewerHandler.GoogleMapProvider {
                            // The handler receives the current map at once, with no wait for map
                            // loading.
                            override fun getMapAsync(onMapReadyCallback: OnMapReadyCallback) {
                                onMapReadyCallback.onMapReady(googleMap)
                            }
                        }
                )
            }
        }
    }

    /**
     * Dragging and settling show the toolbar, scroll to the top and use the taller peek. Expanded
     * shows the full toolbar and the end colour. Collapsed hides the toolbar and restores the
     * start colour and the shorter peek. Other states change nothing.
     */
    private fun onBehaviorStateChanged(view: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_DRAGGING, BottomSheetBehavior.STATE_SETTLING -> {
                requireBinding().toolbar.visibility = View.VISIBLE
                requireBinding().list.scrollToPosition(0)
                bottomSheetBehavior?.setPeekHeight(toolbarPeekHeight, true)
            }
            BottomSheetBehavior.STATE_EXPANDED -> {
                recentTracksViewModel.onTrackListExpanded()
                requireBinding().toolbar.alpha = 1f
                requireBinding().toolbar.visibility = View.VISIBLE
                view.setBackgroundColor(bgColorEnd)
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                requireBinding().toolbar.visibility = View.GONE
                view.setBackgroundColor(bgColorStart)
                bottomSheetBehavior?.setPeekHeight(noToolbarPeekHeight, true)
            }
            else -> {
            }
        }
    }

    /**
     * Resolves the theme's actionBarSize to pixels; returns 0 without a context or when the
     * attribute does not resolve.
     */
    private fun toolbarHeight(): Int {
        val tv = context?.theme?.let {
            TypedValue().takeIf { value ->
                it.resolveAttribute(android.R.attr.actionBarSize, value, true)
            }
        }
        return if (tv != null) {
            TypedValue.complexToDimensionPixelSize(tv.data, context?.resources?.displayMetrics)
        } else {
            0
        }
    }

    /**
     * Removes the track geometry and resets the view model's load counter; buffer overlays stay
     * only while the ruler is running.
     */
    override fun onStop() {
        objectViewerHandler?.removeTrackGeometry()
        recentTracksViewModel.clearLoadCounter()
        if (!isRunRuler) {
            removeTrackBuffer()
        }
        super.onStop()
    }

    override fun onPause() {
        if (!isRunRuler) {
            removeTrackBuffer()
        }
        // Tells onResume to build a new handler and redraw.
        objectViewerHandler?.recreateAfrerResume = true
        super.onPause()
    }

    /**
     * Removes every buffer overlay from the map: the track one and each task one.
     */
    private fun removeTrackBuffer() {
        bufferPreviewGroundOverlay?.remove()
        for (bufferPreviewGroundOverlay in bufferPreviewGroundOverlayList) {
            bufferPreviewGroundOverlay.remove()
        }
    }

    /**
     * Set from outside; while true, onPause and onStop leave the buffer overlays in place.
     */
    fun setRulerState(isRunRuler: Boolean) {
        this.isRunRuler = isRunRuler
    }

    /**
     * Called by PaginationScrollListener when the list reaches its end; it asks the view model for
     * the next page.
     */
    override fun loadMoreItems() {
        recentTracksViewModel.onLoadNextPage()
    }

    fun reloadTracks() {
        recentTracksViewModel.reloadTracks()
    }

    /**
     * The track is deleted only after the positive button is pressed, and its buffer overlays are
     * then removed; cancel just closes the dialog.
     */
    override fun onRecentTrackDeleteClick(recentTrack: RecentTrack) {
        context?.let { mContext ->
            AlertDialog.Builder(mContext)
                    .setTitle(translate(getString(R.string.dlg_track_delete_title)))
                    .setMessage(translate(getString(R.string.dlg_track_delete_message)))
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(R.string.common_delete) { dialog, which ->
                        if (mContext.contentResolver != null) {
                            recentTracksViewModel.deleteTrack(mContext.contentResolver!!, recentTrack)
                            removeTrackBuffer()
                        }
                    }
                    .show()
        }
    }

    companion object {
        /**
         * Shared by every instance for the life of the process, so recreating the fragment does
         * not show the dialog again.
         */
        private var isTempTrackDialogShow = false
    }
}
