/*
 * Bridges guidance data streams from DataHub into LiveData for the pass display, and forwards a
 * few user actions back. Construction subscribes to every stream at once, and each handler copies
 * its item into one LiveData, mostly with postValue, which may be called from any thread, and logs
 * errors through ExceptionLogger. The full passes map takes a longer path: its pass types are
 * ordered with the current type's group first, each type is cut into small buffers, and the
 * buffers are released on a timer so the map fills in gradually. Current-pass index and deviation
 * are also kept in fields so that CAN route info can be throttled, and tram lines are loaded on
 * request through a use case.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.os.Build
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lanvilin.datastore.model.track.TramLine
import com.lanvilin.domain.entity.can.CanRouteParams
import com.lanvilin.domain.usecase.can.UpdatePassCanInfoUseCase
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataReceiver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassImplementDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataObserver
import com.lanvilin.gps_guidance.data_mediators.FieldBoundaryDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.entity.ABPointEntity
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineForNavigationUseCase
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineLoadType
import com.lanvilin.gps_guidance.domain.usecase.tramline.TramLineNavigationParam
import com.lanvilin.passbuilder.pass_builder.PassType
import com.alvorix.lanvilin.db.entity.routes.RouteMapEntity
import com.alvorix.lanvilin.spatial.SpatialUtils
import com.vividsolutions.jts.geom.LineString

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.TreeMap
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope

/**
 * Each stream updates its own LiveData on its own; the one link between handlers is that the
 * deviation handler and the buffer split read state written by the current-pass handler.
 */
class PassesViewModel(application: Application) : BaseAndroidViewModel(application) {

    companion object {
        const val TAG = "PassesViewModel"

        /**
         * Passes per emitted buffer and milliseconds between buffers: normal devices get up to 20
         * passes every 50 ms (about 400 per second), matched devices up to 10 every 250 ms (about
         * 40 per second).
         */
        private const val NEW_PASSES_BUFFER_SIZE = 20
        private const val NEW_PASSES_POTATO_BUFFER_SIZE = 10
        private const val PASSES_BUFFERING_INTERVAL = 50L
        private const val PASSES_POTATO_BUFFERING_INTERVAL = 250L

        // Low-end device models get smaller buffers emitted less often
        private fun isPotatoDevice(): Boolean {
            // Re-read on every call, so each buffer size or interval lookup repeats this substring
            // check on the model name.
            val deviceName = Build.MODEL
            return deviceName.contains("Kcosit")
        }

        private fun getPassesBufferSize() = if (isPotatoDevice()) {
            NEW_PASSES_POTATO_BUFFER_SIZE
        } else {
            NEW_PASSES_BUFFER_SIZE
        }

        private fun getPassesBufferingInterval() = if (isPotatoDevice()) {
            PASSES_POTATO_BUFFERING_INTERVAL
        } else {
            PASSES_BUFFERING_INTERVAL
        }
    }

    /**
     * Built unchanged from the (index, entity) pair emitted by observePassChanged.
     */
    data class PassChangedData(
        val routeMapIndex: Int,
        val routeMapEntity: RouteMapEntity,
    )

    data class PassesShiftValues(
        val verticalShift: Double,
        val horizontalShift: Double,
    )

    /**
     * The defaults of index 0, zero deviation and INNER are the same values the deviation handler
     * substitutes when the current pass is not yet known.
     */
    data class DeviationModel(
        val index: Int = 0,
        val deviation: Float = 0f,
        val passType: PassType = PassType.INNER,
    )

    /**
     * Both fields stay null until the first current-pass item arrives; switchPassesType does
     * nothing while passType is null.
     */
    data class CurrentPassData(
        val passType: PassType?,
        val passIndex: Int?,
    )

    /**
     * ClearPasses marks the start of a new passes map, and each following AddPasses holds one
     * buffer of a single pass type until the next ClearPasses.
     */
    sealed class PassesEvent {
        data object ClearPasses : PassesEvent()
        data class AddPasses(
            val passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
        ) : PassesEvent()
    }

    private val passesEventLiveData = MutableLiveData<PassesEvent>()
    val passesEventsLiveData: LiveData<PassesEvent> get() = passesEventLiveData

