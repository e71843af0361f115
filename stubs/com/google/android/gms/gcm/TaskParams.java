// Stand-in for Google Play services GCM (play-services-gcm, not served by Maven Central): what
// GcmTaskService.onRunTask receives for the task being run.
package com.google.android.gms.gcm;

public class TaskParams {

    private final String tag;

    TaskParams(String tag) {
        this.tag = tag;
    }
}
