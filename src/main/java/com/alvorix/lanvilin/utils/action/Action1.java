/*
 * Callback receiving one value of type T, usable under an Action bound.
 */
package com.alvorix.lanvilin.utils.action;

public interface Action1<T> extends Action {
    void call(T a1);
}
