// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): a task
// for GcmNetworkManager, naming the GcmTaskService that runs it and its tag. A newly scheduled
// task always replaces a pending one with the same service and tag; persistence is not kept.
package com.google.android.gms.gcm;

public abstract class Task {

    private final String serviceName;
    private final String tag;

    Task(Builder builder) {
        this.serviceName = builder.serviceName;
        this.tag = builder.tag;
    }

    String getServiceName() {
        return serviceName;
    }

    String getTag() {
        return tag;
    }

    /** Seconds from scheduling until the first run. */
    abstract long firstDelaySeconds();

    /** Seconds between runs, or 0 for a task that runs once. */
    abstract long periodSeconds();

    public abstract static class Builder {

        protected String serviceName;
        protected String tag;
        protected boolean updateCurrent;
        protected boolean isPersisted;

        public abstract Builder setService(Class<? extends GcmTaskService> gcmTaskService);

        public abstract Builder setTag(String tag);

        public abstract Builder setUpdateCurrent(boolean updateCurrent);

        public abstract Builder setPersisted(boolean isPersisted);

        public abstract Task build();

        void checkConditions() {
            if (serviceName == null || tag == null) {
                throw new IllegalArgumentException("A task needs a service and a tag");
            }
        }
    }
}
