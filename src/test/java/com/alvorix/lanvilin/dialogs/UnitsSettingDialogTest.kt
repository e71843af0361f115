/*
 * Three settings tests on units of measure. Each opens MainPreferencesActivity and clicks a
 * preference in its MainPreferencesFragment. Two tests seed the unit handbook tables through the
 * content resolver. One picks feet for length and checks how ImplementGpsSettingsActivity then
 * shows the implement width; the other confirms the units dialog unchanged and checks that the
 * stored weight unit survives the save. The third uses the default units and checks the range in
 * the axis distance dialog's title, and that a value outside that range is not stored.
 */
package com.alvorix.lanvilin.dialogs

import android.content.ContentUris
import android.content.ContentValues
import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.TABLES
import com.alvorix.lanvilin.lanviLinSettings
import com.lanvilin.gps_guidance.signIn
import com.lanvilin.gps_guidance.ui.gps_implement_settings.ImplementGpsSettingsActivity
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesActivity
import com.lanvilin.gps_guidance.ui.settings.MainPreferencesFragment
import com.lanvilin.testing.find
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings, units of measure: lengths are shown, and bounded, in the unit chosen for them. */
@RunWith(RobolectricTestRunner::class)
class UnitsSettingDialogTest {

    /**
     * The converters are static and outlive this test's app: back to the default units for the next test. The app
     * started Koin for this test; the next test's app starts it again.
     */
    @After
    fun tearDown() {
        val app = RuntimeEnvironment.getApplication()
        // Deleting every row of the settings table leaves no chosen units; reloadConverter then
        // rebuilds the converters from that state.
        app.contentResolver.delete(TABLES.MEASURE_UNITS_SETTINGS.uri, null, null)
        MetricConverter.reloadConverter(app)
        GlobalContext.stopKoin()
    }

    @Test
    fun feetChosenForLengthAreWhatTheImplementScreenShows() {
        signIn()
        // The unit handbook as a sync brings it: metres, feet, and the converters from metres.
        val cr = RuntimeEnvironment.getApplication().contentResolver
        // Type 1 is length, with metres as the system unit that each factor below converts from.
        cr.insert(TABLES.MEASURE_UNIT_TYPE.uri, ContentValues().apply { put("_id", 1); put("um_type", "LENGTH"); put("system_um_code", "m") })
        for ((id, code) in listOf(1 to "m", 2 to "ft")) {
            cr.insert(TABLES.UNITS.uri, ContentValues().apply { put("_id", id); put("Code", code); put("Name", code); put("um_type_id", 1) })
            // Factors from metres (id 1): 1.0 to itself and 3.2808398 to feet (id 2).
            cr.insert(TABLES.MEASURE_UNITS_CONVERTER.uri, ContentValues().apply {
                put("source_mu_id", 1); put("target_mu_id", id); put("factor", if (id == 1) 1.0 else 3.2808398)
            })
        }

        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as MainPreferencesFragment
        settings.findPreference<Preference>("unit_of_measure")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is taken to be feet, the second length unit stored above.
        dialog.findViewById<Spinner>(R.id.s_unit_length)!!.setSelection(1)
        // OK saves the chosen units; the idle after it runs what the click posted before the next
        // screen reads the units.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val implement = Robolectric.buildActivity(ImplementGpsSettingsActivity::class.java).setup().get()
        val width = implement.findViewById<android.view.View>(R.id.et_decimal_value_implement_width)
        assertEquals("ft", width.findViewById<TextView>(R.id.tv_unit_of_measure).text.toString())
        // 39.37 is what 12 m gives: 12 × 3.2808398 = 39.370..., shown to two decimals.
        assertEquals("39.37", width.findViewById<EditText>(R.id.et_param_value).text.toString())
    }

    /** Saving the units keeps the weight unit stored with them. */
    @Test
    fun saveKeepsTheStoredWeightUnit() {
        signIn()
        val cr = RuntimeEnvironment.getApplication().contentResolver
        // Ids come from the inserts rather than fixed values; parseId reads each one from the
        // returned row uri.
        val weight = ContentUris.parseId(cr.insert(TABLES.MEASURE_UNIT_TYPE.uri, ContentValues().apply { put("um_type", "WEIGHT"); put("system_um_code", "kg") })!!)
        val kg = ContentUris.parseId(cr.insert(TABLES.UNITS.uri, ContentValues().apply { put("Code", "kg"); put("Name", "kg"); put("um_type_id", weight) })!!)
        // For weight, only a kg-to-kg factor of 1.0 is stored.
        cr.insert(TABLES.MEASURE_UNITS_CONVERTER.uri, ContentValues().apply { put("source_mu_id", kg); put("target_mu_id", kg); put("factor", 1.0) })
        // The settings row sets only the weight unit; the dialog is then confirmed with no change,
        // and the save must keep that unit.
        cr.insert(TABLES.MEASURE_UNITS_SETTINGS.uri, ContentValues().apply { put("weigh_mu_id", kg) })

        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as MainPreferencesFragment
        settings.findPreference<Preference>("unit_of_measure")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // getEntity reads settings row 1; kg's Long id is converted to Int to match weighTMUId.
        assertEquals(kg.toInt(), DBHelper.CONVERTER_SETTINGS_DB_HELPER.getEntity(cr, 1L).weighTMUId)
    }

    /** Under metric units the GPS axis distance dialog gives and keeps the metre range: 45 m is refused. */
    @Test
    fun metresBoundTheAxisDistance() {
        // No handbook and no sign-in here: the dialog works from the default metric units.
        val activity = Robolectric.buildActivity(MainPreferencesActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as MainPreferencesFragment
        settings.findPreference<Preference>("gps_axis_distance")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        val title = dialog.findViewById<TextView>(R.id.tvTitle).text.toString()
        // The title ends with the allowed range in metres, -30 to 30 to two decimals; the title
        // itself serves as the failure message.
        assertTrue(title, title.endsWith("(-30.00 ... 30.00)"))
        (find(dialog.window!!.decorView) { it is EditText } as EditText).setText("45")
        // 45 lies above the 30 m bound, so OK must not store it.
        dialog.findViewById<android.view.View>(R.id.btnOk).performClick()

        // The default of 0 when nothing is stored also passes: the check is only that no value
        // above 30 was saved.
        assertTrue(lanviLinSettings.getPref("gps_axis_distance", 0F) <= 30F)
    }
}
