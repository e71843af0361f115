/*
 * Checked exception that only wraps a cause and takes its message from that cause.
 */
package com.alvorix.lanvilin.exception;

public class SynchronizeException extends Exception {
    public SynchronizeException(Throwable throwable) {
        super(throwable);
    }
}
