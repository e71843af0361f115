/*
 * Checked exception that only wraps a cause and takes its message from that cause.
 */
package com.alvorix.lanvilin.exception;

public class ServerConnectionException extends Exception {
    public ServerConnectionException(Throwable throwable) {
        super(throwable);
    }
}
