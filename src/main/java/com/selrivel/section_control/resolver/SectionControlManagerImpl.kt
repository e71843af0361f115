/*
 * Wraps a remote section-control service behind coroutine and Flow calls. Requests go out through
 * the binder interface, with failures logged and, for field initialization, also turned into an
 * error health status. Answers come back through listener stubs that either resume a suspended
 * coroutine or push into two state flows. subscribe must register the listeners before any section
 * states or health updates reach those flows. bindService stores the section count that the
 * automatic mode later uses, starts the field, and then collects section states until its caller
 * is cancelled.
 */
package com.selrivel.section_control.resolver

import android.os.DeadObjectException
import android.os.RemoteException
import android.os.TransactionTooLargeException
import android.util.Log

import com.selrivel.section_control.IBitmapPathListener
import com.selrivel.section_control.IResultListener
import com.selrivel.section_control.ISectionControl
import com.selrivel.section_control.ISectionControlHealthStateListener
import com.selrivel.section_control.ISectionControlListener
import com.selrivel.section_control.SectionControlManager
import com.selrivel.section_control.model.ImplementParams
import com.selrivel.section_control.model.ImplementPosition
import com.selrivel.section_control.model.SectionControlError
import com.selrivel.section_control.model.SectionControlHealthStatus
import com.selrivel.section_control.model.SectionControlInitializingStatus
import com.selrivel.section_control.model.SectionControlMatrixErrorType
import com.selrivel.section_control.model.SectionControlSavingMatrixState
import com.selrivel.section_control.model.SectionState
import com.selrivel.section_control.model.SectionType
import com.selrivel.section_control.service.InternalHandler

import kotlin.coroutines.resume

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

/**
 * Every remote call goes through the one sectionControl binder, and the two flows below are fed
 * only by the listeners registered in subscribe.
 */
