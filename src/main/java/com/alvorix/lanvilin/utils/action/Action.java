/*
 * Common marker supertype for the no-argument and one-argument callback interfaces.
 */
package com.alvorix.lanvilin.utils.action;

public interface Action {
}
