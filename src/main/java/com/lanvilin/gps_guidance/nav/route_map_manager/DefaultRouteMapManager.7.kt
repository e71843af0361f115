package com.lanvilin.gps_guidance.nav.route_map_manager

import com.lanvilin.gps_guidance.data_mediators.CurrentPassDataObserver
import com.lanvilin.gps_guidance.data_mediators.CurrentPassTypeEvent
import com.lanvilin.gps_guidance.data_mediators.CurrentPointData
import com.lanvilin.gps_guidance.data_mediators.DataHub
import com.lanvilin.gps_guidance.data_mediators.ExceptionLogger
import com.lanvilin.gps_guidance.data_mediators.NavigationCurrentDataObservable
import com.lanvilin.gps_guidance.data_mediators.NavigationStateDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassShiftEvent
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesBuildingRequestResultDataObservable
import com.lanvilin.gps_guidance.data_mediators.PassesDataObserver
import com.lanvilin.gps_guidance.data_mediators.PassesDataReceiver
import com.lanvilin.gps_guidance.data_mediators.TrackParametersDataObservable
import com.lanvilin.gps_guidance.domain.entity.track_params_entities.MultiHeadlandParam
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.PassShifterCallback
import com.lanvilin.passbuilder.pass_builder.PassType
import com.lanvilin.passbuilder.pattern.NavigationPattern
import com.google.android.gms.maps.model.LatLng
import com.alvorix.lanvilin.maps.Utils
import com.vividsolutions.jts.geom.Coordinate
import com.vividsolutions.jts.geom.LineString
import com.vividsolutions.jts.geom.Point

import io.reactivex.disposables.CompositeDisposable

/**
 * Every data channel below is the single DataHub object viewed through a different interface.
 * Handlers run on whatever thread each stream emits on, and the fields they write are not
 * synchronized.
 */
class DefaultRouteMapManager : RouteMapManager, PassShifterCallback {

    /**
     * This holds every subscription made in subscribeToPassesDataObservables, so they can all be
     * disposed together.
     */
    private val disposables = CompositeDisposable()
    /**
     * Each cast is checked when the object is constructed. If DataHub stops implementing one of
     * these interfaces, construction fails with ClassCastException instead of a later call
     * failing.
     */
    private val requestResultObservable =
        DataHub as PassesBuildingRequestResultDataObservable
    private val navigationCurrentDataObservable =
        DataHub as NavigationCurrentDataObservable
    private val navigationStateDataObservable =
        DataHub as NavigationStateDataObservable
    private val trackParametersDataObservable =
        DataHub as TrackParametersDataObservable
    private val currentPassDataObserver = DataHub as CurrentPassDataObserver
    private val passesBuildingDataObservable =
        DataHub as PassesBuildingDataObservable
    private val passesDataObservable = DataHub as PassesDataObserver
    internal val passesDataReceiver = DataHub as PassesDataReceiver


    /**
     * The type starts as INNER, so the first switch request moves to HEADLAND.
     */
    internal var currentPassType = PassType.INNER


    /**
     * This changes only through observeIsReturnToPass. Until that stream emits, raw points do not
     * trigger displacement.
     */
    private var isReturnToPass = false
    private var currentRawPoint: LatLng? = null

    /**
     * The movement state of this field. Based on [PassesBuildingRequestResultDataObservable.observeMovementStartedResult]
     */
    private var isMovementStarted = false

    /**
     * This stays 0f until observeCurrentBearing emits, so code that reads it early gets a bearing
     * of zero.
     */
    internal var currentBearing = 0f

    /**
     * Both points stay null until their result streams emit. Code that reads them must handle
     * null.
     */
    private var pointA: Point? = null
    private var pointB: Point? = null

    /**
     * This holds the request URI to report when the inner pattern is reset. The empty string means
     * no reset is pending.
     */
    private var resetInnerPatternRequestUri = ""

    /**
     * This mirrors observeMultiHeadlandRoundedCornerFlag and is false until that stream first
     * emits.
     */
    private var isMultiHeadlandRoundedCorners = false

