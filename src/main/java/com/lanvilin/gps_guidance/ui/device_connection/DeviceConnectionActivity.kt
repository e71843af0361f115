/*
 * Hosts the device connection flow in one activity whose container, fl_container, shows one
 * fragment at a time. On a fresh start the FRAGMENT_KEY intent extra picks the first screen, which
 * is committed without a back-stack entry. Later screens are opened by the hosted fragments
 * through the router interfaces this activity implements, and each of those is pushed onto the
 * back stack, so the up arrow and the back key return to the previous screen. The app locale from
 * lanviLinSettings is applied before the layout becomes the content view, and goBack and
 * finishActivity let fragments pop one screen or close the whole flow.
 */
package com.lanvilin.gps_guidance.ui.device_connection

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.lanvilin.gps_guidance.ui.device_connection.asb.SelectASBDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.AutosteerDeviceConnectionType
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectAutosteerRouter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.select.SelectConnectionTypeFragment
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.AutosteerConnectionRouter
import com.lanvilin.gps_guidance.ui.device_connection.autosteer.settings.SettingsAutosteerDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectBtDeviceRouter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.select.SelectL1DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.l1_device.settings.SettingsL1DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.select.SelectOtherDeviceRouter
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings.SettingsOtherDeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesFragment
import com.lanvilin.gps_guidance.ui.device_connection.bluetooth.previously_bt_connected.PrevConnectedBtDevicesRouter
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceFragment
import com.lanvilin.gps_guidance.ui.device_connection.l2_device.select.SelectL2DeviceRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceFragment
import com.lanvilin.gps_guidance.ui.device_connection.select_source.SelectGpsSourceRouter
import com.lanvilin.gps_guidance.ui.device_connection.select_source.presenter.GpsSourceItems
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.ActivityDeviceConnectionBinding
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.utils.Localization
import java.util.Locale

/**
 * The router interfaces let hosted fragments navigate through this activity instead of using the
 * fragment manager themselves.
 */
