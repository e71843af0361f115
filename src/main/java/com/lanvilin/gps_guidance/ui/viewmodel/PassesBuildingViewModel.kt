/*
 * An Android ViewModel that mirrors the field pass-building workflow into one immutable
 * PassesBuildingState snapshot, which it publishes through LiveData. The workflow covers starting
 * movement, recording a field boundary, setting points A and B, and building passes. At
 * construction it subscribes to Rx streams from DataHub, which is cast to several observable and
 * receiver interfaces. Each handler updates private mutable fields and then calls notifyState,
 * which copies all of those fields into a new snapshot. Each outstanding request is held as a URI
 * string, and a blank string means no request; the click methods answer whichever request is
 * pending by sending its URI back through the result receiver. Presses of the control switch panel
 * A_B button become SharedFlow emissions, and geometry helpers decide when to show a magnifier and
 * snap manual points onto the field boundary.
 */
package com.lanvilin.gps_guidance.ui.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataReceiver
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.ui.viewmodel.asb_autosteer.usecase.ObserveControlSwitchPanelEvents
import com.lanvilin.passbuilder.exception.InvalidPointAException
import com.lanvilin.passbuilder.exception.InvalidPointBException
import com.lanvilin.passbuilder.pass_builder.ExceptionEvent
import com.lanvilin.passbuilder.util.GeometryUtils
import com.lanvilin.passbuilder.util.SpatialUtils
import com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel.OnOffButton
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point
import com.vividsolutions.jts.geom.Polygon
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.inject

/**
 * All mutable fields are written from the subscription callbacks and the click methods. Every Rx
 * subscription is added to the inherited disposables container.
 */
class PassesBuildingViewModel(application: Application) : BaseAndroidViewModel(application) {
    /**
     * The LiveData is updated only through notifyState, so observers always receive a full
     * snapshot and never a partial one.
     */
    private val passesBuildingStateLiveData = MutableLiveData<PassesBuildingState>()
    /**
     * Each exception event is followed at once by a reset marker (see notifyPassBuilderException).
     */
    private val passesBuildingExceptionLiveData = MutableLiveData<PassBuilderExceptionUI>()
    /**
     * Resolved lazily through Koin from the application, so the first access happens inside
     * subscribeABEvents.
     */
    private val observeControlSwitchPanelEvents: ObserveControlSwitchPanelEvents by
        getApplication<Application>().inject()

    /**
     * Each request URI names a request that is still waiting for an answer, and blank means none
     * is pending. Request handlers set these fields, and result handlers or clicks clear them.
     */
    private var requestMovementStartedUri = ""
    private var requestGeometryStartedUri = ""
    private var requestGeometryEndedUri = ""
    private var requestPointAUri = ""
    private var requestPointBUri = ""
    private var requestPointAManualUri = ""
    private var requestPointBManualUri = ""
    private var isMovementStarted = false
    /**
     * The first boundary point, delivered by observeGeometryStartPoint. It is cleared by a manual
     * A request, a pattern reset or clearState.
     */
    private var perimeterStart: Point? = null
    private var perimeter: Polygon? = null
    private var pointA: Point? = null
    private var pointB: Point? = null
    /**
     * Gates the A_B button while a point B request is pending. It is reset to false whenever a new
     * B request arrives.
     */
    private var isEnoughDistanceToA = false
    private var arePassesBuilding = false
    private var arePassesBuilt = false
    private var isPatternReset = false
    private var isShiftPassesProcessing = false

    /**
     * Each cast is checked at construction, so a DataHub that lacks one of these interfaces throws
     * ClassCastException while the ViewModel is being created.
     */
    private val navigationStateDataObservable = DataHub as NavigationStateDataObservable
    private val passesBuildingDataObservable = DataHub as PassesBuildingDataObservable
    private val passesBuildingRequestDataObservable =
        DataHub as PassesBuildingRequestDataObservable
    private val passesBuildingRequestResultDataObservable =
        DataHub as PassesBuildingRequestResultDataObservable
    private val passesBuildingRequestResultDataReceiver =
        DataHub as PassesBuildingRequestResultDataReceiver
    private val passesBuildingDataReceiver = DataHub as PassesBuildingDataReceiver
    private val passesDataObservable = DataHub as PassesDataObserver
    private val trackParametersDataObservable = DataHub as TrackParametersDataObservable

