/*
 * Shows a device details screen where the user edits three stored preferences: a channel and a
 * steady-line mode picked from string-array lists, and a transition time typed as up to four
 * digits. Dialogs write each edit to preferences. A listener registered in onViewCreated and
 * removed in onDestroyView forwards each change to the presenter, which sends the new text back to
 * the view's setters. onAttach builds the presenter from the connection id that newInstance puts
 * in the arguments, so the fragment must be created through newInstance. The presenter shows the
 * preference rows only for the matching device id.
 */
package com.lanvilin.gps_guidance.ui.device_connection.bluetooth.other_device.settings

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionFragment
import com.lanvilin.gps_guidance.ui.device_connection.BaseDeviceConnectionRouter
import com.lanvilin.gps_guidance.ui.settings.dialog.ListPreferenceDialog
import com.google.android.material.textfield.TextInputEditText
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentSettingsOtherDeviceBinding
import com.alvorix.lanvilin.lanviLinSettings

class SettingsOtherDeviceFragment : BaseDeviceConnectionFragment(), SettingsOtherDeviceView {

    /**
     * Holds a value only between onCreateView and onDestroyView. The binding getter throws outside
     * that window.
     */
    private var _binding: FragmentSettingsOtherDeviceBinding? = null
    private val binding get() = _binding!!

    private var idForBtConnection: Int? = null

    /**
     * Set to the hosting context in onAttach. The go-to-navigation button finishes the activity
     * through it.
     */
    lateinit var router: BaseDeviceConnectionRouter

    /**
     * Assigned in onAttach and used from onViewCreated onward, which Android always calls after
     * attach.
     */
    lateinit var presenter: SettingsOtherDevicePresenter

