/*
 * Builds androidx preference widgets from PreferenceItem descriptions and appends them to the
 * given PreferenceScreen. buildPreferenceSection turns an optional header into a category, adds it
 * to the screen, then converts each item through newPreference and places it under that category
 * or directly on the screen. newPreference picks a widget per PreferenceItem subtype, copying key
 * and title and setting the layout, default value, summary and click handling. Each call appends,
 * so sections appear in the order they are built.
 */
package com.lanvilin.gps_guidance.ui.settings.builder

import android.content.Context
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.MultiSelectListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceScreen
import androidx.preference.SwitchPreferenceCompat
import com.alvorix.lanvilin.R

/**
 * Constructs a UI screen, filled with predefined preferences items, provided in [buildPreferenceSection] method
 *
 * This implementation will construct preferences screen with "native" PreferenceFragmentCompat widgets.
 * Use this class to manage preferences fragment UI.
 *
 * @param screen destination preferences screen
 */
class NativePreferenceFactory(
    private val screen: PreferenceScreen
) : PreferenceFactory {

    override fun buildPreferenceSection(header: PreferenceItem?, items: List<PreferenceItem>) {

        var parentCategory: PreferenceCategory? = null

        // Only a Header item yields a PreferenceCategory, so the as? cast gives null for any other
        // subtype; that widget is dropped and the items go straight onto the screen.
        header?.let { section ->
            parentCategory = newPreference(screen.context, section) as? PreferenceCategory
        }

        // The category joins the screen before its children are added to it.
        parentCategory?.let { screen.addPreference(it) }

        // When there is no category, the safe call yields null and the elvis falls back to the
        // screen; a false result from the category's addPreference is not null, so it does not
        // trigger the fallback.
        items.forEach { item ->
            newPreference(screen.context, item).also { preference ->
                parentCategory?.addPreference(preference) ?: screen.addPreference(preference)
            }
        }

    }

    /**
     * The when is exhaustive over the sealed class, so adding a new PreferenceItem subtype
     * requires a branch here.
     */
    private fun newPreference(context: Context, preferenceSection: PreferenceItem): Preference =
        when (preferenceSection) {
            is PreferenceItem.Header -> PreferenceCategory(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
                layoutResource = R.layout.pref_row_header
            }
            is PreferenceItem.Text -> EditTextPreference(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
            }
            is PreferenceItem.Toggle -> SwitchPreferenceCompat(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
                setDefaultValue(preferenceSection.defaultState)
                layoutResource = R.layout.pref_row_title_widget
            }
            is PreferenceItem.ToggleAction -> SwitchPreferenceCompat(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
                setDefaultValue(preferenceSection.defaultState)
                layoutResource = R.layout.pref_row_title_widget
                // The listener returns the action's result, or false when action is null.
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    preferenceSection.action?.invoke() ?: false
                }
            }
            is PreferenceItem.SingleChoiceList -> ListPreference(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
                dialogTitle = title
                // SimpleSummaryProvider shows the display entry of the currently stored value.
                summaryProvider = ListPreference.SimpleSummaryProvider.getInstance()
                entries = preferenceSection.entriesToDisplay
                entryValues = preferenceSection.entryPrefKeys
                setDefaultValue(preferenceSection.defaultValue)
                layoutResource = R.layout.pref_row_title_summary
            }
            is PreferenceItem.MultiChoiceList -> MultiSelectListPreference(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
                dialogTitle = title
                // The summary lists the stored entry values, not the display entries, joined with
                // ", ". For example, {"a", "b"} gives "a, b", and null values give an empty
                // summary.
                summaryProvider = Preference.SummaryProvider<MultiSelectListPreference> { preference ->
                    val setValues = preference.values
                    setValues?.joinToString() ?: ""
                }
                entries = preferenceSection.entriesToDisplay
                entryValues = preferenceSection.entryPrefKeys
                layoutResource = R.layout.pref_row_title_summary
            }
            is PreferenceItem.Reference -> Preference(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title
                preferenceSection.iconId?.let { setIcon(it) }
                // Icon space is reserved only when an icon is set, so rows without icons are not
                // indented.
                isIconSpaceReserved = preferenceSection.iconId != null
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    preferenceSection.action?.invoke() ?: false
                }
                layoutResource = R.layout.pref_row_icon_title
            }
            is PreferenceItem.Custom -> Preference(context).apply {
                key = preferenceSection.key
                title = preferenceSection.title

                // The summary comes from the item's own provider, which receives the Preference. A
                // null provider gives a null summary.
                summaryProvider = Preference.SummaryProvider<Preference> { preference ->
                    preferenceSection.summaryProvider?.invoke(preference)
                }
                onPreferenceClickListener = Preference.OnPreferenceClickListener {
                    preferenceSection.action?.invoke() ?: false
                }
                layoutResource = R.layout.pref_row_title_summary
            }
        }
}
