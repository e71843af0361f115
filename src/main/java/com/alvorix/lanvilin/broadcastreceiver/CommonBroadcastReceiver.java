/*
 * Base receiver that hands each received intent to an observable it holds, and lets callers add,
 * remove, clear and count that observable's observers through the receiver. Subclasses supply the
 * IntentFilter through getIntentFilter. Adding and removing an observer are logged with the
 * observer's class name and the count that results.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.alvorix.lanvilin.rss.CommonObservable;

import java.util.Observer;

public abstract class CommonBroadcastReceiver extends BroadcastReceiver {

    private final String LOGTAG = CommonBroadcastReceiver.class.getSimpleName();
    /**
     * Each receiver instance has its own observable, so observers added to one instance are not
     * reached through another.
     */
    private CommonObservable observable = new CommonObservable();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the intent is handed on; the context is dropped.
        observable.update(intent);
    }

    abstract public IntentFilter getIntentFilter();

    public void addObserver(Observer observer) {
        observable.addObserver(observer);
        // The count is read after the add, so the log shows the total that includes this observer.
        Log.i(LOGTAG, String.format("addObserver: %s  total count: %d", observer.getClass().getSimpleName(),
                countObservers()));
    }

    public void removeObserver(Observer observer) {
        observable.deleteObserver(observer);
        Log.i(LOGTAG, String.format("removeObserver: %s  total count: %d", observer.getClass().getSimpleName(),
                countObservers()));
    }

    public void cleanObserver() {
        observable.deleteObservers();
    }

    public int countObservers() {
        return observable.countObservers();
    }

}
