package com.alvorix.lanvilin.rss;

import java.util.Observable;

/**
 * Observable that passes each update straight on to its observers.
 */
public class CommonObservable extends Observable {

    public void update(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
