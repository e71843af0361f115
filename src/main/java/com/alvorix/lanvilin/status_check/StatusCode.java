package com.alvorix.lanvilin.status_check;

/**
 * Only IN_PROGRESS and READY count as running in StatusCheck.isRunning.
 */
public enum StatusCode {
    NONE,///temporary state for case when nothing is happening right now
    IN_PROGRESS,
    READY, ERROR
}
