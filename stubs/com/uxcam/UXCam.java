// Stand-in for UXCam (not served by Maven Central): records no session.
package com.uxcam;

public class UXCam {

    private UXCam() {
    }

    public static void setMultiSessionRecord(boolean recordMultipleSessions) {
    }

    public static void setUserIdentity(String userIdentity) {
    }

    public static void startWithKey(String appKey) {
    }
}