    /**
     * This flow is created with default arguments, so it has no replay and no buffer. An emission
     * made while nothing is collecting is lost.
     */
    @JvmField
    internal val _controlSwitchPanelA_BFlow = MutableSharedFlow<Boolean>()
    val controlSwitchPanelA_BFlow: SharedFlow<Boolean>
        get() = _controlSwitchPanelA_BFlow

    /**
     * The data subscriptions are set up before the A_B listener. Until the first notifyState runs,
     * the state LiveData has no value, so any A_B press before then is dropped by the null check.
     */
    init {
        subscribeToPassesData()
        subscribeABEvents()
    }

    /**
     * Starts collecting panel events in viewModelScope and only then calls invoke(Unit) on the use
     * case. Each event arrives wrapped so that getOrNull yields null for a failure, and such
     * events are skipped.
     */
    private fun subscribeABEvents() {
        observeControlSwitchPanelEvents.observe()
            .onEach { pairControlSwitchPanelEvent ->
                System.out.println("CSP_ passesvm $pairControlSwitchPanelEvent")
                // This reads the last snapshot delivered to LiveData rather than the private
                // fields. Because notifyState posts asynchronously, that snapshot can lag behind
                // the fields.
                val event = pairControlSwitchPanelEvent.getOrNull()
                val state = passesBuildingStateLiveData.value
                if (state == null) return@onEach
                // True when no B request is pending, or when one is pending and the vehicle is far
                // enough from A. For example, requestPointBUri "u1" with isEnoughDistanceToA false
                // gives false, so the press is ignored; a blank requestPointBUri gives true.
                val abDist =
                    (state.requestPointBUri.isNotBlank() && state.isEnoughDistanceToA) || state.requestPointBUri.isBlank()
                if (event != null) {
                    Log.d("CSP_EVENT_A_B", "A_B click - ${event.a_b}")
                    // Only an ON press that passes the distance gate emits true. An OFF press
                    // never emits anything.
                    if (event.a_b == OnOffButton.ON && abDist) {
                        viewModelScope.launch {
                            _controlSwitchPanelA_BFlow.emit(true)
                        }
                    }
                }
            }
            .launchIn(viewModelScope)
        observeControlSwitchPanelEvents.invoke(Unit)
    }

    /**
     * Answers the pending point request, and a B request takes priority over an A request. The B
     * URI is cleared here only if pointB is already non-null; otherwise it stays until
     * observePointBResult clears it. The B branch does not publish state.
     */
    fun onFuncClick() {
        if (requestPointBUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receivePointBClickEvent(requestPointBUri)
            if (pointB != null) {
                requestPointBUri = ""
            }
        } else if (requestPointAUri.isNotBlank()) {
            // A pending geometry-end request is dropped because the A click supersedes it. The A
            // URI is always cleared, and the new state is published.
            if (requestGeometryEndedUri.isNotBlank()) {
                requestGeometryEndedUri = ""
            }
            passesBuildingRequestResultDataReceiver.receivePointAClickEvent(requestPointAUri)
            requestPointAUri = ""
            notifyState()
        }
    }

    /**
     * Mirrors onFuncClick but sends the invalid-click events. Here the A URI is cleared only when
     * pointA is already set, so an A request without a point stays pending.
     */
    fun onInvalidFuncClick() {
        if (requestPointBUri.isNotBlank()) {
            passesBuildingRequestResultDataReceiver.receiveInvalidPointBClickEvent(requestPointBUri)
            if (pointB != null) {
                requestPointBUri = ""
            }
        } else if (requestPointAUri.isNotBlank()) {
            if (requestGeometryEndedUri.isNotBlank()) {
                requestGeometryEndedUri = ""
            }
            passesBuildingRequestResultDataReceiver.receiveInvalidPointAClickEvent(requestPointAUri)
            if (pointA != null) {
                requestPointAUri = ""
            }
            notifyState()
        }
    }

