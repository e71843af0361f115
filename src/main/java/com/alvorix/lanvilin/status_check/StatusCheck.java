package com.alvorix.lanvilin.status_check;

import android.content.Context;

import com.alvorix.lanvilin.R;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds its latest status in a BehaviorSubject; it starts as NONE with a progress description.
 */
public abstract class StatusCheck {

    public final static long TIMEOUT_MILLISECONDS = 30000L;// default timeout for status check is 30 seconds
    private final BehaviorSubject<StatusChangedEvent> statusChangedEventSubject;
    /**
     * Set once the timeout tick or its error handler has run; reset on each start and stop.
     */
    protected final AtomicBoolean isTimeoutFired = new AtomicBoolean(false);

    private Disposable timeoutDisposable;

    private boolean isUseTimeout = false;
    private long timeout = TIMEOUT_MILLISECONDS;

    public StatusCheck() {
        // Seeded so getStatusCode and new subscribers always have a value.
        statusChangedEventSubject = BehaviorSubject.createDefault(new StatusChangedEvent(this, StatusCode.NONE, new ProgressDescription(this)));
    }

    protected StatusCode getStatusCode() {
        return statusChangedEventSubject.getValue().statusCode;
    }

    /**
     * Starts status checking pipeline.
     * Attention! Do always make call of this method inside a call of an <code>@Override</code>-ed method,
     * e.g. <code>public void startCheck() { super.startCheck(); doSomething(); }</code>
     */
    public void startCheck() {
        startTimeout();
    }

    /**
     * Stops status checking pipeline
     */
    public void stopCheck() {
        // NONE is published before the timer is cancelled.
        updateAndNotify(StatusCode.NONE, new ProgressDescription(StatusCheck.this));
        stopTimeout();
    }

    /**
     * Determines whether the status checking pipeline is running
     *
     * @return {@code true} if one is running, otherwise {@code false}
     */
    public boolean isRunning() {
        // NONE and ERROR count as not running.
        return getStatusCode() == StatusCode.IN_PROGRESS || getStatusCode() == StatusCode.READY;
    }

    protected void updateAndNotify(StatusCode statusCode, StatusDescription statusDescription) {
        // Every call emits, even if the code and description are unchanged.
        statusChangedEventSubject.onNext(new StatusChangedEvent(this, statusCode, statusDescription));
    }

    /**
     * Returns an {@link Observable} instance which returns {@link StatusChangedEvent}s in reaction to the current status updates
     *
     * @return an {@link Observable} instance the items of which are of type {@link StatusChangedEvent}.
     */
    public Observable<StatusChangedEvent> observeStatusChangedEvents() {
        return statusChangedEventSubject;
    }

    public boolean isUseTimeout() {
        return isUseTimeout;
    }

    public void setUseTimeout(boolean useTimeout) {
        isUseTimeout = useTimeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    protected void startTimeout() {
        // Does nothing unless setUseTimeout(true) was called; the timeout value is read here, so
        // setTimeout takes effect on the next start.
        if (!isUseTimeout) return;
        isTimeoutFired.set(false);
        // Disposing first makes a restart replace the timer instead of adding a second one.
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
        // Fires once after timeout ms on the computation scheduler, so the ERROR event is emitted
        // from that thread.
        timeoutDisposable = Observable
                .interval(timeout, TimeUnit.MILLISECONDS)
                .take(1)
                .subscribeOn(Schedulers.computation())
                .subscribe(
                        tick -> {
                            // Reaching READY before the deadline suppresses the error; any other
                            // status produces ERROR.
                            if (getStatusCode() != StatusCode.READY) {
                                notifyTimeoutError();
                            }
                            isTimeoutFired.set(true);
                        },
                        throwable -> {
                            notifyTimeoutError();
                            isTimeoutFired.set(true);
                        }
                );
    }

    private void notifyTimeoutError() {
        updateAndNotify(StatusCode.ERROR, new StatusDescription() {
            @Override
            public String getDescription(Context context) {
                // A null or blank message gives only the timeout text; otherwise e.g. "Searching"
                // becomes "Searching: " plus the timeout text.
                String progressMessage = getProgressMessage(context);
                if (progressMessage == null) {
                    progressMessage = "";
                }
                if (progressMessage.trim().length() > 0) {
                    progressMessage += ": ";
                }
                return progressMessage + context.getString(R.string.gps_status_check_timeout_error);
            }

            @Override
            public String getActionDescription(Context context) {
                return context.getString(R.string.gps_status_check_timeout_error_action);
            }
        });
    }

    protected void stopTimeout() {
        // Does nothing unless timeouts are enabled.
        if (!isUseTimeout) return;
        isTimeoutFired.set(false);
        if (timeoutDisposable != null) {
            timeoutDisposable.dispose();
        }
    }

    /**
     * Softly destroys status check, i.e. does not stop checking and does not send {@link StatusCode#NONE}.
     * Call {@link #stopCheck()} for that purpose prior call of this method.
     */
    public void clear() {
    }

    /**
     * Null by default; the timeout description treats null as empty.
     */
    protected String getProgressMessage(Context context) {
        return null;
    }
}
