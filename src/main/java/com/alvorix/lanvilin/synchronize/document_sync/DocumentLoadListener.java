/*
 * Callback contract that receives an integer progress value while documents load.
 */
package com.alvorix.lanvilin.synchronize.document_sync;

public interface DocumentLoadListener {
    void updateProgress(int currentProgress);
}
