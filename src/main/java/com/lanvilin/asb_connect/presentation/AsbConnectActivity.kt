/*
 * Hosts the ASB connect flows, with the launching intent choosing the UI locale and the navigation
 * graph. onCreate applies the locale and locks orientation before the base setup and layout, then
 * commits a NavHostFragment for the graph parceled under KEY_TYPE. The installation selection case
 * instead gives the host already in the container the dashboard graph, a different start screen
 * and prepared arguments.
 */
package com.lanvilin.asb_connect.presentation

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.machinery.installation.FragmentOwner
import com.lanvilin.asb_connect.presentation.machinery.installation.ScreenInitialData
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationFragment
import com.lanvilin.asb_connect.presentation.machinery.installation.SelectInstallationScreen
import com.lanvilin.ui.extensions.isPortrait
import java.util.Locale

class AsbConnectActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView so the layout and fragments are inflated
        // with the requested locale.
        setActivityLocale()
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asb_connect)
        setUpNavigation(savedInstanceState)
    }

    private fun setActivityLocale() {
        // Without extras the current locale is kept; with extras but no locale entry it falls back
        // to English.
        intent.extras?.run {
            val language = getString(ACTIVITY_LOCALE, "en") ?: "en"
            // A value such as "de_AT" splits into language "de" and country "AT"; any parts after
            // the second are ignored.
            val locale: Locale = if (language.contains("_")) {
                val localeParts = language.split("_")
                Locale(localeParts[0], localeParts[1])
            } else Locale(language)
            val configuration: Configuration = resources.configuration
            Locale.setDefault(locale)
            configuration.setLocale(locale)
            resources.updateConfiguration(
                configuration,
                resources.displayMetrics
            )
        }
    }

    private fun setUpNavigation(savedInstanceState: Bundle?) {
        // Only on a fresh start; after recreation the fragment manager restores the previously
        // committed host and its state.
        if (savedInstanceState == null) {
            val graph: NavigationGraph =
                intent.extras?.getParcelable(KEY_TYPE) ?: NavigationGraph.Dashboard
            val navHostFragment: NavHostFragment = when (graph) {
                is NavigationGraph.Dashboard -> {
                    NavHostFragment.create(R.navigation.main_dashboard_graph)
                }

                is NavigationGraph.Machinery -> {
                    // Here and for the manual wheel graph, all intent extras, including the locale
                    // and type entries, become the start destination's arguments.
                    NavHostFragment.create(
                        R.navigation.main_machinery_graph, intent.extras
                    )
                }

                is NavigationGraph.ManualWheelOverride -> {
                    NavHostFragment.create(
                        R.navigation.main_manual_wheel, intent.extras
                    )
                }

                is NavigationGraph.AsbSteerAdjustParam -> {
                    NavHostFragment.create(R.navigation.asb_steer_adjustment_graph)
                }

                is NavigationGraph.BearingCalibrationParam -> {
                    val params = Bundle().apply {
                        // Only the installation id is forwarded, under the "installationId"
                        // argument name.
                        putInt("installationId", graph.installationId)
                    }
                    NavHostFragment.create(R.navigation.bearing_calibration_graph, params)
                }

                is NavigationGraph.SelectInstallationFragment -> {
                    handleSelectInstallationRouting(
                        graph.isSteerReady,
                        graph.vehicleId,
                        graph.asbInstallationId,
                        graph.owner
                    )
                    // Skips the transaction below, so this path relies on the host fragment the
                    // layout already provides.
                    return
                }
            }
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.fcv_parent_host_fragment,
                    navHostFragment
                )
                .setPrimaryNavigationFragment(navHostFragment)
                .commit()
        }
    }

    /**
     * Inflate the dashboard graph with the installation selection screen as start destination.
     */
    private fun handleSelectInstallationRouting(
        isSteerReady: Boolean,
        vehicleId: Int?,
        asbInstallationId: Int?,
        owner: FragmentOwner
    ) {
        // Requires a NavHostFragment already present in fcv_parent_host_fragment; otherwise the
        // cast throws.
        val usualGraphFragment =
            supportFragmentManager.findFragmentById(R.id.fcv_parent_host_fragment)
                    as NavHostFragment
        val usualNavController = usualGraphFragment.navController
        val inflater = usualNavController.navInflater
        val graph = inflater.inflate(R.navigation.main_dashboard_graph)

        graph.setStartDestination(R.id.selectInstallationFragment)
        val args = Bundle().apply {
            putBoolean(SelectInstallationFragment.IS_STEER_READY, isSteerReady)
            // The vehicle id argument is left out entirely when null rather than stored with a
            // default.
            vehicleId?.let { putInt(SelectInstallationFragment.VEHICLE_ID, it) }
            val screenInitialData = ScreenInitialData(
                vehicleId,
                asbInstallationId,
                SelectInstallationScreen.getVehiclesScreen(this@AsbConnectActivity.isPortrait),
                owner
            )
            putParcelable(SelectInstallationFragment.SCREEN_INITIAL_MODE, screenInitialData)
        }
        // Setting the graph navigates to the new start destination and hands these args to it.
        usualNavController.setGraph(graph, args)
    }

    /**
     * Intent extra keys: the locale string, such as "en" or "de_AT", and the parcelable
     * NavigationGraph.
     */
    companion object {
        const val ACTIVITY_LOCALE = "ACTIVITY_LOCALE"
        const val KEY_TYPE = "type"
    }
}
