/*
 * Builds the main settings screen and reacts to what the user does on it. onCreatePreferences
 * registers view-model observers, has a PreferenceFactory add one section per area to a new
 * screen, appends an app-update preference and only then assigns the screen. Item clicks open
 * dialogs, start activities or start view-model work such as document sync or log uploads. While
 * resumed, the fragment listens to two SharedPreferences files. onSharedPreferenceChanged copies
 * changed values into the device setting entity, refreshes the affected summaries, or recreates
 * the activity so every section is rebuilt from the new values. The fragment is also the view for
 * the need-help presenter and the target for the sync-date and sign-out callbacks.
 */
package com.lanvilin.gps_guidance.ui.settings

import android.Manifest.permission.READ_CONTACTS
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.work.Operation
import com.lanvilin.asb_connect.presentation.machinery.extention.showQuickStartDialog
import com.lanvilin.gps_guidance.helpers.audio.AudioHelper
import com.lanvilin.gps_guidance.ui.better_accuracy.DemoTracksActivity
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.NeedHelpMvpView
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpDialogPresenter
import com.lanvilin.gps_guidance.ui.better_accuracy.need_help.presenter.NeedHelpMvpPresenter
import com.lanvilin.gps_guidance.ui.dialog.GPSFilterDialog
import com.lanvilin.gps_guidance.ui.dialog.preference.AppUpdatePreference
import com.lanvilin.gps_guidance.ui.dialog.preference.DecimalEditTextDialog
import com.lanvilin.gps_guidance.ui.dialog.preference.DialogData
import com.lanvilin.gps_guidance.ui.dialog.safety.AutosteerBipDialog
import com.lanvilin.gps_guidance.ui.dialog.whats_new_dialog.WhatsNewDialogFragment
import com.lanvilin.gps_guidance.ui.settings.builder.NativePreferenceFactory
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceFactory
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem.Custom
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem.Header
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem.Reference
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem.SingleChoiceList
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem.Toggle
import com.lanvilin.gps_guidance.ui.settings.builder.PreferenceItem.ToggleAction
import com.lanvilin.gps_guidance.ui.settings.dialog.InputPreferenceDialogFragment
import com.lanvilin.gps_guidance.ui.settings.dialog.InputPreferenceDialogType
import com.lanvilin.gps_guidance.ui.settings.remote_support.RemoteSupportFragment
import com.lanvilin.gps_guidance.ui.settings.steering_params.ImplementOnOffParamDialog
import com.lanvilin.gps_guidance.ui.viewmodel.AppVersionCheckViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.LoadTranslationViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.TiltCompensationTurnOnViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.WheelOverrideEspVersionViewModel
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.view.CojailDialogFragment
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.view.CojailNotInstalledDialog
import com.lanvilin.gps_guidance.ui.viewmodel.cojail.view.TurnOffCojailDialogFragment
import com.lanvilin.task_manager.core.extension.isWebUrl
import com.lanvilin.task_manager.user.AutosteerLogsStatusViewModel
import com.lanvilin.task_manager.user.ShowUpdateSyncDateDialog
import com.lanvilin.task_manager.user.SignOut
import com.lanvilin.task_manager.user.SynchronizeDataDialog
import com.lanvilin.task_manager.user.SynchronizeStatusViewModel
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutDialog
import com.lanvilin.task_manager.user.sign_out_dialogs.SignOutRequest
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.core.converter.Converter
import com.alvorix.lanvilin.core.converter.MetricConverter
import com.alvorix.lanvilin.databinding.MaterialProgressBinding
import com.alvorix.lanvilin.db.entity.UserEntity
import com.alvorix.lanvilin.db.helper.DBHelper
import com.alvorix.lanvilin.db.helper.entities.UserDBHelper
import com.alvorix.lanvilin.dialogs.AlertDialogFactory
import com.alvorix.lanvilin.dialogs.UnitsSettingDialog
import com.alvorix.lanvilin.lanviLinSettings
import com.alvorix.lanvilin.enums.KmSupportLocale
import com.alvorix.lanvilin.filters.GPSFilter
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.synchronize.document_sync.DocumentSync
import com.alvorix.lanvilin.utils.CrashlyticsUtils
import com.alvorix.lanvilin.utils.SharedPrefUtils
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mobi.lanvilin.sync.document.DocumentChange
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.File
import java.text.DecimalFormat

/**
 * The fragment itself implements the preference-change listener, the need-help view, the sync-date
 * dialog callback and the sign-out request. Every one of these callbacks therefore reaches this
 * one instance and shares its fields, such as notSyncedCount and the log sizes.
 */
class MainPreferencesFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener,
    NeedHelpMvpView,
    ShowUpdateSyncDateDialog,
    SignOutRequest {

    /**
     * Assigned in onCreatePreferences and attached or detached in onResume and onPause, so view
     * callbacks from it only arrive while the fragment is resumed.
     */
    private lateinit var presenter: NeedHelpMvpPresenter
    /**
     * Lateinit. It must be assigned before any build* method runs, because each of them calls
     * buildPreferenceSection on it; using it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var factory: PreferenceFactory
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and the
     * unsynced-document count it publishes.
     */
    private val synchronizeStatusViewModel by activityViewModels<SynchronizeStatusViewModel>()
    private val autosteerLogsStatusViewModel by activityViewModels<AutosteerLogsStatusViewModel>()
    /**
     * Scoped to this fragment. It supplies the update-available live data, the power-log size and
     * the power-log upload.
     */
    private val appVersionCheckViewModel by viewModels<AppVersionCheckViewModel>()
    /**
     * Resolved through Koin with this fragment as owner, unlike the AndroidX-delegated view models
     * above.
     */
    private val tiltCompensationViewModel by viewModel<TiltCompensationTurnOnViewModel>()
    private val wheelOverrideEspVersionViewModel by viewModel<WheelOverrideEspVersionViewModel>()
    private val loadTranslationViewModel by viewModel<LoadTranslationViewModel>()
    /**
     * Last unsynced-document count delivered by the observer, and 0 until the first value arrives.
     * It is read both by the start_sync summary and by showSyncDataDialog when opening the sync
     * dialog.
     */
    private var notSyncedCount: Int = 0
    /**
     * Autosteer log size in bytes from the observer. It feeds the send_as_logs summary and the
     * confirmation text after humanReadableByteCountSI formats it.
     */
    private var totalAsLogsSize: Long = 0
    /**
     * Power-log size in bytes. It is read once when preferences are created and set back to 0 once
     * the user confirms the upload.
     */
    private var totalPowerLogsSize: Long = 0
    /**
     * Number of consecutive app-version taps, each no more than 500 ms after the one before; see
     * onAppVersionClicked.
     */
    private var appVersionClickCount: Int = 0
    /**
     * Time in ms of the previous app-version tap. Its starting value of 0 makes the very first tap
     * count as 1.
     */
    private var appVersionLastClickTime: Long = 0
    private val progressDialogFragment by lazy {
        val binding = MaterialProgressBinding.inflate(layoutInflater)
        binding.message.text = getString(R.string.download_in_progress)
        AlertDialog.Builder(requireContext())
            .setView(binding.root)
            .setCancelable(false)
            .create()
    }

    /**
     * Created on the first sign-out request from the attached activity, so that first use must
     * happen while the fragment is attached.
     */
    private val signOut by lazy { SignOut(requireActivity()) }

    /**
     * Observers are registered and loads are started before the screen exists. Their callbacks
     * look preferences up with findPreference and skip them when missing. Observers with this
     * fragment as lifecycle owner only get values once it is started, and by then preferenceScreen
     * has been assigned below.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        // The presenter gets the preference manager's context rather than the activity.
        presenter = NeedHelpDialogPresenter(context)
        // Read once here rather than observed, so the size only changes when the activity is
        // recreated or the upload is confirmed.
        totalPowerLogsSize = appVersionCheckViewModel.nmeaFilesBytesSize()

        val screen = preferenceManager.createPreferenceScreen(context)

        // Each new count is stored for the sync dialog, re-enables start_sync and replaces its
        // summary provider with one that formats this count into the unsynchronized-data message.
        synchronizeStatusViewModel.documentCountViewModel.observe(this) { documentsCount ->
            Log.d(TAG, "New notSyncedCount = $documentsCount")
            notSyncedCount = documentsCount
            findPreference<Preference>("start_sync")?.let { preference ->
                preference.isEnabled = true
                // The lambda captures documentsCount, so the summary shows the value from this
                // emission, not whatever notSyncedCount holds later.
                preference.summaryProvider =
                    Preference.SummaryProvider<Preference> {
                        String.format(
                            getString(R.string.unsynchronized_data),
                            documentsCount
                        )
                    }
            }
        }
        // The load is requested after the observer is registered, so its result reaches the
        // callback above.
        synchronizeStatusViewModel.loadDocumentForSyncCount(requireContext())

        // Stores the new autosteer log size and sets send_as_logs to enabled only when the size is
        // above zero.
        autosteerLogsStatusViewModel.logsSize.observe(this) { logsSize ->
            Log.d(TAG, "New asLogsSize = $logsSize")
            totalAsLogsSize = logsSize
            findPreference<Preference>("send_as_logs")?.let { preference ->
                preference.isEnabled = false
                preference.isEnabled = logsSize > 0
            }
        }
        autosteerLogsStatusViewModel.calculateLogsSize()

        // Fills in the app_update preference added at the end of onCreatePreferences: the title
        // shows the current version name, and the summary shows either the new version name or the
        // already-latest message.
        appVersionCheckViewModel.getAppUpdateAvailableLiveData().observe(this) { updateVersion ->
            findPreference<Preference>("app_update")?.let { preference ->
                val isUpdateAvailable = updateVersion.currentVersionCode <
                        (updateVersion.newVersionCode ?: 0L)

                preference.title = String.format(
                    getString(R.string.current_app_version),
                    updateVersion.currentVersionName
                )

                preference.summary = if (isUpdateAvailable) {
                    String.format(
                        getString(R.string.new_app_version_available),
                        updateVersion.newVersionName
                    )
                } else {
                    getString(R.string.already_latest_app_version)
                }

                // The flag is kept in the preference's extras bundle under
                // "extra.update_available" for code that reads the preference rather than this
                // live data.
                preference.extras.putBoolean(
                    "extra.update_available",
                    isUpdateAvailable
                )
                // Switching off and back on forces a redraw, so the new title and summary show up
                // immediately.
                preference.isEnabled = false
                preference.isEnabled = true
            }
        }
        appVersionCheckViewModel.checkAvailableVersion()
        // Preference visibility follows the boolean flow. The flow is collected in lifecycleScope,
        // so collection stops when the fragment's lifecycle is destroyed.
        wheelOverrideEspVersionViewModel.getEspVersionForWheelOverrideStateFlow()
            .onEach {
                // The key comes from a string resource. The safe call does nothing when no
                // preference on the screen has that key.
                findPreference<Preference>(getString(R.string.common_manual_wheel_override))?.isVisible =
                    it
            }
            .launchIn(lifecycleScope)
        // Asks the view model to check the ESP version. The result arrives through the flow
        // collected above.
        wheelOverrideEspVersionViewModel.validateRecentEspVersionForWheelOverride()
        // Must come before the build* calls, each of which adds its section to this screen through
        // the factory.
        factory = NativePreferenceFactory(screen)
        // Sections are passed to the factory in this order: system, navigation, GPS, ISOBUS
        // header, demo, support, about, version.
        buildSystemPreferences()
        buildNavigationPreferences()
        buildGpsPreferences()
        buildISOBASPreferences()
        buildDemoSection()
        buildSupportPreferences()
        buildAboutPreferences()
        buildAppVersionSection()

        // Built outside the factory and added after every section, so it comes last on the screen.
        val updateAppPreference = AppUpdatePreference(requireActivity()).apply {
            key = "app_update"
            // The initial title uses the installed versionName from PackageManager. The update
            // observer later overwrites it with the view model's currentVersionName.
            title = String.format(
                getString(R.string.current_app_version),
                context.packageManager.getPackageInfo(context.packageName, 0).versionName
            )
            // Every tap goes through the hidden simulation-mode counter. Returning true marks the
            // click as handled.
            setOnPreferenceClickListener {
                onAppVersionClicked()
                true
            }
        }

        screen.addPreference(updateAppPreference)

        // Only after this assignment can findPreference locate the items, which is why
        // onPreferenceScreenSet runs next.
        preferenceScreen = screen

        onPreferenceScreenSet()
    }

    /**
     * Enables send_power_logs each time the screen is built. It can be disabled again only by
     * confirming an upload in showPowerLogsDialog.
     */
    private fun onPreferenceScreenSet() {
        findPreference<Preference>("send_power_logs")?.isEnabled = true
    }

    /**
     * Counts quick taps. Taps at 0, 300, 700, 1000 and 1400 ms each follow the previous one within
     * 500 ms, so the count runs 1 to 5 and the fifth tap flips IS_SIMULATION_MODE. A gap over 500
     * ms starts again at 1.
     */
    private fun onAppVersionClicked() {
        val clickTime = System.currentTimeMillis()
        // Exactly 500 ms still counts as a quick tap because the comparison is inclusive.
        if (clickTime - appVersionLastClickTime <= 500) {
            appVersionClickCount++
        } else {
            appVersionClickCount = 1
        }
        appVersionLastClickTime = clickTime
        // Fires only on the fifth tap. The count is then set to 0, so the next run has to reach
        // five again.
        if (appVersionClickCount == 5) {
            // Five quick taps toggle simulation mode on/off
            val isSimulationMode = lanviLinSettings.getPref("IS_SIMULATION_MODE", false)
            lanviLinSettings.setPref("IS_SIMULATION_MODE", !isSimulationMode)
            // The toast reflects the value before the flip. False before means simulation mode is
            // now on.
            if (!isSimulationMode) {
                Toast.makeText(context, "Simulation mode activated.", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "Simulation mode deactivated.", Toast.LENGTH_SHORT)
                    .show()
            }
            appVersionClickCount = 0
        }
    }

    /**
     * Sets the activity title and starts listening to both SharedPreferences files. Keys from
     * either file reach the same onSharedPreferenceChanged.
     */
    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.common_settings)
        // The default preference file can be null on the preference manager, hence the safe call.
        // The global settings file is opened by name from a string resource.
        preferenceManager.sharedPreferences
            ?.registerOnSharedPreferenceChangeListener(this)
        requireContext()
            .getSharedPreferences(getString(R.string.global_sp_setting), Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(this)
        // Attached last, after the listeners, and detached first in onPause, so presenter
        // callbacks only arrive while the fragment is resumed.
        presenter.onAttachView(this)
    }

    /**
     * Undoes onResume in reverse order before calling super, so no listener or presenter callback
     * is left pointing at a paused fragment.
     */
    override fun onPause() {
        presenter.onDetachView()
        requireContext()
            .getSharedPreferences(getString(R.string.global_sp_setting), Context.MODE_PRIVATE)
            .unregisterOnSharedPreferenceChangeListener(this)
        preferenceManager.sharedPreferences
            ?.unregisterOnSharedPreferenceChangeListener(this)
        super.onPause()
    }

    /**
     * System section: language list, units, sync, and the two log-upload entries. The summaries of
     * the units, sync and autosteer-log entries are computed each time a provider runs, so they
     * follow later field changes.
     */
    private fun buildSystemPreferences() {
        factory.buildPreferenceSection(
            header = Header(
                key = "header.system",
                title = getString(R.string.pref_system)
            ),
            listOf(
                SingleChoiceList(
                    key = "app_localization",
                    title = getString(R.string.pref_app_localization),
                    entriesToDisplay = resources.getStringArray(R.array.language_list_entries),
                    entryPrefKeys = resources.getStringArray(R.array.language_list_vales),
                    defaultValue = lanviLinSettings.getAppLocalization()
                ),
                Custom(
                    key = "unit_of_measure",
                    title = getString(R.string.unit_of_measure),
                    summaryProvider = {
                        runCatching {
                            // Any exception while reading the units text is swallowed by
                            // runCatching, and a null or failed result becomes an empty summary.
                            DBHelper.CONVERTER_SETTINGS_DB_HELPER
                                .getUserMUSettingsString(requireContext())
                        }
                            .getOrNull() ?: ""
                    },
                    action = {
                        UnitsSettingDialog().apply {
                            // The units dialog reports changes straight to this fragment's
                            // listener. onMeasureUnitsChanged then reloads the converter and
                            // recreates the activity.
                            setOnSharedPreferenceChangeListener(this@MainPreferencesFragment)
                            // Shown with the activity's platform fragmentManager, not
                            // parentFragmentManager, because UnitsSettingDialog is given to that
                            // manager.
                            show(this@MainPreferencesFragment.requireActivity().fragmentManager, null)
                        }
                        true
                    }
                ),
                Custom(
                    key = "start_sync",
                    title = getString(R.string.sync_now),
                    summaryProvider = {
                        String.format(
                            getString(R.string.unsynchronized_data),
                            notSyncedCount
                        )
                    },
                    action = {
                        showSyncDataDialog()
                    }
                ),
                Custom(
                    key = "send_power_logs",
                    title = getString(R.string.send_power_logs),
                    summaryProvider = { "" },
                    action = {
                        showPowerLogsDialog()
                    }
                ),
                Custom(
                    key = "send_as_logs",
                    title = getString(R.string.send_as_logs),
                    summaryProvider = {
                        String.format(
                            getString(R.string.as_logs_size_message),
                            PreferencesMainFragmentBase.humanReadableByteCountSI(totalAsLogsSize)
                        )
                    },
                    action = {
                        showAutosteerLogsDialog()
                    }
                )
            )
        )
    }

    /**
     * Navigation section. The auto-implement summary and the quick-start title are computed once,
     * when the section is built. onSharedPreferenceChanged recreates the activity, or resets the
     * title, to keep them current.
     */
    private fun buildNavigationPreferences() {
        val isAutoImplement = lanviLinSettings.getPref("auto_implement", true)
        val isAutoAsbImplement = lanviLinSettings.getPref("auto_asb_implement", false)
        // Maps the two flags to a label. Both off gives the turn-off text, auto_implement alone
        // gives field boundary, and any case where auto_asb_implement is true gives autosteer
        // engagement.
        val autoImplementState = when {
            !isAutoImplement && !isAutoAsbImplement -> getString(R.string.common_turn_off)
            isAutoImplement && !isAutoAsbImplement -> getString(R.string.field_boundary)
            else -> getString(R.string.autosteer_angagement)
        }
        factory.buildPreferenceSection(
            header = Header(
                key = "header.gps_guidance",
                title = getString(R.string.activity_navigation)
            ),
            items = listOfNotNull(
                autoImplementState.let {
                    // The summary returns the label captured above. Changes to either flag
                    // recreate the activity, which rebuilds this item.
                    Custom(
                        key = "auto_implement",
                        title = getString(R.string.implement_auto_control),
                        summaryProvider = { autoImplementState },
                        action = {
                            ImplementOnOffParamDialog()
                                .show(parentFragmentManager, null)
                            true
                        }
                    )
                },
                Custom(
                    key = "gps_nav_tolerance",
                    title = getString(R.string.pref_gps_nav_tolerance),
                    summaryProvider = {
                        getSummaryForDecimalPref(
                            "gps_nav_tolerance",
                            defValueInMeters = 0.01F,
                            defValueInFeet = 0.08F
                        )
                    },
                    action = {
                        val isMetric = MetricConverter.getShortLength(requireContext())
                            .isMetricUnits()
                        DecimalEditTextDialog.newDialog(
                            DialogData(
                                prefKey = "gps_nav_tolerance",
                                title = getString(R.string.pref_gps_nav_tolerance),
                                description = getString(R.string.navigation_tolerance),
                                iconResId = R.drawable.ic_gps_nav_tolerance,
                                defaultValue = if (isMetric) 0.01F else 0.08F,
                                minValue = 0F,
                                maxValue = if (isMetric) 1F else 3.28F,
                                step = 0.1F,
                                2
                            )
                        ).show(parentFragmentManager, null)
                        true
                    }
                ),
                Toggle(
                    key = "SHOW_LINE_DEVIATION",
                    title = getString(R.string.pref_show_deviation),
                    defaultState = false
                ),
                Reference(
                    key = getString(R.string.sound_voice_alert),
                    title = getString(R.string.sound_voice_alert),
                    iconId = null,
                    action = {
                        AutosteerBipDialog()
                            .show(parentFragmentManager, null)
                        true
                    }
                ),
                Toggle(
                    key = "REVERSE_MOVEMENT_RECOGNITION",
                    title = getString(R.string.pref_reverse_recognition),
                    defaultState = true
                ),
                Reference(
                    key = "quick_start_mode",
                    title = getString(
                        R.string.pref_quick_start_mode_status,
                        getString(
                            if (lanviLinSettings.isQuickStartMode()) R.string.common_activated
                            else R.string.common_deactivated
                        )
                    ),
                    iconId = null,
                    action = {
                        showQuickStartModeDialog(lanviLinSettings.isQuickStartMode())
                        true
                    }
                )
            )
        )
    }

    /**
     * Reports whether a package is installed. getPackageInfo throws NameNotFoundException for an
     * unknown name, and that exception becomes false.
     */
    fun isPackageInstalled(
        context: Context,
        packageName: String
    ): Boolean {
        val packageManager: PackageManager = context.packageManager
        return try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * The sync-mode flag is read once, and both the summary and the click branch use that captured
     * value. A change to COJAIL_SYNC_MODE recreates the activity, which rebuilds this item.
     */
    private fun buildISOBASPreferences() {
        val isCojailSyncMode = lanviLinSettings.getPref("COJAIL_SYNC_MODE", false)
        val cojailSummary = getString(
            if (!isCojailSyncMode) R.string.common_turn_off
            else R.string.common_turn_on
        )
        factory.buildPreferenceSection(
            header = Header(
                key = "header.isobas",
                title = getString(R.string.common_isobus)
            ),
            items = listOfNotNull(
                Custom(
                    key = "COJAIL_SYNC_MODE",
                    title = getString(R.string.cojail_header),
                    summaryProvider = { cojailSummary },
                    action = {
                        if (isPackageInstalled(requireContext(), "org.qtproject.example")) {
                            // When the package is present, the dialog shown depends on the
                            // captured flag: the enable dialog when the mode is off, the turn-off
                            // dialog when it is on. When the package is missing, only the
                            // not-installed dialog appears.
                            if (!isCojailSyncMode) {
                                CojailDialogFragment()
                                    .show(parentFragmentManager, null)
                            } else {
                                TurnOffCojailDialogFragment()
                                    .show(parentFragmentManager, null)
                            }
                        } else {
                            CojailNotInstalledDialog()
                                .show(parentFragmentManager, null)
                        }
                        true
                    }
                )
            )
        )
    }

    /**
     * GPS section: antenna axis distance, update frequency and fix-quality filter. The "200"
     * default here matches the fallback in onGpsUpdateRateChanged.
     */
    private fun buildGpsPreferences() {
        factory.buildPreferenceSection(
            header = Header(
                key = "header.gps",
                title = getString(R.string.common_gps)
            ),
            items = listOfNotNull(
                Custom(
                    key = "gps_axis_distance",
                    title = getString(R.string.pref_gps_axis_distance),
                    summaryProvider = {
                        getSummaryForDecimalPref(
                            "gps_axis_distance",
                            defValueInMeters = 0F,
                            defValueInFeet = 0F
                        )
                    },
                    action = {
                        val isMetric = MetricConverter.getShortLength(requireContext())
                            .isMetricUnits()
                        DecimalEditTextDialog.newDialog(
                            DialogData(
                                prefKey = "gps_axis_distance",
                                title = getString(R.string.pref_gps_axis_distance),
                                description = getString(R.string.axis_distance),
                                iconResId = R.drawable.ic_gps_axis_distance,
                                defaultValue = 0F,
                                minValue = if (isMetric) -30F else -98.43F,
                                maxValue = if (isMetric) 30F else 98.43F,
                                step = 0.1F,
                                2
                            )
                        ).show(parentFragmentManager, null)
                        true
                    }
                ),
                SingleChoiceList(
                    key = "gps_frequency",
                    title = getString(R.string.pref_gps_frequency_title),
                    entriesToDisplay = resources.getStringArray(R.array.pref_gps_frequency_entries),
                    entryPrefKeys = resources.getStringArray(R.array.pref_gps_frequency_entry_values),
                    defaultValue = "200"
                ),
                SharedPrefUtils.getGPSFilter()
                    .let { gpsJson ->
                        val gpsFilter = GPSFilter(gpsJson)

                        // The filter is parsed once from the stored JSON. Both the summary and the
                        // dialog use this same GPSFilter instance, and the gps_fix_quality_filter
                        // key in onSharedPreferenceChanged makes the summary re-run against it.
                        Custom(
                            key = "gps_fix_quality",
                            title = getString(R.string.pref_gps_fix_quality_title),
                            summaryProvider = { gpsFilter.getGPSQualityFilter() },
                            action = {
                                GPSFilterDialog(requireActivity(), gpsFilter).create().show()
                                true
                            }
                        )
                    }
            )
        )
    }

    /**
     * Support section. WhatsApp and email each log an event through AppboyHelper before handing
     * off to the presenter, which answers through the NeedHelpMvpView methods this fragment
     * implements below.
     */
    private fun buildSupportPreferences() {
        factory.buildPreferenceSection(
            header = Header(
                key = "header.support",
                title = getString(R.string.support)
            ),
            listOf(
                Reference(
                    key = "pref.support.whatsapp",
                    title = getString(R.string.common_whatsapp),
                    iconId = null,
                    action = {
                        AppboyHelper.SETTINGS.helpWhatsApp(requireContext())
                        presenter.onWhatsAppClick()
                        true
                    }
                ),
                Reference(
                    key = "pref.support.email",
                    title = getString(R.string.common_email),
                    iconId = null,
                    action = {
                        AppboyHelper.SETTINGS.helpEmail(requireContext())
                        presenter.sendEmail()
                        true
                    }
                ),
                Reference(
                    key = "pref.support.facebook_community",
                    title = getString(R.string.pref_about_facebook_community),
                    iconId = null,
                    action = {
                        openWebScreen(getString(R.string.customer_portal_link))
                        true
                    }
                ),
                Reference(
                    key = "pref.support.remote_support",
                    title = getString(R.string.pref_support_remote_support),
                    iconId = null,
                    action = {
                        AppboyHelper.REMOTE_SUPPORT.helpAnyDesk(requireContext())
                        RemoteSupportFragment.newInstance().also {
                            // Replaces the content of R.id.toolbar_container and records a
                            // back-stack entry named after the fragment class, so Back pops remote
                            // support and returns here.
                            parentFragmentManager.beginTransaction()
                                .replace(R.id.toolbar_container, it)
                                .addToBackStack(it.javaClass.simpleName)
                                .commit()
                        }
                        true
                    }
                )
            )
        )
    }

    /**
     * About section of external links. Each link is opened through openWebScreen, which checks the
     * URL and the network first.
     */
    private fun buildAboutPreferences() {
        val facebookReference = Reference(
            key = "screen_about_facebook",
            title = getString(R.string.common_facebook),
            iconId = R.drawable.ic_facebook,
            action = {
                openWebScreen(getString(R.string.facebook_community_link))
                true
            }
        )
        val instagramReference = Reference(
            key = "screen_about_instagram",
            title = getString(R.string.common_instagram),
            iconId = R.drawable.ic_instagram,
            action = {
                openWebScreen(getString(R.string.instagram_link))
                true
            }
        )
        val youtubeReference = Reference(
            key = "screen_about_youtube",
            title = getString(R.string.common_youtube),
            iconId = R.drawable.ic_youtube,
            action = {
                openWebScreen(getString(R.string.youtube_link))
                true
            }
        )
        val siteReference = Reference(
            key = "screen_about_site",
            title = getString(R.string.pref_about_site),
            iconId = R.drawable.ic_website,
            action = {
                openWebScreen(getString(R.string.selrivel_link))
                true
            }
        )
        // Built but not added to the section
        val downloadAppReference = Reference(
            key = "download_last_updated_app",
            title = getString(R.string.pref_about_download_app),
            iconId = R.drawable.ic_download_dark,
            action = {
                appVersionCheckViewModel.downloadNewVersion()
                true
            }
        )
        // Only the four social and site references are in the list, in this order.
        factory.buildPreferenceSection(
            header = Header(
                key = "header.about",
                title = getString(R.string.pref_about)
            ),
            listOf(
                facebookReference,
                instagramReference,
                youtubeReference,
                siteReference
            )
        )
    }

    private fun buildDebugExtractFromInternalStorageToExternalStorage() {
        factory.buildPreferenceSection(
            header = Header(key = "header.extract_nmea", title = "header.extract_nmea"),
            listOf(
                ToggleAction(
                    key = "Send short tracks",
                    title = "Send short tracks",
                    defaultState = false,
                    action = { true }
                )
            )
        )
    }

    private fun buildDebugSettings() {
        factory.buildPreferenceSection(
            header = Header(key = "header.uturn_params", title = "header.uturn_params"),
            listOf(
                Custom(
                    key = "Maximum u-turn speed",
                    title = getString(R.string.utrun_speed),
                    summaryProvider = {
                        getString(
                            R.string.value_in_km_per_hour,
                            lanviLinSettings.getPref("MAX_UTURN_SPEED", 0).toString()
                        )
                    },
                    action = {
                        InputPreferenceDialogFragment.showInputPrefDialog(
                            this,
                            InputPreferenceDialogType.MAX_UTURN_SPEED_DIALOG_TYPE
                        )
                        true
                    }
                ),
                Custom(
                    key = "Maximum Steering Wheel Rotation Time",
                    title = getString(R.string.steering_wheel_rotation),
                    summaryProvider = {
                        getString(
                            R.string.value_in_seconds,
                            lanviLinSettings.getPref("MAX_STEERING_WHEEL_ROTATION_TIME", 0).toString()
                        )
                    },
                    action = {
                        InputPreferenceDialogFragment.showInputPrefDialog(
                            this,
                            InputPreferenceDialogType.MAX_TIME_STEERING_WHEEL_ROTATION_DIALOG_TYPE
                        )
                        true
                    }
                )
            )
        )
    }

    /**
     * Version section with a single release-notes entry. The dialog is shown on
     * childFragmentManager, tying it to this fragment.
     */
    private fun buildAppVersionSection() {
        factory.buildPreferenceSection(
            header = Header(
                key = "header.version",
                title = getString(R.string.pref_about_version)
            ),
            listOf(
                Custom(
                    key = "release_notes",
                    title = getString(R.string.common_release_notes),
                    summaryProvider = {
                        getString(R.string.common_latest_changes)
                    },
                    action = {
                        WhatsNewDialogFragment.show(childFragmentManager)
                        true
                    }
                )
            )
        )
    }

    /**
     * Demo section with a single entry that starts DemoTracksActivity. Its summary is always
     * empty.
     */
    private fun buildDemoSection() {
        factory.buildPreferenceSection(
            header = Header(
                key = "header.demo",
                title = getString(R.string.gps_source_demo_short)
            ),
            listOf(
                Custom(
                    key = "demo_key_settings",
                    title = "${getString(R.string.gps_status_indicator_fix_quality_demo)} (Remote)",
                    summaryProvider = { "" },
                    action = {
                        startActivity(Intent(context, DemoTracksActivity::class.java))
                        true
                    }
                )
            )
        )
    }

    /**
     * Called for keys from both registered files while resumed. Values that are mirrored into
     * device settings are saved first. Items whose text was fixed at build time either get their
     * title reset or the whole activity is recreated.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when (key) {
            "gps_nav_tolerance" -> {
                onGpsNavToleranceChanged(sharedPreferences)
                findPreference<Preference>("gps_nav_tolerance")?.run {
                    // Toggling enabled forces a redraw, so getSummaryForDecimalPref runs again
                    // with the new stored value.
                    isEnabled = false
                    isEnabled = true
                }
            }

            "gps_axis_distance" -> {
                onGpsOffsetChanged(sharedPreferences)
                findPreference<Preference>("gps_axis_distance")?.run {
                    isEnabled = false
                    isEnabled = true
                }
            }

            "app_sound" -> onAppSoundChanged(sharedPreferences)
            "app_localization" -> onAppLanguageChanged(sharedPreferences)
            "gps_frequency" -> onGpsUpdateRateChanged(sharedPreferences)
            "unit_of_measure" -> onMeasureUnitsChanged()
            "gps_fix_quality_filter" -> {
                findPreference<Preference>("gps_fix_quality")?.run {
                    isEnabled = false
                    isEnabled = true
                }
            }

            "quick_start_mode" -> {
                // Rebuilds the quick-start title from isQuickStartMode, matching the text built in
                // buildNavigationPreferences.
                findPreference<Preference>("quick_start_mode")?.title = getString(
                    R.string.pref_quick_start_mode_status,
                    getString(
                        if (lanviLinSettings.isQuickStartMode()) R.string.common_activated
                        else R.string.common_deactivated
                    )
                )
            }

            "auto_asb_implement" -> {
                // The auto-implement summary is captured at build time, so recreation is what
                // brings the new label onto the screen.
                requireActivity().recreate()
            }

            "auto_implement" -> {
                requireActivity().recreate()
            }

            "COJAIL_SYNC_MODE" -> {
                // The sync-mode summary and click branch are captured at build time, so recreation
                // rebuilds them.
                requireActivity().recreate()
            }
        }
    }

    /**
     * Saves the chosen language on the current user, queues that change for document sync, starts
     * a sync and loads translations. The activity is recreated when the sync operation succeeds or
     * fails. A missing key or null prefs falls back to "ENG".
     */
    private fun onAppLanguageChanged(prefs: SharedPreferences?) {
        val appLocaleCode = prefs?.getString(
            "app_localization",
            "ENG"
        ) ?: "ENG"

        // The stored value is a locale code. The user record stores the enum constant's name that
        // findLocaleByLocaleCode returns for that code.
        val localeLangNew = KmSupportLocale.findLocaleByLocaleCode(appLocaleCode).name
        try {
            val contentResolver = requireContext().contentResolver
            val curUser = UserDBHelper.getCurrentUser(contentResolver)
            Log.d(
                TAG,
                "onAppLanguageChanged()::Current locale: ${curUser.localeLang}, New locale: $localeLangNew"
            )
            // The modification is started before the fields change and ended after the update, so
            // the change offered to DocumentSync covers exactly these edits.
            val change = DocumentChange.startModification(curUser)
            curUser.localeLang = localeLangNew
            curUser.status = 2
            UserDBHelper.updateUser(contentResolver, curUser)
            DocumentSync.offer(change.endModification(curUser))
            curUser.updateLocale(false)
            // Sync starts after the change is offered, so the new locale goes into this run. The
            // translation load uses the raw locale code, not the enum name.
            val operation = DocumentSync.runSync(requireContext())
            loadTranslationViewModel.syncDictionaryTranslation(appLocaleCode)
            // Observed with the fragment as owner. IN_PROGRESS is only logged, and both SUCCESS
            // and FAILURE end in recreate, so the new language shows up either way.
            operation.state.observe(this) { state ->
                when (state) {
                    is Operation.State.IN_PROGRESS -> {
                        Log.d(TAG, "State.IN_PROGRESS")
                    }

                    is Operation.State.SUCCESS -> {
                        Log.i(
                            TAG,
                            "State.SUCCESS::New user locale: ${
                                UserDBHelper.getCurrentUser(
                                    contentResolver
                                ).localeLang
                            }"
                        )
                        requireActivity().recreate()
                    }

                    is Operation.State.FAILURE -> {
                        Log.w(TAG, "State.FAILURE")
                        CrashlyticsUtils.logThrowable(state.throwable)
                        requireActivity().recreate()
                    }
                }
            }
        } catch (ex: Exception) {
            // Any exception in the steps above, including a failed user lookup or update, is only
            // logged to Crashlytics. The activity is then not recreated.
            CrashlyticsUtils.logThrowable(ex)
        }
    }

    /**
     * Marks the current user as changed, reloads MetricConverter and then recreates the activity.
     * Because the reload comes first, the rebuilt decimal summaries and dialog ranges use the new
     * units.
     */
    private fun onMeasureUnitsChanged() {
        Log.d(TAG, "onMeasureUnitsChanged()::")
        val contentResolver = requireActivity().contentResolver
        val curUser = UserDBHelper.getCurrentUser(contentResolver)
        curUser.status = 2
        UserDBHelper.updateUser(contentResolver, curUser)
        MetricConverter.reloadConverter(requireContext())
        requireActivity().recreate()
    }

    /**
     * Mirrors the new tolerance into the device setting entity. A missing key or null prefs gives
     * 0.01F.
     */
    private fun onGpsNavToleranceChanged(prefs: SharedPreferences?) {
        val newValue = prefs?.getFloat("gps_nav_tolerance", 0.01F) ?: 0.01F
        UserEntity.getDeviceSetting(requireContext())
            .saveUpdatePropertyValue(requireContext(), "gps_nav_tolerance", newValue)
    }

    private fun onAppSoundChanged(prefs: SharedPreferences?) {
        val isAudioEnabled = prefs?.getBoolean("app_sound", true) ?: true
        Log.d(TAG, "onAppSoundChanged()::New value: $isAudioEnabled")
        // The audio state is applied to the AudioHelper singleton before it is saved to device
        // settings, so sound follows the preference immediately. The fallback is true.
        AudioHelper.getInstance().setAudioEnabled(isAudioEnabled)
        UserEntity.getDeviceSetting(requireContext())
            .saveUpdatePropertyValue(requireContext(), "app_sound", isAudioEnabled)
    }

    /**
     * Mirrors the axis distance into device settings. Missing or null prefs give 0F.
     */
    private fun onGpsOffsetChanged(prefs: SharedPreferences?) {
        val newValue = prefs?.getFloat("gps_axis_distance", 0F) ?: 0F
        UserEntity.getDeviceSetting(requireContext())
            .saveUpdatePropertyValue(requireContext(), "gps_axis_distance", newValue)
    }

    /**
     * Mirrors the frequency string into device settings. Missing or null prefs give "200", the
     * same default the list item uses.
     */
    private fun onGpsUpdateRateChanged(prefs: SharedPreferences?) {
        UserEntity.getDeviceSetting(requireContext())
            .saveUpdatePropertyValue(
                requireContext(),
                "gps_frequency",
                prefs?.getString("gps_frequency", "200") ?: "200"
            )
    }

    /**
     * Returns the click-handled result. When offline, it shows a snackbar whose Retry calls this
     * method again and returns false. When online, it opens the sync dialog with the current
     * notSyncedCount.
     */
    private fun showSyncDataDialog(): Boolean {
        return if (!NetworkHelper.isNetworkConnected(requireContext())) {
            showNoInternetConnectionMessage { showSyncDataDialog() }
            false
        } else {
            SynchronizeDataDialog.newInstance(notSyncedCount)
                .show(childFragmentManager, "SyncDataDialog")
            true
        }
    }

    /**
     * Offline shows a snackbar whose Retry does nothing. Online, confirming starts the upload,
     * zeroes the size and disables the entry until the screen is built again. Both paths return
     * true.
     */
    private fun showPowerLogsDialog(): Boolean {
        if (!NetworkHelper.isNetworkConnected(requireContext()))
            showNoInternetConnectionMessage { }
        else {
            AlertDialogFactory(
                requireActivity(),
                getString(R.string.common_warning),
                getString(
                    R.string.as_logs_confirmation_message,
                    PreferencesMainFragmentBase.humanReadableByteCountSI(totalPowerLogsSize)
                ),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel)
            ) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    appVersionCheckViewModel.syncNmeaFiles()
                    totalPowerLogsSize = 0
                    findPreference<Preference>("send_power_logs")?.isEnabled = false
                }
            }.create().show()
        }
        return true
    }

    /**
     * Same flow as the power-log dialog, but confirming only starts the autosteer log upload. The
     * entry's enabled state is left to the logsSize observer.
     */
    private fun showAutosteerLogsDialog(): Boolean {
        if (!NetworkHelper.isNetworkConnected(requireContext()))
            showNoInternetConnectionMessage { }
        else {
            AlertDialogFactory(
                requireActivity(),
                getString(R.string.common_warning),
                getString(
                    R.string.as_logs_confirmation_message,
                    PreferencesMainFragmentBase.humanReadableByteCountSI(totalAsLogsSize)
                ),
                getString(R.string.common_confirm),
                getString(R.string.common_cancel)
            ) { _, which ->
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    autosteerLogsStatusViewModel.sendAutosteerLogs(requireActivity())
                }
            }.create().show()
        }
        return true
    }

    /**
     * Order of checks: a string that isWebUrl rejects only shows a try-again toast. Being offline
     * shows a snackbar whose Retry calls this again with the same URL. Otherwise an ACTION_VIEW
     * intent opens the URL.
     */
    private fun openWebScreen(url: String) {
        when {
            !url.isWebUrl() -> MessageToast.showToastInfo(
                requireActivity(),
                getString(R.string.msg_try_again_later)
            )

            !NetworkHelper.isNetworkConnected(requireContext()) -> showNoInternetConnectionMessage {
                openWebScreen(url)
            }

            else -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Builds the summary for a length stored as a float. The unit-specific default is used only
     * when the key is missing. The value goes through converter.toUserSystem, is formatted with at
     * most two decimals, and the converter's unit is appended.
     */
    private fun getSummaryForDecimalPref(
        prefKey: String,
        defValueInMeters: Float,
        defValueInFeet: Float
    ): String {
        val format = DecimalFormat("##.##")
        val converter = MetricConverter.getShortLength(requireContext())
        val prefs = preferenceManager.sharedPreferences

        // Case trace. With prefs present and imperial units, the feet default is the fallback for
        // getFloat. With prefs present and metric units, the meters default is. With prefs null,
        // no stored value is read and the default for the current unit is used. For example, 1.257
        // after conversion formats as "1.26".
        var defValue = defValueInMeters
        when {
            prefs != null -> {
                if (!converter.isMetricUnits()) {
                    defValue = defValueInFeet
                }
                defValue = prefs.getFloat(prefKey, defValue)
            }

            !converter.isMetricUnits() -> defValue = defValueInFeet
        }
        return "${format.format(converter.toUserSystem(defValue))} ${converter.unit}"
    }

    /**
     * Metric means the unit string equals "m" or "km" ignoring case, so "M" counts as metric and
     * "ft" does not.
     */
    private fun Converter.isMetricUnits() =
        unit.equals("m", ignoreCase = true) || unit.equals("km", ignoreCase = true)

    /**
     * Needs the fragment's view, because requireView throws when there is none. Callers reach this
     * from preference clicks, when the view exists. The Retry action runs the given lambda.
     */
    private fun showNoInternetConnectionMessage(retry: () -> Unit) {
        Snackbar.make(requireView(), R.string.no_internet_connection, Snackbar.LENGTH_SHORT)
            .apply {
                setActionTextColor(resources.getColor(R.color.secondary))
                setAction(R.string.common_retry) { retry() }
            }
            .show()
    }

    /**
     * Handles only the contacts request code, and only a non-empty result whose first entry is
     * granted. It then calls the check again, which now passes and goes on to the presenter. A
     * denial does nothing.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CODE_PERMISSION_CONTACTS -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkForContactsPermissionAndOpenWhatsApp()
                }
            }
        }
    }

    private fun hasPermissionsToAccessContacts(): Boolean {
        return ActivityCompat.checkSelfPermission(
            requireContext(),
            READ_CONTACTS
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun requestPermissionsToAccessContacts() {
        // The fragment's requestPermissions is used, so the result comes back to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(
            arrayOf(READ_CONTACTS),
            REQUEST_CODE_PERMISSION_CONTACTS
        )
    }

    /**
     * Part of NeedHelpMvpView. It asks for READ_CONTACTS first when it is missing, and only
     * messages via the presenter once the permission is granted.
     */
    override fun checkForContactsPermissionAndOpenWhatsApp() {
        if (!hasPermissionsToAccessContacts())
            requestPermissionsToAccessContacts()
        else presenter.writeInWhatsApp()
    }

    override fun showCantSendEmailError() {
        MessageToast.showToastWarning(
            requireContext(),
            getString(R.string.dialog_need_help_cant_send_email_error),
            Toast.LENGTH_LONG
        )
    }

    /**
     * Shows the given WhatsApp id inside the error text. Confirming adds a contact with the
     * support name and that id as the phone number.
     */
    override fun showNeedAddContactError(whatsAppId: String) {
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(
                String.format(
                    getString(R.string.dialog_need_help_add_contact_error),
                    whatsAppId
                )
            )
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_add_contact) { _, _ ->
                val name = getString(R.string.common_selrivel_support_name)
                addSelriVelContact(name, whatsAppId)
            }
            .show()
    }

    /**
     * Opens the system insert-contact screen with name and phone filled in, as a raw-contact
     * content type, started with REQUEST_CODE_ADD_CONTACT.
     */
    private fun addSelriVelContact(name: String, number: String) {
        val contactIntent = Intent(ContactsContract.Intents.Insert.ACTION).apply {
            type = ContactsContract.RawContacts.CONTENT_TYPE
            putExtra(ContactsContract.Intents.Insert.NAME, name)
                .putExtra(ContactsContract.Intents.Insert.PHONE, number)
        }
        val contactRequestCode = REQUEST_CODE_ADD_CONTACT
        startActivityForResult(contactIntent, contactRequestCode)
    }

    override fun showCantSendWhatsAppMessageError() {
        MessageToast.showToastWarning(
            requireContext(),
            getString(R.string.dialog_need_help_cant_send_whats_app_message_error),
            Toast.LENGTH_LONG
        )
    }

    /**
     * All texts and images are chosen from the current mode. When active it offers deactivate,
     * when inactive it offers activate. The positive action stores the opposite of the passed
     * mode, and the close action does nothing.
     */
    private fun showQuickStartModeDialog(quickStartMode: Boolean) = showQuickStartDialog(
        getString(
            if (quickStartMode) R.string.app_quicl_start_mode_activated_title
            else R.string.app_quicl_start_mode_diabled_title
        ),
        getString(
            if (quickStartMode) R.string.app_quicl_start_mode_activated_message
            else R.string.app_quicl_start_mode_diabled_message
        ),
        if (quickStartMode) R.drawable.flash_on
        else R.drawable.flash_off,
        if (quickStartMode) R.drawable.im_quick_start_disabled
        else R.drawable.im_quick_start_activated,
        getString(
            if (quickStartMode) R.string.common_deactivate
            else R.string.activate
        ),
        getString(R.string.common_close),
        {
            // Flips the passed value rather than reading the setting again, so it writes the
            // opposite of the state the dialog was opened with.
            lanviLinSettings.setQuickStartMode(!quickStartMode)
        },
        { }
    )

    private fun launchApk(apkFile: File) {
        val intentViewApk = Intent(Intent.ACTION_VIEW)
        intentViewApk.setDataAndType(
            FileProvider.getUriForFile(
                requireContext(),
                "${requireContext().packageName}.provider",
                apkFile
            ),
            MIME_TYPE_APK
        )
        intentViewApk.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(intentViewApk)
    }

    /**
     * Shows the sign-out dialog with the given unsynced count on this fragment's child fragment
     * manager.
     */
    override fun showUpdateSyncDateDialog(notSyncCount: Int) =
        SignOutDialog.show(notSyncCount, childFragmentManager)

    /**
     * Hands the request to the lazily created SignOut, which is built from the activity the first
     * time this runs.
     */
    override fun signOutRequested() {
        signOut.startSignOut()
    }

    companion object {
        const val MIME_TYPE_APK = "application/vnd.android.package-archive"

        /**
         * Log tag used by every Log call in this class.
         */
        private val TAG = MainPreferencesFragment::class.java.simpleName
        private const val TYPE_OF_FOLDER = "resource/folder"
        private const val REQUEST_CODE_DOCUMENT_TREE = 1112
        private const val REQIEST_CODE_READ_EXTERNAL_STORAGE = 1113
        /**
         * Must match the code checked in onRequestPermissionsResult, so the contacts grant is told
         * apart from other requests.
         */
        private const val REQUEST_CODE_PERMISSION_CONTACTS = 1001
        private const val REQUEST_CODE_ADD_CONTACT = 1092
        private const val GET_NMEA = "Get NMEA"
    }
}
