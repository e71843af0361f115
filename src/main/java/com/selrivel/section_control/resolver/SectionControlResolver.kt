/*
 * Implements the ISectionControl binder interface by passing implement positions, manual section
 * states and field setup to MatrixResolver, and by reporting results back through listener
 * callbacks. initField and restoreField run on a background coroutine scope and are tracked in
 * initFieldJob, so stopInitField can cancel them. Both reset the cached position and states, so
 * the first position after setup always reaches MatrixResolver. Positions flow through
 * resolvePosition, calc and invokeResponse, and a result is sent only when it is non-empty and
 * differs from the last one sent. Each callback into a listener is wrapped so that RemoteException
 * and other failures are logged rather than thrown back to the caller.
 */
package com.selrivel.section_control.resolver

import android.content.Context
import android.os.RemoteException
import android.util.Log
import com.selrivel.section_control.IBitmapPathListener
import com.selrivel.section_control.IResultListener
import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.ISectionControlHealthStateListener
import com.selrivel.section_control.ISectionControlListener
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.utils.getFile
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import org.locationtech.jts.io.geojson.GeoJsonReader

private const val TAG = "SectionControl"

class SectionControlResolver(private val context: Context) : ISectionControl.Stub() {
    /**
     * Assigned by setListener and cleared by stop; while null, section results are silently
     * dropped.
     */
    private var sectionControlListener: ISectionControlListener? = null
    private var sectionHealthStateListener: ISectionControlHealthStateListener? = null

    /**
     * Last section states sent; when empty, any non-empty result counts as a change.
     */
    private var lastState = byteArrayOf()
    private var lastImplementPosition: ImplementPosition? = null

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and stop cancels only the
     * children, so later launches still work.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    /**
     * Each job clears this in its finally block only if it is still the current job.
     */
    private var initFieldJob: Job? = null


    /**
     * Positions are compared with equals, so sending the same position twice calculates only once.
     */
    override fun resolvePosition(position: ImplementPosition) {
        if (lastImplementPosition != position) {
            lastImplementPosition = position
            calc(position)
        }
    }

    override fun setListener(
        listener: ISectionControlListener,
        healthStateListener: ISectionControlHealthStateListener
    ) {
        this.sectionControlListener = listener
        this.sectionHealthStateListener = healthStateListener
    }

    override fun setManuallySectionStates(sections: ByteArray) {
        // Bytes are converted one by one with SectionState.fromByte, keeping their order.
        MatrixResolver.setManuallySectionStates(sections.map { SectionState.fromByte(it) }
            .toTypedArray())
    }

    override fun initField(
        geoJson: String,
        params: ImplementParams,
        listener: IResultListener
    ) {
        // Resetting both caches makes the first position after setup produce a result even if it
        // matches the one before setup.
        lastState = byteArrayOf()
        lastImplementPosition = null
        initFieldJob = scope.launch {
            var response = false
            try {
                // If the reader returns null, the !! throws, and the catch below turns that into a
                // false response.
                val polygon = GeoJsonReader().read(geoJson)!!
                // Progress values go to the health listener as INITIALIZING, and a value of 1.0 or
                // more goes as READY.
                MatrixResolver.create(scope, polygon, params) { progress ->
                    updateProgress(progress = progress)
                }
                response = true
            } catch (e: CancellationException) {
                Log.e(TAG, "initFieldJob: ${e.message}")
            } catch (e: Exception) {
                Log.e(TAG, "Exception: ${e.message}")
            } finally {
                // The identity check stops a finished older job from clearing the reference to a
                // newer job started since.
                if (initFieldJob === coroutineContext[Job]) initFieldJob = null
                try {
                    // Placed in finally so the caller gets exactly one response, whether the job
                    // succeeds, fails or is cancelled.
                    listener.onResponse(response)
                } catch (e: Exception) {
                    when (e) {
                        is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                        else -> Log.e(TAG, "Exception: ${e.message}")
                    }
                }
            }
        }
    }

