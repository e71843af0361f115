// Stand-in for ESPTouch (com.github.EspressifApp:lib-esptouch-android, JitPack only, not served
// by Maven Central): the answer of one device to a provisioning broadcast.
package com.espressif.iot.esptouch;

import java.net.InetAddress;

public interface IEsptouchResult {

    boolean isSuc();

    InetAddress getInetAddress();
}
