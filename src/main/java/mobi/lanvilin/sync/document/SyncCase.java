package mobi.lanvilin.sync.document;

/**
 * The sets of documents the sync server hands out in one sync case.
 */
public enum SyncCase {
    ALL,
    FIELD,
    TASK,
    RB_VEHICLE
}
