package net.sf.lorvorio.nmea.io;

/**
 * Tells a SentenceReader's listeners when sentences start to come in and when they pause for
 * longer than the reader's pause timeout.
 */
class ActivityMonitor {

    private final SentenceReader parent;
    private long lastUpdated = -1;

    ActivityMonitor(SentenceReader parent) {
        this.parent = parent;
    }

    /**
     * Forgets the last activity, so that the next sentence starts reading again.
     */
    void reset() {
        lastUpdated = -1;
    }

    /**
     * Marks a sentence read; the first one after a start or pause fires readingStarted.
     */
    void refresh() {
        if (lastUpdated < 0) {
            parent.fireReadingStarted();
        }
        lastUpdated = System.currentTimeMillis();
    }

    /**
     * Fires readingPaused once the pause timeout has passed since the last sentence.
     */
    void tick() {
        if (lastUpdated > 0) {
            long elapsed = System.currentTimeMillis() - lastUpdated;
            if (elapsed >= parent.getPauseTimeout()) {
                parent.fireReadingPaused();
                reset();
            }
        }
    }
}
