/*
 * Callback contract for reporting that a critical error occurred, with no details passed.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

public interface CriticalErrorListener {
    void onCriticalError();
}
