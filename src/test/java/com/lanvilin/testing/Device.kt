package com.lanvilin.testing

import android.provider.Settings
import org.robolectric.RuntimeEnvironment

/** Gives the device its id, as a real one has (Robolectric leaves ANDROID_ID unset): the server knows a device by it. */
fun setDeviceId(id: String) {
    Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, id)
}
