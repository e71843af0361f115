/*
 * Receives broadcasts that carry Cojail data and hands them to a CojailIntentActionReceive
 * callback. onReceive acts only when the intent action equals COJAIL_ACTION. It then reads the
 * COJAIL_DATA and COJAIL_ACTION_ACTIVITY string extras and passes both to the callback. Any
 * exception thrown inside the try, including one from the callback, is logged under
 * CojailSender_err rather than rethrown.
 */
package com.lanvilin.gps_guidance.ui.viewmodel.cojail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class CojailDataReceiver(val onIntentActionReceive: CojailIntentActionReceive) : BroadcastReceiver() {
    companion object {
        const val COJAIL_ACTION = "com.cojail.COJAIL_SEND"
        const val COJAIL_DATA = "cojail_data"
        const val COJAIL_ACTION_ACTIVITY = "cojail_action"
    }

    override fun onReceive(context: Context, intent: Intent) {
        Log.d("CojailSender", intent.action.toString())
        try {
            if (COJAIL_ACTION == intent.action) {
                intent.extras?.let {
                    Log.d("CojailSender", it.toString())
                    Log.d("CojailSender_DATA", "${it.getString(COJAIL_DATA)} - ${it.getString(COJAIL_ACTION_ACTIVITY)}")
                    // A missing COJAIL_DATA extra throws at the !!, and the catch below logs it,
                    // so the callback is skipped. The action extra may be null.
                    onIntentActionReceive.onActionReceive(it.getString(COJAIL_DATA)!!, it.getString(COJAIL_ACTION_ACTIVITY))
                }
                Log.i("INTENT_ACTION", "${intent.extras?.getString(COJAIL_DATA)}")
            }
        } catch (ex: Exception) {
            Log.e("CojailSender_err", ex.toString())
        }
    }


}