    override fun restoreField(
        fileName: String,
        geoJson: String,
        params: ImplementParams,
        listener: IResultListener
    ) {
        lastState = byteArrayOf()
        lastImplementPosition = null
        Log.d("prevMatrixFile__R", "RESTORE")
        initFieldJob = scope.launch {
            var response = false
            try {
                val file = context.getFile(fileName)
                val polygon = GeoJsonReader().read(geoJson)!!
                // A false result means the file was read but rejected, and it is reported as
                // SAVED_MATRIX_INVALID.
                response = MatrixResolver.restoreMatrixFromFile(file, polygon, params)
                if (response) {
                    // Restoring has no partial steps, so it reports a single 1.0, which marks the
                    // matrix READY.
                    updateProgress(progress = 1.0)
                } else {
                    sendError(SectionControlError.SAVED_MATRIX_INVALID)
                }
            } catch (e: CancellationException) {
                Log.e(TAG, "initFieldJob: ${e.message}")
            } catch (e: Exception) {
                // Any thrown failure, including a missing file or bad GeoJSON, is reported as
                // COULD_NOT_RESTORE_MATRIX.
                sendError(SectionControlError.COULD_NOT_RESTORE_MATRIX)
                Log.e(TAG, "Exception: ${e.message}")
            } finally {
                if (initFieldJob === coroutineContext[Job]) initFieldJob = null
                try {
                    listener.onResponse(response)
                } catch (e: Exception) {
                    when (e) {
                        is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                        else -> Log.e(TAG, "Exception: ${e.message}")
                    }
                }
            }
        }
    }

    /**
     * Runs on the binder thread, and it reports true whenever saveMatrixToFile returns; only the
     * callback is guarded.
     */
    override fun saveFile(fileName: String, listener: IResultListener) {
        val file = context.getFile(fileName)
        MatrixResolver.saveMatrixToFile(file)
        try {
            listener.onResponse(true)
        } catch (e: Exception) {
            when (e) {
                is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                else -> Log.e(TAG, "Exception: ${e.message}")
            }
        }
    }

    override fun stopInitField() {
        // The reference is cleared by the job itself, not here.
        if (initFieldJob != null && initFieldJob!!.isCancelled == false)
            initFieldJob?.cancel()
    }

    /**
     * Listeners are cleared first, so health updates from jobs still running become no-ops.
     */
    fun stop() {
        this.sectionControlListener = null
        this.sectionHealthStateListener = null
        scope.coroutineContext.cancelChildren()
    }

    /**
     * Example: if lastState is [1,0], a new [1,0] sends nothing, while [1,1] is sent and cached.
     * An empty result is neither sent nor cached.
     */
    private fun calc(position: ImplementPosition) {
        val sectionStates = MatrixResolver.getSectionStatusesArrayV1(position)
        if (sectionStates.isNotEmpty()) {
            if (!sectionStates.contentEquals(lastState)) {
                lastState = sectionStates
                invokeResponse(sectionStates)
            }
        }
    }

    private fun invokeResponse(sectionStates: ByteArray) {
        try {
            sectionControlListener?.onResponse(sectionStates)
        } catch (e: Exception) {
            when (e) {
                is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                else -> Log.e(TAG, "Exception: ${e.message}")
            }
        }
    }

    /**
     * Example: 0.4 gives INITIALIZING with completeProgress 0.4, and 1.0 gives READY.
     */
    fun updateProgress(progress: Double) {
        try {
            sectionHealthStateListener?.onHealthStateChanged(
                SectionControlHealthStatus(
                    status = if (progress < 1.0) SectionControlInitializingStatus.INITIALIZING
                    else SectionControlInitializingStatus.READY,
                    completeProgress = progress,
                    error = SectionControlError.NO_ERROR
                )
            )
        } catch (e: Exception) {
            when (e) {
                is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                else -> Log.e(TAG, "Exception: ${e.message}")
            }
        }
    }

    /**
     * Progress is reported as 0.0 on every error.
     */
    private fun sendError(sectionControlError: SectionControlError) {
        try {
            sectionHealthStateListener?.onHealthStateChanged(
                SectionControlHealthStatus(
                    status = SectionControlInitializingStatus.ERROR,
                    completeProgress = 0.0,
                    error = sectionControlError
                )
            )
        } catch (e: Exception) {
            when (e) {
                is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                else -> Log.e(TAG, "Exception: ${e.message}")
            }
        }
    }

    /**
     * If building the path throws, the failure is logged and the listener is never called.
     */
    override fun createAndGetBitmapPath(listener: IBitmapPathListener) {
        try {
            listener.onResponsePath(
                MatrixResolver.getMatrixBitmapPath(context)
            )
        } catch (e: Exception) {
            when (e) {
                is RemoteException -> Log.e(TAG, "RemoteException: ${e.message}")
                else -> Log.e(TAG, "Exception: ${e.message}")
            }
        }
    }

    override fun killProcess() {

    }

    override fun printMatrix() {
        MatrixResolver.print()
    }
}