    private val passesTramLineLiveData = MutableLiveData<Pair<TramLine, List<RouteMapEntity>>>()
    val tramLinePassesLiveData: LiveData<Pair<TramLine, List<RouteMapEntity>>> get() = passesTramLineLiveData

    private val passesCandidatesLiveData =
        MutableLiveData<HashMap<PassType, TreeMap<Int, RouteMapEntity>>>()
    fun getPassesCandidatesLiveData(): LiveData<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> =
        passesCandidatesLiveData

    private val passChangedDataLiveData =
        MutableLiveData<PassChangedData>()
    fun getPassChangedDataLiveData(): LiveData<PassChangedData> = passChangedDataLiveData

    private val passesShiftLiveData = MutableLiveData<PassesShiftValues>()
    fun getPassesShiftLiveData(): LiveData<PassesShiftValues> = passesShiftLiveData

    private val isDynamicPassesLiveData = MutableLiveData<Boolean>()
    fun isDynamicPassesLiveData(): LiveData<Boolean> = isDynamicPassesLiveData

    private val fieldBoundaryLiveData = MutableLiveData<LineString>()
    fun getFieldBoundaryLiveData(): LiveData<LineString> = fieldBoundaryLiveData

    /**
     * A plain copy of the last current-pass item, written by the subscription and read by the
     * deviation handler, so it does not wait for the LiveData post to reach the main thread.
     */
    private var currentPassData = CurrentPassData(null, null)
    private val currentPassLiveData = MutableLiveData<CurrentPassData>()
    val currentPassDataLiveData: LiveData<CurrentPassData> get() = currentPassLiveData

    private val currentPassDeviationLiveData = MutableLiveData<Float>()
    fun getCurrentPassDeviationLiveData(): LiveData<Float> = currentPassDeviationLiveData

    private val implementLineLiveData = MutableLiveData<LineString>()
    fun getImplementLineLiveData(): LiveData<LineString> = implementLineLiveData

    private val abPointLiveData = MutableLiveData<ABPointEntity>()
    fun getABPointLiveData(): LiveData<ABPointEntity> = abPointLiveData

    private val currentPassIndexAndDeviationLiveData = MutableLiveData<DeviationModel>()
    fun getCurrentPassIndexAndDeviationLiveData(): LiveData<DeviationModel> = currentPassIndexAndDeviationLiveData

    private val deviationModel = DeviationModel()

    private val currentPassBearingLiveData = MutableLiveData<Double>()
    fun getCurrentPassBearingLiveData(): LiveData<Double> = currentPassBearingLiveData

    private val isAnyPassesOfCurrentTypeLiveData = MutableLiveData<Boolean>()
    fun getIsAnyPassesOfCurrentTypeLiveData(): LiveData<Boolean> = isAnyPassesOfCurrentTypeLiveData

    private val fieldBoundaryDataReceiver: FieldBoundaryDataReceiver = DataHub
    private val fieldBoundaryDataObserver: FieldBoundaryDataObserver = DataHub
    /**
     * One DataHub object is held under several interfaces, one per role, so every read and write
     * goes to the same hub.
     */
    private val passesDataObserver: PassesDataObserver = DataHub
    private val currentPassDataObserver: CurrentPassDataObserver = DataHub
    private val currentPassDataReceiver: CurrentPassDataReceiver = DataHub
    private val currentPassImplementDataObserver: CurrentPassImplementDataObserver = DataHub

    /**
     * Resolved from the application's Koin scope on first use rather than at construction.
     */
    private val updatePassCanInfoUseCase: UpdatePassCanInfoUseCase by lazy {
        application.getKoinScope().get()
    }

    private val tramLinesUseCase: TramLineForNavigationUseCase by lazy {
        application.getKoinScope().get()
    }

    /**
     * The last pass index with null mapped to 0; it seeds the buffer split for the current type
     * and, together with xte, the CAN update.
     */
    private var currentPassIndex = 0
    /**
     * Wall-clock time in ms of the last CAN send; starting at 0 lets the first deviation send at
     * once.
     */
    private var lastXTESendPeriod = 0L
    private var xte = 0.0

