// Stand-in for Fabric Crashlytics (com.crashlytics.sdk.android, not served by Maven Central):
// records nothing.
package com.crashlytics.android;

public class Crashlytics {

    public static void logException(Throwable throwable) {
    }
}
