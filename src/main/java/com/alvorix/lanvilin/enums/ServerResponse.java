/*
 * Outcome kinds of a server call, from success to unknown error.
 */
package com.alvorix.lanvilin.enums;

public enum ServerResponse {
    SUCCESSFUL, ACCESS_DENIED, CONNECT_TIMEOUT, INTERNAL_ERROR, UNKNUWN_ERROR
}
