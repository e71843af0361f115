package com.lanvilin.task_manager.profile

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.viewcomp.SpinnItem
import com.google.android.material.datepicker.MaterialDatePicker
import com.lanvilin.task_manager.user.UserProfileActivity
import com.lanvilin.task_manager.profile.screen.ProfileActivity
import com.lanvilin.testing.MainLooper
import com.lanvilin.testing.setDeviceId
import com.lanvilin.testing.signInAndSync
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.StubServer
import java.util.Calendar
import java.util.TimeZone

/** The signed-in user's name and city edited on the profile screen: stored on save. The older profile screen opens. */
@RunWith(RobolectricTestRunner::class)
class ProfileEditTest {

    companion object {
        private const val EMAIL = "profile@example.com"
        private const val PASSWORD = "profile"
        private val jvmZone = TimeZone.getDefault()

        /** The app starts in Kyiv's time zone (east of UTC), so a stored birthday is a Kyiv midnight. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            StubServer.shared().addUser(EMAIL, PASSWORD)
            TimeZone.setDefault(TimeZone.getTimeZone("Europe/Kiev"))
        }

        @JvmStatic
        @AfterClass
        fun restoreZone() {
            TimeZone.setDefault(jvmZone)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun anEditedProfileIsStored() {
        val cr = RuntimeEnvironment.getApplication().contentResolver
        setDeviceId("tablet-profile")
        signInAndSync(EMAIL, PASSWORD)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        MainLooper.runUntil(1) { false }

        profile.findViewById<EditText>(R.id.et_profile_name).setText("Ann Lee")
        profile.findViewById<EditText>(R.id.et_profile_city).setText("Poltava")
        shadowOf(profile).clickMenuItem(R.id.menu_save)

        val user = UserDBHelper.getCurrentUser(cr)
        assertEquals(listOf("Ann", "Lee", "Poltava"), listOf(user.firstName, user.lastName, user.address))
    }

    /** A name typed with several spaces between its two words is stored as first and last name. */
    @Test
    fun aNameWithSeveralSpacesKeepsTheLastName() {
        val cr = RuntimeEnvironment.getApplication().contentResolver
        setDeviceId("tablet-profile")
        signInAndSync(EMAIL, PASSWORD)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        MainLooper.runUntil(1) { false }

        profile.findViewById<EditText>(R.id.et_profile_name).setText("Ann   Lee")
        shadowOf(profile).clickMenuItem(R.id.menu_save)

        val user = UserDBHelper.getCurrentUser(cr)
        assertEquals(listOf("Ann", "Lee"), listOf(user.firstName, user.lastName))
    }

    /** The older profile screen offers the genders by their names. */
    @Test
    fun theUserProfileScreenOffersTheGenders() {
        setDeviceId("tablet-profile")
        signInAndSync(EMAIL, PASSWORD)
        val profile = Robolectric.buildActivity(UserProfileActivity::class.java).setup().get()
        val genders = profile.findViewById<Spinner>(R.id.user_sp_gender).adapter
        assertEquals(listOf("Male", "Female"), (0 until genders.count).map { (genders.getItem(it) as SpinnItem).name })
    }

    /** A birthday picked on the older profile screen is still shown after the screen is recreated (a rotation). */
    @Test
    fun aPickedBirthdaySurvivesRecreation() {
        setDeviceId("tablet-profile-birthday")
        signInAndSync(EMAIL, PASSWORD)
        val screen = Robolectric.buildActivity(UserProfileActivity::class.java).setup()
        screen.get().findViewById<View>(R.id.user_birthday).performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, Calendar.MARCH, 14)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        MainLooper.runUntil(1) { false }
        val picked = screen.get().findViewById<Button>(R.id.user_birthday).text.toString()

        screen.recreate()
        MainLooper.runUntil(1) { false }
        assertEquals(picked, screen.get().findViewById<Button>(R.id.user_birthday).text.toString())
    }

    /** West of UTC (New York), the birthday confirmed in the profile screen's picker is the day the field then shows. */
    @Test
    fun aConfirmedBirthdayKeepsItsDayWestOfUtc() {
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        try {
            val picker = openBirthdayPicker()
            val profile = picker.requireActivity()
            val picked = utcDay(picker.selection as Long)
            picker.requireView().findViewById<View>(com.google.android.material.R.id.confirm_button).performClick()

            assertEquals(picked, profile.findViewById<EditText>(R.id.et_profile_birthday).text.toString().substringBefore(" "))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    /** East of UTC (Kyiv), the profile screen's birthday picker opens on the day the field shows. */
    @Test
    fun theBirthdayPickerOpensOnTheShownDay() {
        val picker = openBirthdayPicker()
        val shown = picker.requireActivity().findViewById<EditText>(R.id.et_profile_birthday).text.toString()
        assertEquals(shown.substringBefore(" "), utcDay(picker.selection as Long))
    }

    private fun openBirthdayPicker(): MaterialDatePicker<*> {
        setDeviceId("tablet-profile")
        signInAndSync(EMAIL, PASSWORD)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        MainLooper.runUntil(1) { false }
        profile.findViewById<View>(R.id.et_profile_birthday).performClick()
        MainLooper.runUntil(1) { false }
        return profile.supportFragmentManager.fragments.first().childFragmentManager.fragments.first() as MaterialDatePicker<*>
    }

    /** The picker's selection is UTC midnight of its day. */
    private fun utcDay(selection: Long) =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply { timeInMillis = selection }[Calendar.DAY_OF_MONTH].toString()
}
