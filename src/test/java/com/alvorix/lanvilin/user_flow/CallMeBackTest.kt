/*
 * The test signs in, starts UserFlowStartupActivity and writes a service package row straight into
 * the content provider. The row's additional_params JSON defines an "expired" option whose details
 * hold a title view and a call_back view. PackageOptionDetailsDialogFragment is then shown for
 * that package code and option key. Once the dialog's call button exists, the test clicks it. The
 * next started activity must be a dial intent whose number is the translated support phone string.
 */
package com.alvorix.lanvilin.user_flow

import android.content.ContentValues
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.user_flow.fragments.PackageOptionDetailsDialogFragment
import com.lanvilin.gps_guidance.signIn
import com.lanvilin.gps_guidance.utils.translate
import com.lanvilin.testing.MainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A package option whose details hold a call-back view (as the checklist screen opens an expired trial's option):
 * its "call" button opens the dialer with the support number.
 */
@RunWith(RobolectricTestRunner::class)
class CallMeBackTest {

    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun theCallButtonOfAnOptionsCallBackViewDialsSupport() {
        signIn()
        val activity = Robolectric.buildActivity(UserFlowStartupActivity::class.java).setup().get()
        // The package code and the option key "expired" in this row are the two values passed to
        // newInstance below.
        activity.contentResolver.insert(TABLES.SERVICE_PACKAGES.uri, ContentValues().apply {
            put("code", "field_guidance_license")
            put("billing_period", "MONTH")
            put("activation_status", "TRIAL_EXPIRED")
            put("additional_params", "{\"options\":{\"expired\":{\"name\":\"Expired\",\"optionDetails\":" +
                "{\"views\":[{\"type\":\"title\",\"text\":\"Trial over\"},{\"type\":\"call_back\"}]}}}}")
        })
        shadowOf(activity.getSystemService(TelephonyManager::class.java)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM)

        val details = PackageOptionDetailsDialogFragment.newInstance("field_guidance_license", "expired")
        details.show(activity.fragmentManager, null)
        // The dialog's view exists only after the show transaction runs, so the looper is pumped
        // until the button appears.
        assertTrue(MainLooper.runUntil(10) { details.view?.findViewById<View>(R.id.btn_call_lanvilin) != null })
        details.view!!.findViewById<View>(R.id.btn_call_lanvilin).performClick()

        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // schemeSpecificPart is the uri without its scheme, here the phone number alone.
        assertEquals(translate(activity.getString(R.string.lanvilin_phone_number)), dial.data!!.schemeSpecificPart)
    }
}
