/*
 * Observable whose update calls each notify observers, with or without a data object.
 */
package com.alvorix.lanvilin.broadcastreceiver;

import java.util.Observable;

public class SyncResObservable extends Observable {

    public void update() {
        this.update(null);
    }

    public void update(Object data) {
        // notifyObservers does nothing unless the state is marked as changed.
        setChanged();
        notifyObservers(data);
    }
}
