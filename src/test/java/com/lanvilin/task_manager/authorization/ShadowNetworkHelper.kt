package com.lanvilin.task_manager.authorization

import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.ServerURLHelper
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.InetAddress
import java.net.URL

/**
 * The sign-in's internet check looks up a public host name, which a machine without outside DNS
 * cannot resolve: here it looks up the host of the server the app talks to (the stand-in).
 */
@Implements(NetworkHelper::class)
class ShadowNetworkHelper {

    companion object {
        @JvmStatic
        @Implementation
        fun isInternetAvailable(): Boolean = try {
            InetAddress.getByName(URL(ServerURLHelper.getURL()).host).toString().isNotEmpty()
        } catch (e: Exception) {
            false
        }
    }
}