    /**
     * Each branch re-reads the value through lanviLinSettings rather than the passed
     * SharedPreferences. The keys must match those written by ListPreferenceDialog and the
     * transition-time dialog. parseInt throws if novatel_channel is not an integer.
     */
    private val onSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences: SharedPreferences?, key: String? ->
            when (key) {
                "novatel_channel" -> presenter.onNovatelChannelChanged(
                    Integer.parseInt(
                        lanviLinSettings.getPref(
                            "novatel_channel",
                            "0"
                        )
                    )
                )
                "novatel_steadyline_mode" -> presenter.onSteadylineChannelChanged(
                    lanviLinSettings.getPref(
                        "novatel_steadyline_mode",
                        getString(R.string.pref_novatel_steadyline_mode_default)
                    )
                )
                "novatel_steadyline_transition_time" -> presenter.onSteadylineTransitionTimeChanged(
                    lanviLinSettings.getPref(
                        "novatel_steadyline_transition_time",
                        "0"
                    )
                )
                else -> {}
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // getInt returns 0 when the key is absent, so only a missing arguments bundle reaches the
        // exception.
        idForBtConnection = arguments?.getInt(ID_FOR_BT_CONNECTION_KEY)
            ?: throw IllegalStateException("idForBtConnection is null")
        // A new presenter is built on every attach, each time with the same id from the arguments.
        presenter = SettingsOtherDeviceFragmentPresenter(context, idForBtConnection!!)

        // Attaching fails with IllegalStateException unless the host implements the router.
        check(context is BaseDeviceConnectionRouter) { context.javaClass.simpleName + " should implement BaseDeviceConnectionRouter" }
        router = context
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned root itself.
        _binding = FragmentSettingsOtherDeviceBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The key passed to the dialog must equal the one the listener watches. Otherwise the
        // value label does not update after a choice.
        binding.tvNovatelChannel.setOnClickListener {
            val entries =
                resources.getStringArray(R.array.pref_novatel_channel_entries)
            val entryValues =
                resources.getStringArray(R.array.pref_novatel_channel_entry_values)
            val newFragment = ListPreferenceDialog.newInstance(
                "novatel_channel",
                entries, entryValues
            )
            // Uses the child fragment manager, so the dialog belongs to this fragment rather than
            // the activity.
            newFragment.show(
                childFragmentManager,
                ListPreferenceDialog::class.java.name
            )
        }
        binding.tvSteadylineMode.setOnClickListener {
            val entries = resources.getStringArray(R.array.pref_novatel_steadyline_mode_entries)
            val entryValues =
                resources.getStringArray(R.array.pref_novatel_steadyline_mode_entry_values)
            val newFragment = ListPreferenceDialog.newInstance(
                "novatel_steadyline_mode",
                entries, entryValues
            )
            newFragment.show(
                childFragmentManager,
                ListPreferenceDialog::class.java.name
            )
        }
        binding.tvSteadylineTransitionTime.setOnClickListener {
            val inputEditText = TextInputEditText(context!!)
            inputEditText.inputType = InputType.TYPE_CLASS_NUMBER
            // The number input type has no signed flag, and together with the length filter this
            // limits input to digits from 0 to 9999.
            inputEditText.setFilters(arrayOf<InputFilter>(InputFilter.LengthFilter(4)))
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.pref_novatel_steadyline_transition_time))
                .setView(inputEditText)
                .setPositiveButton(getString(R.string.common_save)) { dialog: DialogInterface, _: Int ->
                    lanviLinSettings.setPref(
                        "novatel_steadyline_transition_time",
                        inputEditText.text.toString()
                    )
                    dialog.dismiss()
                }
                .setNegativeButton(getString(R.string.common_cancel)) { dialog: DialogInterface, _: Int -> dialog.dismiss() }
                .show()
        }
        binding.tvGoToNavigation.setOnClickListener {
            // Finishes the whole hosting activity instead of returning to the previous screen.
            router.finishActivity()
        }
        // The presenter is attached before the listener is registered. It fills in the saved
        // values first, and later edits arrive through the listener.
        presenter.onAttachView(this)
        // The listener is kept in a field because SharedPreferences holds its listeners weakly, so
        // an inline lambda could be garbage collected and stop firing.
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is detached and the listener removed before the binding is cleared, so no
        // callback writes to a view that no longer exists.
        presenter.onDetachView()
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        _binding = null
    }

    override fun setDeviceName(deviceName: String) {
        binding.tvGpsDeviceName.text = deviceName
    }

    /**
     * Shows or hides all eight labels, values and dividers together, so the section never shows in
     * part.
     */
    override fun setNovatelChannelVisible(visible: Boolean) {
        binding.tvNovatelChannel.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tvNovatelChannelValue.visibility = if (visible) View.VISIBLE else View.GONE
        binding.divider2.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tvSteadylineMode.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tvSteadylineModeValue.visibility = if (visible) View.VISIBLE else View.GONE
        binding.divider3.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tvSteadylineTransitionTime.visibility = if (visible) View.VISIBLE else View.GONE
        binding.tvSteadylineTransitionTimeValue.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setNovatelChannelValue(channel: Int) {
        // The stored channel is used directly as an index into the entries array, so channel 2
        // shows the third entry. A value outside the array throws.
        binding.tvNovatelChannelValue.text =
            resources.getStringArray(R.array.pref_novatel_channel_entries)[channel]
    }

    override fun setSteadylineValue(value: String) {
        binding.tvSteadylineModeValue.text = value
    }

    override fun setSteadylineTransitionTimeValue(pref: String) {
        binding.tvSteadylineTransitionTimeValue.text = pref
    }

    override fun getTitle(): String {
        return getString(R.string.device_details)
    }

    companion object {

        private const val ID_FOR_BT_CONNECTION_KEY = "id_for_bt_connection_key"

        /**
         * Only this factory stores the connection id that onAttach requires.
         */
        fun newInstance(idForBtConnection: Int): SettingsOtherDeviceFragment {
            val fragment = SettingsOtherDeviceFragment()
            val bundle = Bundle()
            bundle.putInt(ID_FOR_BT_CONNECTION_KEY, idForBtConnection)
            fragment.arguments = bundle
            return fragment
        }
    }
}