    /**
     * Answers the geometry requests, and the end request takes priority over the start request.
     * The end URI is not cleared here; observeAreaGeometry clears it once a non-empty polygon
     * arrives.
     */
    fun onSetClick() {
        if (requestGeometryEndedUri.isNotBlank()) {
            // Clears the A request that observeRequestGeometryEnded left in place, so finishing
            // the boundary also cancels it.
            if (requestPointAUri.isNotBlank()) {
                requestPointAUri = ""
            }
            passesBuildingRequestResultDataReceiver.receiveGeometryEndClickEvent(
                requestGeometryEndedUri
            )
        } else if (requestGeometryStartedUri.isNotBlank()) {
            // Confirms the start request by pairing its URI with true and then clears the URI. No
            // state is published on this path; observeGeometryStartPoint publishes it later.
            passesBuildingRequestResultDataReceiver.receiveGeometryStartedEvent(
                requestGeometryStartedUri to true
            )
            requestGeometryStartedUri = ""
        }
    }

    /**
     * The pair holds the request URI first and the point second. It is passed through unchanged.
     */
    fun sendPointASetEvent(pointAndRequestUri: Pair<String, Point>) {
        passesBuildingRequestResultDataReceiver.receivePointASetEvent(pointAndRequestUri)
    }

    /**
     * Same layout as sendPointASetEvent, but for point B.
     */
    fun sendPointBSetEvent(pointAndRequestUri: Pair<String, Point>) {
        passesBuildingRequestResultDataReceiver.receivePointBSetEvent(pointAndRequestUri)
    }

    /**
     * The pair holds the request URI first and the base route second.
     */
    fun sendBaseRouteRequestResult(routeAndRequestUri: Pair<String, LineString>) {
        passesBuildingRequestResultDataReceiver.receiveBaseRouteValue(routeAndRequestUri)
    }

