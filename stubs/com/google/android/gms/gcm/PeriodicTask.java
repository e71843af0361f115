// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): a task
// that runs once per period, the first time one period after it is scheduled.
package com.google.android.gms.gcm;

public class PeriodicTask extends Task {

    private final long period;

    private PeriodicTask(Builder builder) {
        super(builder);
        this.period = builder.period;
    }

    @Override
    long firstDelaySeconds() {
        return period;
    }

    @Override
    long periodSeconds() {
        return period;
    }

    public static class Builder extends Task.Builder {

        private long period = -1;

        public Builder() {
        }

        /** The period in seconds. */
        public Builder setPeriod(long periodInSeconds) {
            this.period = periodInSeconds;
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
        public PeriodicTask build() {
            checkConditions();
            if (period <= 0) {
                throw new IllegalArgumentException("A periodic task needs a period");
            }
            return new PeriodicTask(this);
        }
    }
}