class DeviceConnectionActivity : AppCompatActivity(), SelectGpsSourceRouter, SelectBtDeviceRouter,
        SelectOtherDeviceRouter, SelectL2DeviceRouter, PrevConnectedBtDevicesRouter,
        SelectAutosteerRouter, AutosteerConnectionRouter {

    /**
     * Locale resolved from the app localization setting; null until setActivityLocale runs in
     * onCreate.
     */
    private var activityLocale: Locale? = null
    private lateinit var binding: ActivityDeviceConnectionBinding

    companion object {

        /**
         * Intent extra key whose string value, one of the constants below, selects the first
         * screen; a missing extra or any other value opens the GPS source selection.
         */
        const val FRAGMENT_KEY = "FRAGMENT_KEY"

        const val OTHER_FRAGMENT_KEY = "OTHER_FRAGMENT_KEY"
        const val L1_FRAGMENT_KEY = "L1_FRAGMENT_KEY"
        const val L1_SELECT_FRAGMENT = "L1_SELECT_FRAGMENT"
        const val L2_FRAGMENT_KEY = "L2_FRAGMENT_KEY"
        const val OTHER_DEVICES_FRAGMENT = "OTHER_DEVICES_FRAGMENT"

        const val AUTOSTEER_FRAGMENT_KEY = "AUTOSTEER_FRAGMENT_KEY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeviceConnectionBinding.inflate(layoutInflater)
        setActivityLocale()
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Skipped on recreation because the fragment manager restores the previous fragments
        // itself; committing here again would replace them with the start screen.
        if (savedInstanceState == null) {
            val extras = intent.extras
            when (extras?.getString(FRAGMENT_KEY)) {
                OTHER_FRAGMENT_KEY -> {
                    // Opens settings for the device id currently stored as the GPS device; false
                    // keeps this start screen off the back stack, so going back from it finishes
                    // the activity.
                    buildTransaction(
                            SettingsOtherDeviceFragment.newInstance(lanviLinSettings.getGpsDevice()),
                            false
                    ).commit()

                }
                L1_FRAGMENT_KEY -> {
                    buildTransaction(SettingsL1DeviceFragment(), false).commit()
                }
                L1_SELECT_FRAGMENT -> {
                    buildTransaction(SelectL1DeviceFragment(), false).commit()
                }
                L2_FRAGMENT_KEY -> {

                }
                OTHER_DEVICES_FRAGMENT -> {
                    buildTransaction(SelectOtherDeviceFragment(), false).commit()
                }
                AUTOSTEER_FRAGMENT_KEY -> {
                    buildTransaction(SelectConnectionTypeFragment(), false).commit()
                }
                else -> {
                    showSelectGpsSourceDialog()
                }
            }
        }
    }

    /**
     * Sets both the process default locale and the resource configuration, so strings loaded
     * afterwards follow lanviLinSettings.getAppLocalization().
     */
    protected fun setActivityLocale() {
        activityLocale = Localization.getLocale(lanviLinSettings.getAppLocalization())
        val configuration = resources.configuration
        Locale.setDefault(activityLocale)
        configuration.setLocale(activityLocale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    /**
     * The up arrow goes through the same back handling as the back key, popping one fragment or
     * finishing the activity when the stack is empty.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showSelectGpsSourceDialog() {
        buildTransaction(SelectGpsSourceFragment(), false).commit()
    }

    /**
     * Lets hosted fragments label the toolbar for the screen they show.
     */
    fun setToolbarTitle(title: String) {
        binding.toolbar.title = title
    }

    override fun openSelectSelriVelL2Fragment() {
        buildTransaction(SelectL2DeviceFragment()).commit()
    }

    override fun openASBFragment() {
        buildTransaction(SelectASBDeviceFragment()).commit()
    }

    /**
     * Replaces whatever fragment is in fl_container; with addToBackStack true the entry is named
     * by the fragment's simple class name, for example "SelectL1DeviceFragment", and the caller
     * must commit the returned transaction.
     */
    private fun buildTransaction(fragment: Fragment, addToBackStack: Boolean = true): FragmentTransaction {

        val transaction = supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(fragment.javaClass.simpleName)
        }
        return transaction
    }

    /**
     * Uses the superclass back handling directly, so a fragment asking to go back pops the top
     * back-stack entry, or finishes the activity when none is left.
     */
    override fun goBack() {
        super.onBackPressed()
    }

    override fun finishActivity() {
        finish()
    }

    override fun openSelectSelriVelL1Fragment() {
        buildTransaction(SelectL1DeviceFragment()).commit()
    }

    override fun openSettingsL1DeviceFragment() {
        buildTransaction(SettingsL1DeviceFragment()).commit()
    }

    /**
     * Same screen as the OTHER_FRAGMENT_KEY start path, but for the given id instead of the stored
     * GPS device, and stacked so back returns to the caller.
     */
    override fun openSettingsOtherDeviceFragment(idForBtConnection: Int) {
        buildTransaction(SettingsOtherDeviceFragment.newInstance(idForBtConnection)).commit()
    }

    override fun openSelectOtherDeviceFragment() {
        buildTransaction(SelectOtherDeviceFragment()).commit()
    }

    override fun openSelectAutosteerFragment(connectionType: AutosteerDeviceConnectionType) {
        buildTransaction(SelectAutosteerFragment.newInstance(connectionType)).commit()
    }

    override fun openAutosteerSettings() {
        buildTransaction(SettingsAutosteerDeviceFragment()).commit()
    }

    /**
     * Carries the chosen GPS source and the id into the previously connected devices list, stacked
     * above the current screen.
     */
    override fun openPrevConnectedBtDevices(gpsSource: GpsSourceItems, idForBtConnection: Int) {
        buildTransaction(
                PrevConnectedBtDevicesFragment.newInstance(gpsSource, idForBtConnection)
        ).commit()
    }
}
