/*
 * Base device that copies an AbstractConnection's states into its own BehaviorSubject, carries an
 * earlier error forward, and runs connect and disconnect work on a dedicated looper thread.
 * connect and disconnect first read the latest state and act only when it matches. They call the
 * subclass hook and then the connection's own method. A failure in that work goes to onError,
 * which stores the current state together with the throwable. Any state that is CONNECTED or
 * CONNECTING and has an error triggers disconnect automatically.
 */
package mobi.lanvilin.device;

import android.content.Context;
import android.os.HandlerThread;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.ConnectionState;
import mobi.lanvilin.device.logger.Logger;
import mobi.lanvilin.device.logger.SourceLogger;

public abstract class DeviceImpl implements Device {

    /**
     * Empty until the connection first emits, so take(1) in connect and disconnect waits for that
     * first value.
     */
    private final BehaviorSubject<ConnectionState> stateSubject = BehaviorSubject.create();
    private final AbstractConnection connection;
    protected final Scheduler workScheduler;
    protected SourceLogger logger;

    protected CompositeDisposable compositeDisposable;
    protected Disposable disconnectOnErrorDisposable;

    public DeviceImpl(Context context, AbstractConnection connection, Logger logger) {
        this.connection = connection;
        // Each instance starts its own looper thread, and workScheduler runs all connect and
        // disconnect work one at a time on it.
        HandlerThread deviceHandlerThread = new HandlerThread("DeviceThread");
        deviceHandlerThread.start();
        workScheduler = AndroidSchedulers.from(deviceHandlerThread.getLooper());

        this.logger = new SourceLogger("device", logger);

        connection.getState()
                .map(connectionState -> { // update connection error
                    if (!connectionState.hasError() && connectionState.getState() != ConnectionState.State.CONNECTING) {
                        ConnectionState latestState = stateSubject.getValue();
                        if (latestState != null && latestState.hasError()) {
                            connectionState = new ConnectionState(connectionState.getState(), latestState.getError());
                        }
                    }

                    return connectionState;
                })
                .subscribe(stateSubject);

        // disconnect on error
        disconnectOnErrorDisposable = stateSubject
                .filter(state -> (state.getState() == ConnectionState.State.CONNECTED
                                || state.getState() == ConnectionState.State.CONNECTING
                        ) && state.hasError()
                )
                .observeOn(Schedulers.computation())
                .subscribe(s -> disconnect());
    }

    protected AbstractConnection getConnection() {
        return connection;
    }

    @Override
    public final void connect() {
        logger.i("Connect requested");
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        // Does anything only when the latest state is DISCONNECTED or DISCONNECTING; otherwise the
        // filter yields an empty Maybe and it completes without work.
        compositeDisposable.add(
            stateSubject
                .take(1L).singleOrError()
                .map(ConnectionState::getState)
                .filter(state -> state == ConnectionState.State.DISCONNECTED
                        || state == ConnectionState.State.DISCONNECTING
                )
                .observeOn(workScheduler)
                .flatMapCompletable(state -> Completable.fromAction(() -> {
                            // connect all compounds
                            connectInternal();
                            // Runs after connectInternal, and an exception from either call
                            // reaches onError.
                            connection.connect();
                        })
                )
                .subscribe(()->{}, this::onError)
        );
    }

    @Override
    public final void disconnect() {
        logger.i("Disconnect requested");
        // Acts only from CONNECTED or CONNECTING. blockingSubscribe makes the caller wait for the
        // work, then clears pending connect subscriptions and drops the container so the next
        // connect makes a new one.
        stateSubject
                .take(1L).singleOrError()
                .map(ConnectionState::getState)
                .filter(state -> state == ConnectionState.State.CONNECTED
                                || state == ConnectionState.State.CONNECTING
                )
                .observeOn(workScheduler)
                .flatMapCompletable(state -> Completable.fromAction(() -> {
                        // Subclass parts are torn down before the connection, the reverse of
                        // connect.
                        disconnectInternal();
                        connection.disconnect();
                    })
                )
                .toObservable()
                .blockingSubscribe(o -> {}, this::onError, () -> {
                       if (compositeDisposable != null) {
                           compositeDisposable.clear();
                       }
                       compositeDisposable = null;
                   }
                );
    }

    @Override
    public Observable<ConnectionState> getState() {
        return stateSubject;
    }

    /**
     * Keeps the current state and attaches the throwable; when that state is CONNECTED or
     * CONNECTING, the constructor's subscription then calls disconnect.
     */
    public final void onError(Throwable throwable) {
        ConnectionState.State state = stateSubject.getValue().getState();
        logger.e("Device error while " + state, throwable);
        stateSubject.onNext(new ConnectionState(state, throwable));
    }

    /**
     * Runs on the work thread just before connection.connect(); disconnectInternal likewise runs
     * just before connection.disconnect().
     */
    protected abstract void connectInternal();
    protected abstract void disconnectInternal();
}
