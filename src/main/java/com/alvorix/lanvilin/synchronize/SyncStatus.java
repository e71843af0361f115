package com.alvorix.lanvilin.synchronize;

/**
 * Contains status of synchronization
 */
public enum SyncStatus {
    /**
     * Constant order fixes ordinal(); reordering changes those values.
     */
    CANCEL,         // canceled status
    OK,             // ok status
    ERROR           // error status
}
