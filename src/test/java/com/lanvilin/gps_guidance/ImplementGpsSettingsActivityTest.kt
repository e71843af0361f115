package com.lanvilin.gps_guidance

import android.widget.EditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.ui.gps_implement_settings.ImplementGpsSettingsActivity
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The implement settings screen: a width typed with centimetres and saved from its menu becomes the width new tracks take. */
@RunWith(RobolectricTestRunner::class)
class ImplementGpsSettingsActivityTest {

    /** The app started Koin for this test; the next test's app starts it again. */
    @After
    fun stopKoin() = GlobalContext.stopKoin()

    @Test
    fun aSavedWidthIsTheTracksWidth() {
        signIn()
        val activity = Robolectric.buildActivity(ImplementGpsSettingsActivity::class.java).setup().get()
        val width = activity.findViewById<EditTextDecimalAdjust>(R.id.et_decimal_value_implement_width)
        assertEquals(12.0, width.value, 0.001)
        width.findViewById<EditText>(R.id.et_param_value).setText("6.55")
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_save))
        assertEquals(6.55, lanviLinSettings.getDefaultTrackWidth(), 0.001)
        assertTrue(activity.isFinishing)
    }
}
