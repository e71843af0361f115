/*
 * Relays the event streams of a swappable AutosteerServiceComponent into its own PublishSubjects,
 * so callers keep one stable set of observables while the component changes. subscribe() links the
 * current component's six streams to those subjects. Commands and wifiStatus go straight to
 * whichever component is assigned when they are called. After a new component is assigned,
 * subscribe() must run for its events to flow.
 */
package com.lanvilin.gps_guidance.recorder

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import mobi.lanvilin.device.autosteer.ParamObservable
import mobi.lanvilin.device.steer.talratec.api.capi.status.SteeringStatus

class AutosteerProviderHelper(
    autosteerServiceComponent: AutosteerServiceComponent
) : AutosteerProvider {

    /**
     * Reads the mutable property below, not the constructor argument, so commands reach the
     * component assigned at call time.
     */
    private val componentDelegate: AutosteerServiceComponent
        get() = autosteerServiceComponent
    private var disposable = CompositeDisposable()


    /**
     * Can be called again to relink, because the previous subscriptions are dropped first and the
     * old component's events stop reaching the subjects.
     */
    fun subscribe() {
        disposable.dispose()
        disposable.clear()
        // A disposed CompositeDisposable disposes anything added to it afterwards at once, so
        // relinking needs a fresh instance.
        disposable = CompositeDisposable()
        // A component error is passed on with onError, which terminates that subject. RxJava
        // subjects ignore later events, so a later subscribe() cannot revive that stream.
        disposable.add(
            autosteerServiceComponent
                .steeringStatus.subscribe(
                    { steeringStatusObservable.onNext(it) },
                    { steeringStatusObservable.onError(it) }
                ))
        disposable.add(
            autosteerServiceComponent
                .isSteering.subscribe(
                    { isSteeringObservable.onNext(it) },
                    { isSteeringObservable.onError(it) }
                ))
        disposable.add(
            autosteerServiceComponent
                .autoSteerErrorStatus.subscribe(
                    { autoSteerErrorStatusObservable.onNext(it) },
                    { autoSteerErrorStatusObservable.onError(it) }
                ))

        disposable.add(
            autosteerServiceComponent
                .getCurrentPassIndex().subscribe(
                    { currentPassIndexObservable.onNext(it) },
                    { currentPassIndexObservable.onError(it) }
                ))

        disposable.add(
            autosteerServiceComponent
                .remoteEngage.subscribe(
                    { remoteEngageObservable.onNext(it) },
                    { remoteEngageObservable.onError(it) }
                ))

        disposable.add(
            autosteerServiceComponent
                .paramObservable.subscribe(
                    { paramObservableSubject.onNext(it) },
                    { paramObservableSubject.onError(it) }
                ))
    }

    /**
     * Assigning here redirects commands and wifiStatus at once, but the streams keep following the
     * old component until subscribe() runs.
     */
    var autosteerServiceComponent: AutosteerServiceComponent = autosteerServiceComponent

    /**
     * PublishSubject replays nothing, so a late caller sees only events emitted after it
     * subscribed. hide() stops callers from pushing into the subject.
     */
    private val steeringStatusObservable = PublishSubject.create<SteeringStatus>()
    override val steeringStatus: Observable<SteeringStatus>
        get() = steeringStatusObservable.hide()
    private val isSteeringObservable = PublishSubject.create<Boolean>()
    override val isSteering: Observable<Boolean>
        get() = isSteeringObservable.hide()
    private val autoSteerErrorStatusObservable = PublishSubject.create<AutosteerErrorHandler.ErrorStatus>()
    override val autoSteerErrorStatus: Observable<AutosteerErrorHandler.ErrorStatus>
        get() = autoSteerErrorStatusObservable.hide()
    private val currentPassIndexObservable = PublishSubject.create<Int>()
    override fun getCurrentPassIndex(): Observable<Int> =
        currentPassIndexObservable.hide()
    private val remoteEngageObservable = PublishSubject.create<Any>()
    override val remoteEngage: Observable<Any>
        get() = remoteEngageObservable.hide()
    private val paramObservableSubject = PublishSubject.create<ParamObservable>()
    override val paramObservable: Observable<ParamObservable>
        get() = paramObservableSubject
    /**
     * Not relayed through a subject: each read asks the currently assigned component.
     */
    override val wifiStatus: Completable
        get() = componentDelegate.wifiStatus

    // Runs after all subjects are created so forwarded events always have a target
    init {
        subscribe()
    }

    override fun setWifiClientMode(ssid: String, pass: String): Completable =
        componentDelegate.setWifiClientMode(ssid, pass)

    override fun setWifiHotSpotMode() = componentDelegate.setWifiHotSpotMode()

    override fun startSteering() = componentDelegate.startSteering()
    override fun stopSteering() = componentDelegate.stopSteering()
}
