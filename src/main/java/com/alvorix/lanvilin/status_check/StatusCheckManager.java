package com.alvorix.lanvilin.status_check;

import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages a set of checks and keeps a list of each check's latest event, rebuilt on every
 * forwarded event.
 */
public class StatusCheckManager {

    /**
     * Each check maps to the subscriptions that forward its events and react to its activation.
     */
    protected HashMap<StatusCheck, Disposable> statusChecks;
    protected PublishSubject<StatusChangedEvent> statusChangedEventSubject;
    protected BehaviorSubject<List<StatusChangedEvent>> statusChangeEventsSubject;

    public StatusCheckManager() {
        statusChecks = new HashMap<>();
        statusChangedEventSubject = PublishSubject.create();
        statusChangeEventsSubject = BehaviorSubject.createDefault(Collections.emptyList());
        // Subscribed in the constructor, so every forwarded event rebuilds the list.
        cacheStatusChangedEvents();
    }

    private void cacheStatusChangedEvents() {
        // Each event rebuilds the whole list from all current checks, not only the one that
        // changed.
        statusChangedEventSubject
                .map(event -> getCurrentStatusEvents())
                .doOnError(CrashlyticsUtils::logThrowable)
                .subscribe(statusChangeEventsSubject);
    }

    /**
     * Adds new {@link StatusCheck} that is activated.
     *
     * @param statusCheck an instance of {@link StatusCheck} to add
     */
    public void addStatusCheck(StatusCheck statusCheck) {
        // A single true, so the check starts once, as soon as it is added.
        addStatusCheck(statusCheck, Observable.just(true));
    }

    /**
     * Adds new {@link StatusCheck} which is started or stopped by the {@code activated} values.
     *
     * @param statusCheck an instance of {@link StatusCheck} to add
     * @param activated   an {@link Observable} instance of {@link StatusCheck} activation, i.e. whether the {@code statusCheck}
     *                    should be running or not running
     */
    public synchronized void addStatusCheck(StatusCheck statusCheck, Observable<Boolean> activated) {
        PublishSubject<StatusChangedEvent> eventSubject = statusChangedEventSubject;
        // Events are wired before activation so startCheck's events get forwarded. The replayed
        // current event arrives before the check is in the map, so that rebuilt list lacks it.
        Disposable statusChangedEventDisposable = statusCheck
                .observeStatusChangedEvents()
                .subscribe(event -> {
                    synchronized (this) {
                        eventSubject.onNext(event);
                    }
                });
        Disposable startedDisposable = activated
                .distinctUntilChanged()
                .subscribe(start -> {
                    if (start) {
                        statusCheck.startCheck();
                    } else {
                        statusCheck.stopCheck();
                    }
                });
        statusChecks.put(statusCheck, new CompositeDisposable(statusChangedEventDisposable, startedDisposable));
        // Published after the map entry exists, so the list includes the new check.
        statusChangeEventsSubject.onNext(getCurrentStatusEvents());
    }

    /**
     * Removes {@link StatusCheck} from the list of managed {@link StatusCheck}s, stops checking of it,
     * and clears it
     *
     * @param statusCheck currently managed {@link StatusCheck} to be removed from this manager
     */
    public synchronized void removeStatusCheck(StatusCheck statusCheck) {
        // An unknown check is left untouched, but the list is still republished.
        if (statusChecks.containsKey(statusCheck)) {
            Disposable removedDisposable = statusChecks.remove(statusCheck);
            if (removedDisposable != null) {
                // Disposed before stopCheck, so the NONE event from stopping is not forwarded.
                removedDisposable.dispose();
            }
            statusCheck.stopCheck();
            statusCheck.clear();
        }
        statusChangeEventsSubject.onNext(getCurrentStatusEvents());
    }

    /**
     * Makes current statuses of all currently managed {@link StatusCheck}s notified by updating the current
     * list of managed status changed events.
     */
    public synchronized void forceCheck() {
        statusChangeEventsSubject.onNext(getCurrentStatusEvents());
    }

    public synchronized void clear() {
        // Checks are cleared and unsubscribed but not stopped; per StatusCheck.clear, callers stop
        // them first.
        for (Map.Entry<StatusCheck, Disposable> element : statusChecks.entrySet()) {
            element.getKey().clear();
            element.getValue().dispose();
        }
        statusChecks.clear();
        statusChangeEventsSubject.onNext(Collections.emptyList());
    }

    /**
     * Returns an {@link Observable} instance of the current list of {@link StatusChangedEvent}s.
     *
     * @return an {@link Observable} instance which contains current list of all {@link StatusChangedEvent}s. Actually, the returned
     * observable is just a wrapper for an instance of {@link BehaviorSubject}
     */
    public Observable<List<StatusChangedEvent>> observeStatusChangeEvents() {
        return statusChangeEventsSubject;
    }

    /**
     * Returns an instance of {@link StatusChangedEventObserver}
     *
     * @return a {@link StatusChangedEventObserver} instance the sole function of which is to provide
     * methods for easy filtering of {@link StatusChangedEvent}s by {@link StatusCheck} type. Also the returned
     * {@link StatusChangedEventObserver} is subscribed to {@link StatusChangedEvent}s only to the {@link StatusCheck}
     * the current manager currently manages.
     */
    public StatusChangedEventObserver getStatusChangedEventObserver() {
        // Replays the latest event of each check present now; later events, including those of
        // checks added afterwards, come through the shared subject.
        return Observable.fromIterable(statusChecks.keySet())
                .flatMap(check -> check.observeStatusChangedEvents().take(1))
                .mergeWith(statusChangedEventSubject)
                .to(StatusChangedEventObserver::from);
    }

    /**
     * Returns the current statuses of all currently added statuses in form of list of {@link StatusChangedEvent}s.
     *
     * @return a list of one {@link StatusChangedEvent} per current {@link StatusCheck}
     */
    private synchronized List<StatusChangedEvent> getCurrentStatusEvents() {
        // blockingFirst returns each BehaviorSubject's latest event at once; order follows HashMap
        // iteration, not insertion.
        return Observable.fromIterable(statusChecks.keySet())
                .map(status -> status.observeStatusChangedEvents().blockingFirst())
                .toList()
                .blockingGet();
    }
}