    /**
     * Subscriptions start at construction, so the LiveData hold the latest values even before any
     * observer attaches.
     */
    init {
        subscribeToPassesData()
    }

    private fun subscribeToPassesData() {
        // The boundary is rebuilt as a LineString from the received coordinates, using the WGS84
        // lat/lng geometry factory.
        disposables.add(
            fieldBoundaryDataObserver.observeFieldBoundary()
                .subscribe(
                    { fieldBoundary ->
                        fieldBoundaryLiveData.postValue(
                            SpatialUtils.getWGS84LatLngGeometryFactory()
                                .createLineString(fieldBoundary.coordinates)
                        )
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "fieldBoundaryDataObserver.observeFieldBoundary()",
                            it
                        )
                    }
                )
        )

        // Event order is ClearPasses when a passes map arrives, then one AddPasses per buffer.
        // AddPasses is set with setValue on the main thread rather than posted, because postValue
        // keeps only the latest pending value and would drop buffers that arrive close together.
        // Splitting runs on the computation scheduler, and switchMap keeps the buffers of one
        // passes map together and in order, dropping the rest of a map once a newer one arrives.
        // An empty map goes first for each passes map and stands for ClearPasses.
        disposables.add(
            passesDataObserver.observePasses()
                .observeOn(Schedulers.computation())
                .switchMap {
                    bufferPasses(it).startWith(hashMapOf<PassType, TreeMap<Int, RouteMapEntity>>())
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        Log.d("PASSES_CHANGE", it.toString())
                        // Splitting never yields an empty buffer, so an empty map here can only be
                        // the startWith marker, which makes the emptiness test a reliable
                        // ClearPasses signal.
                        passesEventLiveData.value = if (it.isEmpty()) {
                            PassesEvent.ClearPasses
                        } else {
                            PassesEvent.AddPasses(it)
                        }
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesDataObserver.observePasses()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesDataObserver.observePassesCandidates()
                .subscribe(
                    { passes ->
                        Log.d("PASSES_CHANGE_C", passes.toString())
                        // postValue keeps only the newest pending value, so several candidate maps
                        // arriving before the main thread runs reach observers as the last one;
                        // the same holds for the other posted streams below.
                        passesCandidatesLiveData.postValue(passes)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesDataObserver.observePassesCandidates()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesDataObserver.observePassChanged()
                .subscribe(
                    {
                        Log.i("PASSES_CHANGE_", it.toString())
                        passChangedDataLiveData.postValue(
                            PassChangedData(
                                it.first,
                                it.second,
                            )
                        )
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesDataObserver.observePassChanged()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            passesDataObserver.observeIsDynamicPasses()
                .subscribe(
                    {
                        isDynamicPassesLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesDataObserver.observeIsDynamicPasses()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            currentPassDataObserver.observeCurrentPassData()
                .subscribe(
                    {
                        // A null passIndex stays null in currentPassData but becomes 0 in
                        // currentPassIndex, so the buffer split and the CAN update always have an
                        // index.
                        val newCurrentPassData = CurrentPassData(it.passType, it.passIndex)
                        currentPassData = newCurrentPassData
                        currentPassIndex = newCurrentPassData.passIndex ?: 0
                        currentPassLiveData.postValue(newCurrentPassData)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "currentPassDataObserver.observeCurrentPassData()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            currentPassDataObserver.observeIsAnyPassesOfCurrentType()
                .subscribe(
                    {
                        isAnyPassesOfCurrentTypeLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "currentPassDataObserver.observeIsAnyPassesOfCurrentType()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            currentPassDataObserver.observeCurrentPassDeviation()
                .subscribe(
                    {
                        // xte is stored before the time check so the CAN update launched below
                        // sends this newest deviation.
                        xte = it.toDouble()
                        // Example: with the last send at 0 ms, deviations at 400 ms and 900 ms
                        // only update xte, while one at 1100 ms sends and moves lastXTESendPeriod
                        // to 1100; the LiveData post below is never throttled.
                        val currTime = Calendar.getInstance().timeInMillis
                        // CAN info is sent at most once per second
                        if (currTime - lastXTESendPeriod >= 1000L) {
                            updatePassCanInfo()
                            lastXTESendPeriod = currTime
                        }
                        // Index and type come from currentPassData, so a deviation that arrives
                        // before any current-pass item is reported as pass 0 of type INNER.
                        currentPassIndexAndDeviationLiveData.postValue(
                            DeviationModel(
                                currentPassData.passIndex ?: 0,
                                it,
                                currentPassData.passType ?: PassType.INNER
                            )
                        )
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "currentPassDataObserver.observeCurrentPassDeviation()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            currentPassDataObserver.observeCurrentPassBearing()
                .subscribe(
                    {
                        currentPassBearingLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "currentPassDataObserver.observeCurrentPassBearing()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            currentPassImplementDataObserver.observeImplementPass()
                .subscribe(
                    {
                        implementLineLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "passesDataObserver.observePasses()",
                            it
                        )
                    }
                )
        )

        disposables.add(
            DataHub
                .observeABPoint()
                .subscribe(
                    {
                        abPointLiveData.postValue(it)
                    },
                    {
                        ExceptionLogger.logException(
                            TAG,
                            "observeABPoint",
                            it
                        )
                    }
                )
        )
    }

    /**
     * Builds the stream of buffers for one passes map. With current type INNER, 45 INNER passes
     * and 12 HEADLAND passes at default settings, it emits INNER buffers of 20, 20 and 5, then one
     * HEADLAND buffer of 12, each as a single-key map.
     */
    private fun bufferPasses(
        passes: HashMap<PassType, TreeMap<Int, RouteMapEntity>>,
    ): Observable<HashMap<PassType, TreeMap<Int, RouteMapEntity>>> {
        val passTypes = passes.keys
        // Reads the last value posted to the LiveData; if none has arrived, the INNER ordering is
        // used.
        val sortedPassTypes = sortPassTypesByCurrent(
            passTypes,
            currentPassLiveData.value?.passType ?: PassType.INNER
        )
        // concatMap finishes all buffers of one type before it subscribes to the next, and each
        // type starts a fresh interval, so every buffer, including the first of each type, comes
        // one interval after the previous one; in the example above the four buffers arrive at
        // about 50, 100, 150 and 200 ms.
        return Observable.fromIterable(sortedPassTypes)
            .concatMap { passType ->
                val passesByType = passes[passType]
                // Only the current type is split outward from currentPassIndex; other types are
                // split in ascending key order.
                val passesBuffers = splitPassesIntoBuffers(
                    passesByType,
                    passType == currentPassLiveData.value?.passType,
                    currentPassIndex,
                )
                // Emit one buffer per interval tick
                Observable.fromIterable(passesBuffers).zipWith(
                    Observable.interval(
                        getPassesBufferingInterval(),
                        TimeUnit.MILLISECONDS,
                    ),
                    { passesBuffer, _ ->
                        hashMapOf(passType to passesBuffer)
                    }
                )
            }
    }

    /**
     * A null or empty map gives no buffers, so that type emits nothing and concatMap moves
     * straight on to the next type.
     */
    private fun splitPassesIntoBuffers(
        passesByType: TreeMap<Int, RouteMapEntity>?,
        arePassesOfCurrentType: Boolean,
        currentPassIndex: Int,
    ): List<TreeMap<Int, RouteMapEntity>> {
        return if (passesByType.isNullOrEmpty()) {
            mutableListOf()
        } else {
            if (arePassesOfCurrentType.not()) {
                splitNotCurrentPassesIntoBuffers(passesByType)
            } else {
                splitNotCurrentIntoBuffers(passesByType, currentPassIndex)
            }
        }
    }

    /**
     * Cuts the map in ascending key order into full buffers plus one remainder: 45 passes give 20,
     * 20 and 5 on normal devices, or 10, 10, 10, 10 and 5 on matched devices.
     */
    private fun splitNotCurrentPassesIntoBuffers(
        passesByType: TreeMap<Int, RouteMapEntity>,
    ): List<TreeMap<Int, RouteMapEntity>> {
        val ret = mutableListOf<TreeMap<Int, RouteMapEntity>>()

        var currentTreeMap = TreeMap<Int, RouteMapEntity>()
        var entryCounter = 0
        passesByType.forEach { (key, value) ->
            entryCounter++
            currentTreeMap[key] = value
            if (entryCounter == getPassesBufferSize()) {
                ret.add(currentTreeMap)
                currentTreeMap = TreeMap()
                entryCounter = 0
            }
        }
        if (entryCounter > 0) {
            ret.add(currentTreeMap)
        }

        return ret
    }

    // Buffers passes outward from the current pass, alternating upper and lower neighbours
    private fun splitNotCurrentIntoBuffers(
        passesByType: TreeMap<Int, RouteMapEntity>,
        currentPassIndex: Int,
    ): List<TreeMap<Int, RouteMapEntity>> {
        // The start key is currentPassIndex if present, else the key closest to zero; minByOrNull
        // keeps the first of equal candidates in ascending order, so keys -2 and 2 give -2, and
        // keys 3 to 10 give 3.
        val currentPassIndexInPasses =
            if (passesByType.containsKey(currentPassIndex)) {
                currentPassIndex
            } else {
                val sortedKeys = passesByType.keys
                sortedKeys.minByOrNull { abs(it) } ?: sortedKeys.first()
            }
        val ret = mutableListOf<TreeMap<Int, RouteMapEntity>>()

        var currentTreeMap = TreeMap<Int, RouteMapEntity>()
        // lowerIndex and upperIndex are the next keys to take on each side; the upper side begins
        // at the start key itself.
        var lowerIndex = currentPassIndexInPasses - 1
        var upperIndex = currentPassIndexInPasses

        var entryCounter = 0
        // The start key is always one of the map's keys, so the first buffer begins with it.
        if (passesByType[upperIndex] != null) {
            currentTreeMap[upperIndex] = passesByType[upperIndex]!!
            entryCounter++
            upperIndex++
        }

        var needToAddLower = passesByType.containsKey(lowerIndex)
        var needToAddUpper = passesByType.containsKey(upperIndex)
        // Each turn takes one upper key and then one lower key, each side stops at its first
        // missing key, and a buffer closes the moment it reaches the size. With keys 0 to 49,
        // current 25 and size 20, the first buffer holds 16 to 35, the second 6 to 15 and 36 to
        // 45, and the third the last ten keys.
        while (needToAddLower || needToAddUpper) {
            if (needToAddUpper) {
                currentTreeMap[upperIndex] = passesByType[upperIndex]!!
                entryCounter++
                upperIndex++
                if (entryCounter == getPassesBufferSize()) {
                    ret.add(currentTreeMap)
                    currentTreeMap = TreeMap()
                    entryCounter = 0
                }
                needToAddUpper = passesByType.containsKey(upperIndex)
                    && (passesByType[upperIndex] != null)
            }
            if (needToAddLower) {
                currentTreeMap[lowerIndex] = passesByType[lowerIndex]!!
                entryCounter++
                if (entryCounter == getPassesBufferSize()) {
                    ret.add(currentTreeMap)
                    currentTreeMap = TreeMap()
                    entryCounter = 0
                }
                lowerIndex--
                needToAddLower = passesByType.containsKey(lowerIndex)
                    && (passesByType[lowerIndex] != null)
            }
        }
        if (entryCounter > 0) {
            ret.add(currentTreeMap)
        }

        return ret
    }

    /**
     * Returns only the types present, in a fixed order that puts the current type's group first:
     * INNER alone for INNER, HEADLAND then ADDITIONAL for either of those, and U_TURN,
     * U_TURN_MANUAL then SINGLE_NAVIGATION for any of those three, with the other groups following
     * in the order written.
     */
    private fun sortPassTypesByCurrent(
        passTypes: Set<PassType>,
        currentPassType: PassType,
    ): List<PassType> {
        val ret = mutableListOf<PassType>()
        when (currentPassType) {
            PassType.INNER -> {
                if (passTypes.contains(PassType.INNER)) {
                    ret.add(PassType.INNER)
                }
                if (passTypes.contains(PassType.U_TURN)) {
                    ret.add(PassType.U_TURN)
                }
                if (passTypes.contains(PassType.U_TURN_MANUAL)) {
                    ret.add(PassType.U_TURN_MANUAL)
                }
                if (passTypes.contains(PassType.SINGLE_NAVIGATION)) {
                    ret.add(PassType.SINGLE_NAVIGATION)
                }
                if (passTypes.contains(PassType.HEADLAND)) {
                    ret.add(PassType.HEADLAND)
                }
                if (passTypes.contains(PassType.ADDITIONAL)) {
                    ret.add(PassType.ADDITIONAL)
                }
            }

            PassType.HEADLAND, PassType.ADDITIONAL -> {
                if (passTypes.contains(PassType.HEADLAND)) {
                    ret.add(PassType.HEADLAND)
                }
                if (passTypes.contains(PassType.ADDITIONAL)) {
                    ret.add(PassType.ADDITIONAL)
                }
                if (passTypes.contains(PassType.INNER)) {
                    ret.add(PassType.INNER)
                }
                if (passTypes.contains(PassType.U_TURN)) {
                    ret.add(PassType.U_TURN)
                }
                if (passTypes.contains(PassType.U_TURN_MANUAL)) {
                    ret.add(PassType.U_TURN_MANUAL)
                }
                if (passTypes.contains(PassType.SINGLE_NAVIGATION)) {
                    ret.add(PassType.SINGLE_NAVIGATION)
                }
            }

            PassType.U_TURN, PassType.U_TURN_MANUAL, PassType.SINGLE_NAVIGATION -> {
                if (passTypes.contains(PassType.U_TURN)) {
                    ret.add(PassType.U_TURN)
                }
                if (passTypes.contains(PassType.U_TURN_MANUAL)) {
                    ret.add(PassType.U_TURN_MANUAL)
                }
                if (passTypes.contains(PassType.SINGLE_NAVIGATION)) {
                    ret.add(PassType.SINGLE_NAVIGATION)
                }
                if (passTypes.contains(PassType.INNER)) {
                    ret.add(PassType.INNER)
                }
                if (passTypes.contains(PassType.HEADLAND)) {
                    ret.add(PassType.HEADLAND)
                }
                if (passTypes.contains(PassType.ADDITIONAL)) {
                    ret.add(PassType.ADDITIONAL)
                }
            }
        }

        return ret
    }

    /**
     * Runs the CAN use case in viewModelScope with the stored index and xte, so the deviation
     * handler does not wait for the send.
     */
    private fun updatePassCanInfo() {
        viewModelScope.launch {
            updatePassCanInfoUseCase(CanRouteParams(currentPassIndex, xte))
        }
    }

    /**
     * Sends the switch event only once a non-null current pass type has reached the LiveData;
     * before that the call does nothing.
     */
    fun switchPassesType() {
        if (currentPassDataLiveData.value?.passType != null) {
            currentPassDataReceiver.receiveCurrentPassTypeEvent(
                CurrentPassTypeEvent.SwitchPassType
            )
        }
    }

    /**
     * A failed result is neither posted nor logged, so observers keep the previous tram line. This
     * method and loadRouteByTrack post to the same LiveData, so whichever finishes last wins.
     */
    fun loadTramLines(routeId: Int) {
        viewModelScope.launch {
            val tramLinesData = tramLinesUseCase(
                TramLineNavigationParam(TramLineLoadType.BY_ROUTE, routeId),
            )
            if (tramLinesData.isSuccess) {
                val toPass = tramLinesData.getOrThrow()
                passesTramLineLiveData.postValue(toPass.tramLine to toPass.lines)
            }
        }
    }

    /**
     * Works like loadTramLines, but treats the id as a track id and has the use case load by
     * track.
     */
    fun loadRouteByTrack(trackId: Int) {
        viewModelScope.launch {
            val tramLinesData = tramLinesUseCase(
                TramLineNavigationParam(TramLineLoadType.BY_TRACK, trackId),
            )
            if (tramLinesData.isSuccess) {
                val data = tramLinesData.getOrThrow()
                passesTramLineLiveData.postValue(
                    data.tramLine to data.lines,
                )
            }
        }
    }
}
