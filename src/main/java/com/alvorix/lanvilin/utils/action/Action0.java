/*
 * Callback taking no arguments, usable wherever an Action bound is required.
 */
package com.alvorix.lanvilin.utils.action;

public interface Action0 extends Action {
    void call();
}