    /**
     * Every stream logs its errors through ExceptionLogger. An Rx error ends that subscription, so
     * after a failure the stream no longer updates the state.
     */
    private fun subscribeToPassesData() {
        disposables.add(
            passesBuildingDataObservable.observeArePassesBuilding()
                .subscribe({ arePassesBuilding ->
                    this.arePassesBuilding = arePassesBuilding
                    // Building passes cancels every pending point request, both automatic and
                    // manual, and clears the reset flag. Geometry and movement requests are left
                    // as they are.
                    if (arePassesBuilding) {
                        setRequestUris("", "", "", "")
                        isPatternReset = false
                    }
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeArePassesBuilding()",
                        throwable
                    )
                })
        )
        disposables.add(
            passesBuildingDataObservable.observeArePassesBuilt()
                .subscribe({ arePassesBuilt ->
                    this.arePassesBuilt = arePassesBuilt
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeArePassesBuilt()",
                        throwable
                    )
                })
        )
        // Only true values pass the filter, so false emissions do nothing. The handler wipes the
        // workflow much like clearState does, but it leaves isMovementStarted untouched and
        // publishes isPatternReset as false.
        disposables.add(
            passesBuildingDataObservable.observeIsPatternReset()
                .filter { it }
                .subscribe({ isPatternReset ->
                    this.isPatternReset = isPatternReset
                    arePassesBuilding = false
                    arePassesBuilt = false
                    // The reset flag is consumed here and not kept in the state
                    this.isPatternReset = false
                    isEnoughDistanceToA = false
                    setRequestUris("", "", "", "")
                    requestGeometryStartedUri = ""
                    requestGeometryEndedUri = ""
                    requestMovementStartedUri = ""
                    pointA = null
                    pointB = null
                    perimeterStart = null
                    perimeter = null
                    isShiftPassesProcessing = false
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeIsPatternReset()",
                        throwable
                    )
                })
        )
        disposables.add(
            passesBuildingDataObservable.observeIsEnoughDistanceToA()
                .subscribe({ isEnoughDistanceToA ->
                    this.isEnoughDistanceToA = isEnoughDistanceToA
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeIsEnoughDistanceToA()",
                        throwable
                    )
                })
        )
        // The arrival of a start point ends the pending geometry-start request.
        disposables.add(
            passesBuildingDataObservable.observeGeometryStartPoint()
                .subscribe({ perimeterStart ->
                    this.perimeterStart = perimeterStart
                    requestGeometryStartedUri = ""
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingDataObservable.observeGeometryStartPoint()",
                        throwable
                    )
                })
        )
        // A new boundary recording drops every point request, the movement request, both points
        // and the built flag. The previous perimeter, perimeterStart and geometry-end URI are
        // kept.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestGeometryStarted()
                .subscribe({ requestGeometryStartedUri ->
                    setRequestUris("", "", "", "")
                    this.requestGeometryStartedUri = requestGeometryStartedUri
                    requestMovementStartedUri = ""
                    isPatternReset = false
                    pointA = null
                    pointB = null
                    arePassesBuilt = false
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestGeometryStarted()",
                        throwable
                    )
                })
        )
        // A movement request cancels every other pending request, including both geometry
        // requests, and drops the A and B points. The arePassesBuilt flag is left unchanged.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestMovementStarted()
                .subscribe({ requestMovementStartedUri ->
                    setRequestUris("", "", "", "")
                    requestGeometryStartedUri = ""
                    this.requestMovementStartedUri = requestMovementStartedUri
                    requestGeometryEndedUri = ""
                    isPatternReset = false
                    pointA = null
                    pointB = null
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestMovementStarted()",
                        throwable
                    )
                })
        )
        // Keeps any pending A request by passing the current requestPointAUri back in, and drops
        // the B and manual requests.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestGeometryEnded()
                .subscribe({ requestGeometryEndedUri ->
                    setRequestUris(requestPointAUri, "", "", "")
                    requestGeometryStartedUri = ""
                    this.requestGeometryEndedUri = requestGeometryEndedUri
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestGeometryEnded()",
                        throwable
                    )
                })
        )
        // After this, only the automatic A request stays pending. The perimeter and any
        // geometry-end URI are kept, which is why onFuncClick clears the end URI when it answers
        // A.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointA()
                .subscribe({ requestPointAUri ->
                    setRequestUris(requestPointAUri, "", "", "")
                    requestGeometryStartedUri = ""
                    requestMovementStartedUri = ""
                    isPatternReset = false
                    pointA = null
                    pointB = null
                    requestGeometryStartedUri = ""
                    arePassesBuilt = false
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestPointA()",
                        throwable
                    )
                })
        )
        // A B request replaces any pending A request. Resetting the distance flag closes the A_B
        // gate until observeIsEnoughDistanceToA reports true again.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointB()
                .subscribe({ requestPointBUri ->
                    setRequestUris("", requestPointBUri, "", "")
                    pointB = null
                    isEnoughDistanceToA = false
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestPointB()",
                        throwable
                    )
                })
        )
        // Unlike the automatic A request, this one also drops perimeterStart.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointAManual()
                .subscribe({ requestPointAManualUri ->
                    setRequestUris("", "", requestPointAManualUri, "")
                    isPatternReset = false
                    pointA = null
                    pointB = null
                    perimeterStart = null
                    arePassesBuilt = false
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestPointAManual()",
                        throwable
                    )
                })
        )
        // Keeps pointA and only replaces the B side.
        disposables.add(
            passesBuildingRequestDataObservable.observeRequestPointBManual()
                .subscribe({ requestPointBManualUri ->
                    setRequestUris("", "", "", requestPointBManualUri)
                    pointB = null
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestPointBManual()",
                        throwable
                    )
                })
        )
        // Each exception event is mapped to the UI model and then published through the exception
        // LiveData.
        disposables.add(
            passesBuildingRequestDataObservable.observePassesBuildingExceptionEvent()
                .map { mapPassBuilderException(it) }
                .subscribe({ passBuilderExceptionUI ->
                    notifyPassBuilderException(passBuilderExceptionUI)
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestDataObservable.observeRequestPointAManual()",
                        throwable
                    )
                })
        )
        // The second element of the pair is the success flag. Only true clears the movement
        // request; false keeps it pending while still publishing isMovementStarted as false.
        disposables.add(
            passesBuildingRequestResultDataObservable.observeMovementStartedResult()
                .subscribe({
                    isMovementStarted = it.second
                    if (isMovementStarted) {
                        requestMovementStartedUri = ""
                    }
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointAResult()",
                        throwable
                    )
                })
        )
        // The second element is the point. A result clears both the automatic and the manual A
        // request, whichever one asked for it.
        disposables.add(
            passesBuildingRequestResultDataObservable.observePointAResult()
                .subscribe({
                    pointA = it.second
                    requestPointAUri = ""
                    requestPointAManualUri = ""
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointAResult()",
                        throwable
                    )
                })
        )
        // Same as the A result, but for point B.
        disposables.add(
            passesBuildingRequestResultDataObservable.observePointBResult()
                .subscribe({
                    pointB = it.second
                    requestPointBUri = ""
                    requestPointBManualUri = ""
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observePointBResult()",
                        throwable
                    )
                })
        )
        // A geometry that is not a Polygon is ignored entirely. An empty polygon is still stored
        // and clears the start URI, but the end request stays pending, so onSetClick keeps
        // answering it.
        disposables.add(
            passesBuildingRequestResultDataObservable.observeAreaGeometry()
                .subscribe({ pairGeometry ->
                    if (pairGeometry.second !is Polygon) return@subscribe

                    perimeter = pairGeometry.second as Polygon
                    requestGeometryStartedUri = ""
                    if (!pairGeometry.second.isEmpty) {
                        requestGeometryEndedUri = ""
                    }
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "passesBuildingRequestResultDataObservable.observeAreaGeometry()",
                        throwable
                    )
                })
        )
        // Evaluated against arePassesBuilt at the moment of emission and not recomputed later. For
        // example, true with arePassesBuilt false gives false.
        disposables.add(
            passesDataObservable.observePassesShiftProcessing()
                .subscribe({
                    isShiftPassesProcessing = it && arePassesBuilt
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        "DefaultRouteMapManager",
                        "passesDataObservable.observePassesShiftProcessing()",
                        throwable
                    )
                })
        )
        // Only the end of navigation (false) resets the workflow. A true value is ignored.
        disposables.add(
            navigationStateDataObservable.observeIsNavigating()
                .subscribe({
                    if (!it) {
                        clearState()
                        notifyState()
                    }
                }, { throwable ->
                    ExceptionLogger.logException(
                        TAG,
                        "navigationStateDataObservable.observeIsNavigating()",
                        throwable
                    )
                })
        )
        // Restores a recent route, with A taken from the first element and B from the second.
        // Request URIs are left as they are.
        disposables.add(
            trackParametersDataObservable.observeRecentRouteABEvent()
                .subscribe({
                    pointA = it.first
                    pointB = it.second
                    notifyState()
                }, { throwable ->
                    ExceptionLogger.logException(
                        "DefaultRouteMapManager",
                        "trackParametersDataObservable.observeMultiHeadlandTrackParameters()",
                        throwable
                    )
                })
        )
    }

    /**
     * Maps the two invalid-point exceptions to their UI types, and any other exception to NONE.
     * The step description is built as "id - TYPE"; for example, step id 3 with a type named X
     * gives "3 - X".
     */
    private fun mapPassBuilderException(exceptionEvent: ExceptionEvent): PassBuilderExceptionUI {
        val type: TypePassBuilderExceptionUI
        val exception = exceptionEvent.exception
        type = when (exception) {
            is InvalidPointAException -> TypePassBuilderExceptionUI.INVALID_A
            is InvalidPointBException -> TypePassBuilderExceptionUI.INVALID_B
            else -> TypePassBuilderExceptionUI.NONE
        }
        return PassBuilderExceptionUI(
            type,
            exceptionEvent.passBuilderName,
            exceptionEvent.step.id.toString() + " - " + exceptionEvent.step.type.name,
            exceptionEvent.exception.toString()
        )
    }

    /**
     * The arguments are positional in the order automatic A, automatic B, manual A, manual B, and
     * an empty string clears that slot.
     */
    private fun setRequestUris(
        requestPointAUri: String,
        requestPointBUri: String,
        requestPointAManualUri: String,
        requestPointBManualUri: String
    ) {
        this.requestPointAUri = requestPointAUri
        this.requestPointBUri = requestPointBUri
        this.requestPointAManualUri = requestPointAManualUri
        this.requestPointBManualUri = requestPointBManualUri
    }

    /**
     * Returns every field to its idle value without publishing; the caller must call notifyState.
     * Setting isPatternReset to true makes the next snapshot report the reset.
     */
    private fun clearState() {
        requestMovementStartedUri = ""
        requestGeometryStartedUri = ""
        requestGeometryEndedUri = ""
        requestPointAUri = ""
        requestPointBUri = ""
        requestPointAManualUri = ""
        requestPointBManualUri = ""
        isMovementStarted = false
        perimeterStart = null
        perimeter = null
        pointA = null
        pointB = null
        isEnoughDistanceToA = false
        arePassesBuilding = false
        arePassesBuilt = false
        isPatternReset = true
        isShiftPassesProcessing = false
    }

    /**
     * Both setValue calls must run on the main thread. LiveData dispatches each one at once to
     * active observers, so those observers see the exception and then the reset marker, while an
     * observer that becomes active later sees only the marker.
     */
    private fun notifyPassBuilderException(exception: PassBuilderExceptionUI) {
        passesBuildingExceptionLiveData.value = exception
        passesBuildingExceptionLiveData.value = PassBuilderExceptionUI(resetException = true)
        // Forwards the message, builder name and step description to the PASS_BUILDER helper,
        // using the application context.
        AppboyHelper.PASS_BUILDER.onPassBuilderException(
            getApplication<Application>(),
            exception.exceptionMessage,
            exception.passBuilderName,
            exception.stepDescription
        )
    }

    /**
     * Uses postValue so it can be called from Rx callback threads. Several posts made before the
     * main thread runs collapse into the latest one. It is public, so the UI can force the current
     * state to be published again.
     */
    fun notifyState() {
        passesBuildingStateLiveData.postValue(
            PassesBuildingState(
                requestMovementStartedUri = requestMovementStartedUri,
                requestGeometryStartedUri = requestGeometryStartedUri,
                requestGeometryEndedUri = requestGeometryEndedUri,
                requestPointAUri = requestPointAUri,
                requestPointBUri = requestPointBUri,
                requestPointAManualUri = requestPointAManualUri,
                requestPointBManualUri = requestPointBManualUri,
                isMovementStarted = isMovementStarted,
                perimeterStart = perimeterStart,
                perimeter = perimeter,
                pointA = pointA,
                pointB = pointB,
                isEnoughDistanceToA = isEnoughDistanceToA,
                arePassesBuilding = arePassesBuilding,
                arePassesBuilt = arePassesBuilt,
                isPatternReset = isPatternReset,
                isShiftPassesProcessing = isShiftPassesProcessing
            )
        )
    }

    /**
     * Exposed as read-only LiveData, so only this ViewModel can change the state.
     */
    fun getPassesBuildingState(): LiveData<PassesBuildingState> {
        return passesBuildingStateLiveData
    }

    fun getPassesBuildingException(): LiveData<PassBuilderExceptionUI> {
        return passesBuildingExceptionLiveData
    }

    /**
     * Forwards the track as-is for restoration and does not touch local state.
     */
    fun sendSavedTrack(track: LineString) {
        passesBuildingDataReceiver.receiveSavedTrackToRestore(track)
    }

    /**
     * Returns true when the manual point lies outside the field, or within the threshold distance
     * of its boundary. A null threshold falls back to 15.0. For example, with the default
     * threshold a point inside the field 10 away from the boundary gives true, one 20 away gives
     * false, and any point outside gives true.
     */
    fun isNeedToShowMagnifierDialog(
        fieldLineString: LineString,
        manualPoint: Point,
        magnifierDistanceMHL: Double?
    ): Boolean {
        val pointCoordinate = manualPoint.coordinate
        val closestPointOnPerimeter = findClosestPointOnPerimeter(fieldLineString, pointCoordinate)
        // The boundary line is closed into a polygon so that containment can be tested.
        val perimeterPolygon = lineStringToPolygon(fieldLineString)
        val isPointInField = perimeterPolygon.contains(manualPoint)
        val magnifierDistanceMHLPreset = magnifierDistanceMHL ?: DISTANCE_TO_BOUNDS_FOR_MAGNIFIER

        // The distance is measured in whatever units GeometryUtils.calcDistance returns, so the
        // threshold must be given in those same units.
        return GeometryUtils.calcDistance(
            listOf(
                manualPoint.coordinate,
                closestPointOnPerimeter
            )
        ) <= magnifierDistanceMHLPreset || !isPointInField
    }

    /**
     * Projects the manual point onto the boundary and sends the result as a point A or point B set
     * event under the given request URI. The coordinate passes through a LatLng on its way to a
     * Point.
     */
    fun snapToBoundaryPoint(
        fieldLineString: LineString,
        manualPoint: Point,
        requestUri: String,
        isPointA: Boolean
    ) {
        val pointCoordinate = manualPoint.coordinate
        val closestPointOnPerimeter = findClosestPointOnPerimeter(fieldLineString, pointCoordinate)
        val closestLatLngOnBoundary = Utils.toLatLng(closestPointOnPerimeter)

        if (isPointA) {
            sendPointASetEvent(
                Pair(
                    requestUri,
                    SpatialUtils.toPoint(closestLatLngOnBoundary)
                )
            )
        } else {
            sendPointBSetEvent(
                Pair(
                    requestUri,
                    SpatialUtils.toPoint(closestLatLngOnBoundary)
                )
            )
        }
    }

    /**
     * Delegates the search over the boundary's coordinate sequence to GeometryUtils.
     */
    private fun findClosestPointOnPerimeter(
        perimeter: LineString,
        originalPoint: Coordinate
    ): Coordinate {
        return GeometryUtils.findClosestPrecisePointOnLine(
            originalPoint,
            perimeter.coordinateSequence
        )
    }

    /**
     * A JTS LinearRing needs its first and last coordinates to be equal. An open line is closed by
     * appending its first coordinate, so p1, p2, p3 becomes p1, p2, p3, p1. JTS also rejects a
     * ring with between one and three coordinates.
     */
    private fun lineStringToPolygon(lineString: LineString): Polygon {
        val coordinates = lineString.coordinates.run {
            if (lineString.isClosed) this else this + first()
        }
        // Building with the line's own geometry factory keeps the same precision model and SRID.
        return lineString.factory.run {
            val linearRing = createLinearRing(coordinates)
            createPolygon(linearRing)
        }
    }

    /**
     * The state is immutable, and each call to notifyState creates a new one. LiveData does not
     * compare values, so even an unchanged snapshot notifies observers again.
     */
    data class PassesBuildingState(
        val requestMovementStartedUri: String,
        val requestGeometryStartedUri: String,
        val requestGeometryEndedUri: String,
        val requestPointAUri: String,
        val requestPointBUri: String,
        val requestPointAManualUri: String,
        val requestPointBManualUri: String,
        val isMovementStarted: Boolean,
        val perimeterStart: Point?,
        val perimeter: Polygon?,
        val pointA: Point?,
        val pointB: Point?,
        val isEnoughDistanceToA: Boolean,
        val arePassesBuilding: Boolean,
        val arePassesBuilt: Boolean,
        val isPatternReset: Boolean,
        val isShiftPassesProcessing: Boolean
    )

    companion object {
        const val TAG = "PassesBuildingViewModel"
        /**
         * The fallback magnifier threshold used when isNeedToShowMagnifierDialog receives null.
         */
        const val DISTANCE_TO_BOUNDS_FOR_MAGNIFIER = 15.0
    }
}
