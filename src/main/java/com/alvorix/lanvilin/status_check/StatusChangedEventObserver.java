package com.alvorix.lanvilin.status_check;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Observable class that contains basic methods to observe StatusChangedEvent
 */
public class StatusChangedEventObserver extends Observable<StatusChangedEvent> {

    private final Observable<StatusChangedEvent> source;

    /**
     * Subscribing to this observer subscribes straight to the wrapped source.
     */
    public StatusChangedEventObserver(Observable<StatusChangedEvent> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super StatusChangedEvent> observer) {
        source.subscribe(observer);
    }

    public static StatusChangedEventObserver from(Observable<StatusChangedEvent> source) {
        return new StatusChangedEventObserver(source);
    }

    /**
     * Filters events belonging to given {@code clazz}
     *
     * @param clazz the class of interest
     * @return a new {@link StatusChangedEventObserver} instance
     */
    public StatusChangedEventObserver of(Class<? extends StatusCheck> clazz) {
        // Passes when clazz is the check's runtime class or a subtype of it, e.g. of(B.class) with
        // B extending A also passes events from a check of class A.
        return filter(event -> event.check.getClass().isAssignableFrom(clazz)).to(StatusChangedEventObserver::from);
    }

    /**
     * Filters events the object of which is an instance of given {@code clazz} or of its subclasses
     *
     * @param clazz the class of interest
     * @return a new {@link StatusChangedEventObserver} instance
     */
    public StatusChangedEventObserver ofSuperType(Class<? extends StatusCheck> clazz) {
        // Passes when the check's runtime class is clazz or a subclass of it.
        return filter(event -> clazz.isAssignableFrom(event.check.getClass())).to(StatusChangedEventObserver::from);
    }

    /**
     * Maps received instances of {@link StatusChangedEvent} into {@link Boolean} values indicating
     * whether the current status of object of event equals to the given {@code statusCode}
     *
     * @param statusCode the status to compare
     * @return a new {@link Observable} instance which items are of type {@link Boolean}
     */
    public Observable<Boolean> statusIs(StatusCode statusCode) {
        // Emits one Boolean per event, repeats included.
        return map(event -> event.statusCode == statusCode);
    }
}