    /**
     * Each stream has its own error handler. An error only ends that one subscription and is
     * logged, and the other streams keep running. Every subscription goes into disposables, so
     * calling this twice would deliver each event twice.
     */
    private fun subscribeToPassesDataObservables() {
        disposables.add(
            requestResultObservable.observeMovementStartedResult()
                .subscribe(
                    {
                        // The flag is stored before forwarding so that onRequestResultReceived
                        // already sees the new movement state. If the payload is not a Boolean,
                        // the cast throws. RxJava then passes that to the error handler below, and
                        // this subscription ends.
                        isMovementStarted = it.second as Boolean
                        onRequestResultReceived(it.first, it.second)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observeMovementStartedResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeGeometryStartedResult()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observeGeometryStartedResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observePointAResult()
                .subscribe(
                    {
                        // The point is cached before forwarding, so later requests can read the
                        // latest A. A payload that is not a Point ends this subscription through
                        // the error handler.
                        pointA = it.second as Point
                        onRequestResultReceived(it.first, pointA)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observePointAResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observePointBResult()
                .subscribe(
                    {
                        // Same rule as point A: cache first, then forward the cast value.
                        pointB = it.second as Point
                        onRequestResultReceived(it.first, pointB)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observePointBResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observePointCurrentPositionSetEvent()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observePointCurrentPositionSetEvent()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeBaseRoute()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observeBaseRoute()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeInnerPatternReset()
                .subscribe(
                    {
                        // A blank value means no reset request is waiting, so nothing is
                        // forwarded. resetInnerPattern still runs either way.
                        if (resetInnerPatternRequestUri.isNotBlank()) {
                            onRequestResultReceived(resetInnerPatternRequestUri, it)
                        }
                        resetInnerPattern(it)
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observeInnerPatternReset()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeAreaGeometry()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observeAreaGeometry()",
                            throwable
                        )
                    })
        )
        disposables.add(
            requestResultObservable.observeSwitchToInnerPatternResult()
                .subscribe(
                    { onRequestResultReceived(it.first, it.second) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "requestResultObservable.observeSwitchToInnerPatternResult()",
                            throwable
                        )
                    })
        )
        disposables.add(
            navigationCurrentDataObservable.observeCurrentPointData()
                .subscribe(
                    { onCurrentPointDataChanged(it) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "navigationCurrentDataObservable.observeCurrentPoint()",
                            throwable
                        )
                    })
        )
        disposables.add(
            navigationCurrentDataObservable.observeCurrentRawPoint()
                .subscribe(
                    {
                        // The raw point is always cached. The displacement is only recalculated
                        // while returning to a pass.
                        currentRawPoint = it
                        if (isReturnToPass) {
                            val coordinate = Utils.toCoordinate(it)
                            calcAdditionalPointDisplacement(coordinate)
                        }
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "navigationCurrentDataObservable.observeCurrentRawPoint()",
                            throwable
                        )
                    })
        )
        disposables.add(
            navigationStateDataObservable.observeIsReturnToPass()
                .subscribe(
                    { onIsReturnToPass(it) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "navigationStateDataObservable.observeIsReturnToPass()",
                            throwable
                        )
                    })
        )
        disposables.add(
            trackParametersDataObservable.observeMultiHeadlandTrackParameters()
                .subscribe(
                    { onMultiHeadlandTrackParametersChanged(it) },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "trackParametersDataObservable.observeMultiHeadlandTrackParameters()",
                            throwable
                        )
                    })
        )
        disposables.add(
            currentPassDataObserver.observeCurrentPassTypeEvent()
                .subscribe(
                    {
                        // Only SwitchPassType is acted on. Any other event is ignored.
                        when (it) {
                            CurrentPassTypeEvent.SwitchPassType -> {
                                switchPassType()
                            }
                        }
                    },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "currentPassDataObserver.observeCurrentPassTypeEvent()",
                            throwable
                        )
                    }
                )
        )
        disposables.add(
            passesBuildingDataObservable.observeSavedTrackToRestore()
                .subscribe(
                    ::restoreSavedTrack,
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesBuildingDataObservable.observeSavedTrackToRestore()",
                            throwable
                        )
                    }
                )
        )
        disposables.add(
            passesDataObservable.observePassesShiftEvent()
                .subscribe(
                    /*consumer =*/ {
                        // The processing flag is raised before the shift is handled, so receivers
                        // see the shift as in progress before any of its results arrive.
                        passesDataReceiver.receivePassesShiftProcessing(true)
                        handlePassesShiftEvent(it)
                    },
                    /*onError =*/ { throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObservable.observePassesShiftEvent()",
                            throwable
                        )
                    })
        )
        disposables.add(
            passesDataObservable.observePassesShiftResetEvent()
                .subscribe(
                    /*consumer =*/ {
                        handlePassesShiftResetEvent(it)
                    },
                    /*onError =*/ { throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObservable.observePassesShiftResetEvent()",
                            throwable
                        )
                    })
        )
        disposables.add(
            passesDataObservable.observePassesShiftApprovedEvent()
                .subscribe(
                    /*consumer =*/ {
                        handlePassesShiftApproved(it)
                    },
                    /*onError =*/ { throwable ->
                        ExceptionLogger.logException(
                            "PassesViewModel",
                            "passesDataObservable.observePassesShiftApprovedEvent()",
                            throwable
                        )
                    })
        )
        // The latest bearing is only cached here, and nothing is recalculated when it changes.
        disposables.add(
            navigationCurrentDataObservable.observeCurrentBearing()
                .subscribe(
                    { currentBearing = it },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "navigationCurrentDataObservable.observeCurrentBearing()",
                            throwable
                        )
                    })
        )
        // Only the flag is stored. Nothing is rebuilt when it changes.
        disposables.add(
            trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()
                .subscribe(
                    { isMultiHeadlandRoundedCorners = it },
                    { throwable: Throwable ->
                        ExceptionLogger.logException(
                            "DefaultRouteMapManager",
                            "trackParametersDataObservable.observeMultiHeadlandRoundedCornerFlag()",
                            throwable
                        )
                    })
        )
    }

    /**
     * This toggles between two groups of pass types. INNER, U_TURN and U_TURN_MANUAL switch to
     * HEADLAND. Every other type, including HEADLAND itself, switches to INNER.
     */
    private fun switchPassType() {
        handleNewPassType(
            if (currentPassType == PassType.INNER
                || currentPassType == PassType.U_TURN
                || currentPassType == PassType.U_TURN_MANUAL
            ) {
                PassType.HEADLAND
            } else {
                PassType.INNER
            }
        )
    }

}
