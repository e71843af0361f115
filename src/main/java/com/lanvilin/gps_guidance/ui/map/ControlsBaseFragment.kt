/*
 * Wires the subclass-provided location, plus and minus buttons to the activity-scoped map view
 * model. A location click posts a lock mode that depends on whether any recording state has
 * arrived. Zoom buttons zoom once per tap and repeat while held, with the repeats throttled.
 * Zoom-enabled LiveData turns each button on or off. The view models are fetched in onAttach so
 * that they exist before onViewCreated, and the zoom subscription is cleared in onDestroyView.
 */
package com.lanvilin.gps_guidance.ui.map

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.lanvilin.gps_guidance.ui.RecordTrackActivity
import com.lanvilin.gps_guidance.ui.dialog.DialogUtils
import com.lanvilin.gps_guidance.ui.listener.OnPressListener
import com.lanvilin.gps_guidance.ui.viewmodel.GoogleMapPropertiesViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.RecordingStateViewModel
import com.lanvilin.ui.android_components.BaseBindingFragment
import com.alvorix.lanvilin.core.LOG
import com.alvorix.lanvilin.location.LocationService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Base fragment for map views that implement the common map controls
 */
abstract class ControlsBaseFragment<Binding: ViewBinding> constructor(
    @LayoutRes contentLayoutId: Int = 0
) : BaseBindingFragment<Binding>(contentLayoutId), BaseControlsProvider {

    companion object {
        const val TAG = "ControlsBaseFragment"
        /**
         * OnPressListener repeats every 100 ms, so only the last of about three held-button
         * emissions in each 300 ms window reaches the camera.
         */
        private const val ZOOM_BUTTONS_THROTTLE: Long = 300
    }


    /**
     * Null until isRecordingLiveData first emits, and only its nullness is used.
     */
    private var isRecording: Boolean? = null
    protected lateinit var mapPropertiesViewModel: GoogleMapPropertiesViewModel
    protected lateinit var recordingStateViewModel: RecordingStateViewModel
    private val disposables = CompositeDisposable()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The activity-scoped provider shares these instances with the activity. It throws if the
        // fragment has no activity.
        mapPropertiesViewModel = activity?.let{
            ViewModelProvider(it).get(GoogleMapPropertiesViewModel::class.java)
        } ?: throw RuntimeException(
            String.format(
                "Activity is null"
            )
        )
        recordingStateViewModel = activity?.let {
            ViewModelProvider(it).get(RecordingStateViewModel::class.java)
        } ?: throw RuntimeException(
            String.format(
                "Activity is null"
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posts nothing unless the provider is ready. Mode 1 is sent before any recording value
        // has arrived, and mode 2 after any value, true or false.
        locationButton?.setOnClickListener {
            if (checkLocationProviderReady()) {
                if (isRecording == null) {
                    mapPropertiesViewModel.postLockLocation(1)
                } else {
                    mapPropertiesViewModel.postLockLocation(2)
                }
            }
        }
        // The touch listeners are installed at subscription. Plus emits true and minus emits false
        // on each repeat tick, and the stream never completes on its own.
        disposables.add(Observable.create<Boolean> { emitter ->
            plusButton?.setOnTouchListener(OnPressListener {
                emitter.onNext(true)
            })
            minusButton?.setOnTouchListener(OnPressListener {
                emitter.onNext(false)
            })
        }
            .throttleLast(ZOOM_BUTTONS_THROTTLE, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
        .subscribe({ zoom -> mapPropertiesViewModel.zoomCameraPosition(zoom!!) },
            { throwable ->
                LOG.e(TAG, "got err: $throwable")
            })
        )
        // OnPressListener returns false, so these clicks still fire and give one immediate zoom
        // per tap.
        minusButton?.setOnClickListener { mapPropertiesViewModel.zoomCameraPosition(false) }
        plusButton?.setOnClickListener { mapPropertiesViewModel.zoomCameraPosition(true) }
        // Disabling a button also stops held repeats, because OnPressListener checks isEnabled.
        mapPropertiesViewModel.zoomInEnabledLiveData.observe(viewLifecycleOwner, Observer { enabled ->
            plusButton?.isEnabled = enabled
        })
        mapPropertiesViewModel.zoomOutEnabledLiveData.observe(viewLifecycleOwner, Observer { enabled ->
            minusButton?.isEnabled = enabled
        })

        recordingStateViewModel.isRecordingLiveData.observe(viewLifecycleOwner, Observer { isRecording ->
            this.isRecording = isRecording
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() keeps the composite usable, so the next onViewCreated can add a new
        // subscription.
        disposables.clear()
        binding = null
    }

    /**
     * Returns true only when LocationService is ready. Otherwise, if the fragment is resumed
     * inside RecordTrackActivity, it shows the provider status dialog.
     */
    private fun checkLocationProviderReady(): Boolean {
        if (LocationService.isReady()) {
            return true
        } else if (isResumed) {
            val activity = activity
            if (activity is RecordTrackActivity) {
                DialogUtils.showProviderStatusDialog(fragmentManager)
            }
        }
        return false
    }

}
