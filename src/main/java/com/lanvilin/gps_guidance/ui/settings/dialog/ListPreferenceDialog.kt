/*
 * Shows a list of choices for one preference, built from a key and matching entry and value arrays
 * passed as fragment arguments. onAttach turns those arrays into label and value pairs.
 * onViewCreated starts a shared-preference listener, connects PrefItemController to the
 * RecyclerView and draws the list. Clicking a row stores its value through
 * lanviLinSettings.setPref. If that write changes the key in the default shared preferences, the
 * listener calls setData again, so the checked row follows the stored value.
 */
package com.lanvilin.gps_guidance.ui.settings.dialog

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanvilin.ui.android_components.BaseBindingDialogFragment
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogListPreferenceBinding
import com.alvorix.lanvilin.lanviLinSettings

class ListPreferenceDialog :
    BaseBindingDialogFragment<DialogListPreferenceBinding>(R.layout.dialog_list_preference) {

    companion object {
        private const val PREF_KEY = "pref_key"
        private const val PREF_ENTRIES_KEY = "pref_entries_key"
        private const val PREF_VALUES_KEY = "pref_values_key"

        /**
         * Arguments go in a Bundle so the system can rebuild the fragment from them; entries and
         * values must line up by index.
         */
        fun newInstance(
            prefKey: String,
            prefEntries: Array<String>,
            prefValues: Array<String>
        ): ListPreferenceDialog {
            return ListPreferenceDialog().apply {
                arguments = Bundle().apply {
                    putString(PREF_KEY, prefKey)
                    putStringArray(PREF_ENTRIES_KEY, prefEntries)
                    putStringArray(PREF_VALUES_KEY, prefValues)
                }
            }
        }
    }

    private lateinit var prefKey: String
    private lateinit var prefEntries: Array<String>
    private lateinit var prefValues: Array<String>
    private lateinit var controller: PrefItemController
    private val entryValuePairs = ArrayList<Pair<String, String>>()
    private val onSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == prefKey) {
                setData()
            }
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            prefKey = it.getString(PREF_KEY, "")
            prefEntries = it.getStringArray(PREF_ENTRIES_KEY) ?: arrayOf()
            prefValues = it.getStringArray(PREF_VALUES_KEY) ?: arrayOf()
        } ?: throw IllegalStateException("arguments are null")

        // Pairs each entry with the value at the same index, so prefValues needs at least as many
        // items as prefEntries or this throws.
        prefEntries.forEachIndexed { index, entry -> entryValuePairs += entry to prefValues[index] }
    }

    override fun bind(view: View) = DialogListPreferenceBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is active only while the view exists, matching the unregister in
        // onDestroyView.
        PreferenceManager.getDefaultSharedPreferences(context)
            .registerOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        controller = PrefItemController(prefKey) { key, value ->
            lanviLinSettings.setPref(key, value)
        }
        requireBinding().rvPrefList.layoutManager = LinearLayoutManager(context)
        requireBinding().rvPrefList.adapter = controller.adapter
        // Draws the first list, since the Epoxy controller builds no models until setData is
        // called.
        setData()
    }

    override fun onDestroyView() {
        PreferenceManager.getDefaultSharedPreferences(context)
            .unregisterOnSharedPreferenceChangeListener(onSharedPreferenceChangeListener)
        super.onDestroyView()
    }

    private fun setData() {
        // The stored value defaults to an empty string, so with nothing stored no row is checked
        // unless some value is empty.
        controller.setData(entryValuePairs, lanviLinSettings.getPref(prefKey, ""))
    }
}