class SectionControlManagerImpl(
    private val sectionControl: ISectionControl
) : SectionControlManager, InternalHandler {
    /**
     * Starts empty, so observeSectionControl shows nothing until the service sends its first
     * report. Each report is a fresh array, and arrays compare by identity, so the StateFlow does
     * not drop a report as equal to the previous one.
     */
    private val position = MutableStateFlow<Array<SectionType>>(emptyArray())

    /**
     * Starts as INITIALIZING at 0.01 progress, so saveMatrixState answers INIT until the service
     * or sendError replaces this value.
     */
    private val sectionControlHealthStatus = MutableStateFlow(DEF_START_STATUS)

    /**
     * Section count of the last bound field; the automatic mode switches this many sections.
     */
    private var sectionCount = 0

    /**
     * Fire-and-forget: a failure is only logged and the caller is never told.
     */
    override fun resolvePosition(position: ImplementPosition) {
        try {
            sectionControl.resolvePosition(position)
        } catch (ex: Exception) {
            // The three branches differ only in the logged text; none of them retries or reports
            // an error status.
            if (ex is TransactionTooLargeException) {
                Log.e("SectionControl", "TransactionTooLargeException: ${ex.message}")
            } else if (ex is DeadObjectException) {
                Log.e("SectionControl", "DeadObjectException: ${ex.message}")
            } else {
                Log.e("SectionControl", "Exception: ${ex.message}")
            }
        }
    }

    override fun observeSectionControl(): Flow<Array<SectionType>> = position.asStateFlow().filter {
        it.isNotEmpty()
    }

    override fun observeHealthStatus(): Flow<SectionControlHealthStatus> = sectionControlHealthStatus.asStateFlow()

    override fun setManuallySectionStates(sections: Array<SectionState>) {
        try {
            // Each state becomes its byte value in the same order, giving the service one byte per
            // section.
            val list = sections.map { it.value }.toByteArray()
            sectionControl.setManuallySectionStates(list)
        } catch (ex: Exception) {
            if (ex is TransactionTooLargeException) {
                Log.e("SectionControl", "TransactionTooLargeException: ${ex.message}")
            } else if (ex is DeadObjectException) {
                Log.e("SectionControl", "DeadObjectException: ${ex.message}")
            } else {
                Log.e("SectionControl", "Exception: ${ex.message}")
            }
        }
    }

    /**
     * Suspends until the service answers through the listener. A null or blank continueFileName,
     * for example "  ", starts a fresh field; any other name restores from that saved file.
     */
    override suspend fun initField(
        fieldGeoJson: String,
        params: ImplementParams,
        continueFileName: String?
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val listener = object : IResultListener.Stub() {
            override fun onResponse(response: Boolean) {
                continuation.resume(response)
            }
        }

        // Cancelling the waiting caller also asks the service to stop initializing, so the work
        // does not keep running unobserved.
        continuation.invokeOnCancellation {
            try {
                sectionControl.stopInitField()
            } catch (e: RemoteException) {
                Log.e("SectionControl", "cancellation initField: ${e.message}")
            }
        }

        try {
            if (continueFileName.isNullOrBlank()) {
                // cleanJson runs inside this try, so geometry without "type" or "coordinates"
                // throws JSONException here and ends as UNKNOWN_ERROR with a false result.
                sectionControl.initField(fieldGeoJson.cleanJson(), params, listener)
            } else {
                Log.d("_prevMatrixFile_", continueFileName.toString())
                sectionControl.restoreField(
                    continueFileName,
                    fieldGeoJson.cleanJson(),
                    params,
                    listener
                )
            }
        } catch (ex: Exception) {
            Log.d("prevMatrixFile", ex.toString())
            // Each failure becomes an ERROR health status, so health observers and saveMatrixState
            // see it, not only the log.
            when (ex) {
                is TransactionTooLargeException -> {
                    sendError(SectionControlError.GEOMETRY_IS_TOO_BIG)
                    Log.e("SectionControl", "TransactionTooLargeException: ${ex.message}")
                }
                is DeadObjectException -> {
                    sendError(SectionControlError.PROCESS_IS_DEAD)
                    Log.e("SectionControl", "DeadObjectException: ${ex.message}")
                }

                else -> {
                    sendError(SectionControlError.UNKNOWN_ERROR)
                    Log.e("SectionControl", "Exception: ${ex.message}")
                }
            }
            // The caller gets false at once instead of waiting for a listener answer.
            continuation.resume(false)
        }
    }

    override fun stopInitField() {
        try {
            sectionControl.stopInitField()
        } catch (e: RemoteException) {
            Log.e("SectionControl", "stopInitField: ${e.message}")
        }
    }

    /**
     * Suspends until the service reports whether the save succeeded. Only RemoteException is
     * caught here; any other exception from saveFile leaves this call unhandled.
     */
    override suspend fun saveMatrixToFile(fileName: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            val listener = object : IResultListener.Stub() {
                override fun onResponse(response: Boolean) {
                    continuation.resume(response)
                }
            }

            // Cancellation sends the same stopInitField request that initField uses.
            continuation.invokeOnCancellation {
                try {
                    sectionControl.stopInitField()
                } catch (e: RemoteException) {
                    Log.e("SectionControl", "cancellation saveMatrixToFile: ${e.message}")
                }
            }

            try {
                sectionControl.saveFile(fileName, listener)
            } catch (e: RemoteException) {
                Log.e("SectionControl", "saveMatrixToFile: ${e.message}")
                continuation.resume(false)
            }
        }

    override suspend fun bindService(
        workGeoJson: String,
        savedMatrixFile: String?,
        sectionCount: Int,
        sectionsWidth: Double,
        implementOffset: Double,
        sectionsFieldBoundary: Double,
        overCoverValue: Double,
        _sectionsWidth: List<Double>,
        onMatrixLoadingError: (SectionControlMatrixErrorType) -> Unit,
        sectionValueAction: (Double) -> Unit,
        updateRotationAngle: (Double) -> Unit,
        applyHealthStatus: (SectionControlHealthStatus) -> Unit,
        sectionStateChange: (Array<SectionType>) -> Unit
    ) = coroutineScope {
        // Stored before any remote call, so the automatic-mode calls switch exactly this many
        // sections from here on.
        this@SectionControlManagerImpl.sectionCount = sectionCount
        // The single widths and offsets are narrowed to Float, while the per-section widths stay
        // Double.
        val params = ImplementParams().apply {
            sections = sectionCount
            sectionSize = sectionsWidth.toFloat()
            this.implementOffset = implementOffset.toFloat()
            boundaryOffset = sectionsFieldBoundary.toFloat()
            overCoverPercent = overCoverValue.toFloat()
            this.sectionsWidth = _sectionsWidth.toDoubleArray()
        }
        // Health updates are collected alongside init and stop with the caller.
        observeHealthStatus().onEach(applyHealthStatus).launchIn(this)

        // Suspends here until initialization answers, while the health collector above keeps
        // running.
        val initialized = initField(workGeoJson, params, savedMatrixFile)
        // Only a restore from a saved matrix reports a loading result.
        if (!savedMatrixFile.isNullOrBlank()) {
            onMatrixLoadingError(
                if (initialized) SectionControlMatrixErrorType.NO_ERROR
                else SectionControlMatrixErrorType.LOAD
            )
        }
        // A StateFlow never completes, so bindService does not return on its own; cancelling its
        // caller ends this collection and the health collector together.
        observeSectionControl().collect { sectionStateChange(it) }
    }

    /**
     * A matrix can be saved only once the field is ready: INIT while it is still initializing,
     * NO_DATA after an error, otherwise START followed by SAVE.
     */
    override fun saveMatrixState(): Flow<SectionControlSavingMatrixState> = flow {
        // The status is read once, each time the flow is collected. For example, READY gives START
        // and then SAVE, ERROR gives only NO_DATA.
        when (sectionControlHealthStatus.value.status) {
            SectionControlInitializingStatus.INITIALIZING -> emit(SectionControlSavingMatrixState.INIT)
            SectionControlInitializingStatus.ERROR -> emit(SectionControlSavingMatrixState.NO_DATA)
            SectionControlInitializingStatus.READY -> {
                emit(SectionControlSavingMatrixState.START)
                emit(SectionControlSavingMatrixState.SAVE)
            }
        }
    }

    /**
     * The service keeps the file in its own folder, so the name is what restoring needs later.
     */
    override suspend fun saveMatrixToProject(name: String): String? =
        if (saveMatrixToFile(name)) name else null

    /**
     * Uses the count from the last bindService; before that it is 0, so an empty array is sent.
     * With 4 sections, four ENABLED bytes are sent.
     */
    override fun turnOnAutomaticSectionMode() {
        setManuallySectionStates(Array(sectionCount) { SectionState.ENABLED })
    }

    override fun turnOffAutomaticSectionMode() {
        setManuallySectionStates(Array(sectionCount) { SectionState.DISABLED })
    }

    override fun subscribe() {
        val listener = object : ISectionControlListener.Stub() {
            override fun onResponse(sections: ByteArray) {
                // tryEmit on a MutableStateFlow always succeeds, so no section report is rejected
                // for lack of buffer space.
                position.tryEmit(sections.map { SectionType.fromByte(it) }.toTypedArray())
            }
        }

        val healthStateListener = object : ISectionControlHealthStateListener.Stub() {
            override fun onHealthStateChanged(healthStatus: SectionControlHealthStatus) {
                sectionControlHealthStatus.tryEmit(healthStatus)
            }
        }

        // Both listeners are registered in one call; until it runs, neither flow receives anything
        // from the service.
        sectionControl.setListener(listener, healthStateListener)
    }

    /**
     * Replaces the current health status, so a later saveMatrixState call reports NO_DATA until
     * the service sends a new status.
     */
    private fun sendError(error: SectionControlError) {
        val status = SectionControlHealthStatus(
            status = SectionControlInitializingStatus.ERROR,
            error = error
        )
        sectionControlHealthStatus.tryEmit(status)
    }

    /**
     * Keeps only "type" and "coordinates". For example,
     * {"type":"Polygon","coordinates":[...],"properties":{...}} becomes
     * {"type":"Polygon","coordinates":[...]}. Any other key is dropped before the geometry crosses
     * the binder.
     */
    private fun String.cleanJson(): String {
        val json = JSONObject(this)
        val newJson = JSONObject()
        newJson.put("type", json.get("type"))
        newJson.put("coordinates", json.get("coordinates"))
        return newJson.toString()
    }

    /**
     * Suspends until the listener delivers a path; no cancellation handler is registered for this
     * request.
     */
    override suspend fun createAndGetBitmapPath(): String =
        suspendCancellableCoroutine { continuation ->
            val listener = object : IBitmapPathListener.Stub() {
                override fun onResponsePath(path: String) {
                    continuation.resume(path)
                }
            }

            try {
                sectionControl.createAndGetBitmapPath(listener)
            } catch (e: RemoteException) {
                Log.e("SectionControl", "createAndGetBitmapPath: ${e.message}")
                // A blank path is what the callers read as no bitmap.
                continuation.resume("")
            }
        }

    /**
     * A RemoteException is logged and swallowed, so the caller gets no sign of whether the process
     * was stopped.
     */
    override fun killProcess() {
        try {
            sectionControl.killProcess()
        } catch (e: RemoteException) {
            Log.e("SectionControl", "killProcess: ${e.message}")
        }
    }

    companion object {
        /**
         * Also the value that sectionControlHealthStatus starts from, so new observers first see
         * it until the service reports.
         */
        val DEF_START_STATUS = SectionControlHealthStatus(
            status = SectionControlInitializingStatus.INITIALIZING,
            completeProgress = 0.01,
            error = SectionControlError.NO_ERROR
        )

        /**
         * A manager over the service's binder interface; none while the service gives none.
         */
        fun createManager(sectionControl: ISectionControl?): SectionControlManagerImpl? =
            sectionControl?.let { SectionControlManagerImpl(it) }
    }
}
