// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): a task
// that runs once, at the start of its execution window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {

    private final long windowStart;
    /**
     * Stored but never read: this stub runs the task at windowStart with no deadline, whereas Play
     * services may run a one-off task at any moment up to the window's end.
     */
    private final long windowEnd;

    private OneoffTask(Builder builder) {
        super(builder);
        this.windowStart = builder.windowStart;
        this.windowEnd = builder.windowEnd;
    }

    @Override
    long firstDelaySeconds() {
        return windowStart;
    }

    @Override
    long periodSeconds() {
        return 0;
    }

    public static class Builder extends Task.Builder {

        private long windowStart = -1;
        private long windowEnd = -1;

        public Builder() {
        }

        /** Seconds from now: the task runs between windowStart and windowEnd. */
        public Builder setExecutionWindow(long windowStartDelaySeconds, long windowEndDelaySeconds) {
            this.windowStart = windowStartDelaySeconds;
            this.windowEnd = windowEndDelaySeconds;
            return this;
        }

        @Override
        public Builder setService(Class<? extends GcmTaskService> gcmTaskService) {
            this.serviceName = gcmTaskService.getName();
            return this;
        }

        @Override
        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        @Override
        public Builder setPersisted(boolean isPersisted) {
            this.isPersisted = isPersisted;
            return this;
        }

        @Override
        public OneoffTask build() {
            checkConditions();
            if (windowStart < 0 || windowEnd < windowStart) {
                throw new IllegalArgumentException("A one-off task needs an execution window");
            }
            return new OneoffTask(this);
        }
    }
}
