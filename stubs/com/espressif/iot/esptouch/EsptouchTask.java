// Stand-in for ESPTouch (com.github.EspressifApp:lib-esptouch-android, JitPack only, not served
// by Maven Central): the stand-in does not send the provisioning broadcast, so no device answers
// and executeForResults returns no results.
package com.espressif.iot.esptouch;

import android.content.Context;

import java.util.Collections;
import java.util.List;

public class EsptouchTask {

    private volatile boolean interrupted;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
    }

    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        return Collections.emptyList();
    }

    public void interrupt() {
        interrupted = true;
    }
}
