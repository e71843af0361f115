package com.lanvilin.gps_guidance.ui.settings.builder

/**
 * Sealed class to describe available [Preference] type
 *
 * Each type of preference is configured via corresponding class constructor.
 *
 * @param type one of [PreferenceItemType]
 * @param key value of key, associated with the [androidx.preference.Preference] instance
 * @param title A user-friendly name, that will appear on preferences screen.
 * @param iconId resource identifier, mainly for using with [PreferenceItemType.Reference]
 * @param summaryProvider The summary display is managed by providing
 * an implementation of the [Preference.SummaryProvider] interface.
 * @param action executes on [Preference] click event.
 */
sealed class PreferenceItem (
    val type: PreferenceItemType,
    val key: String,
    val title: String,
    val iconId: Int? = null,
    val summaryProvider: ((Any) -> String)? = null,
    val action: (() -> Boolean)? = null
) {
    /**
     * Describes Header item for preferences screen.
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     */
    @Suppress("unused")
    class Header(
        key: String,
        title: String
    ): PreferenceItem(
        type = PreferenceItemType.Header,
        key = key,
        title = title
    )

    /**
     * Describes plain text item for preferences screen.
     *
     * In general case summary show the current value of the [PreferenceItem].
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     */
    class Text(
        key: String,
        title: String
    ): PreferenceItem(
        type = PreferenceItemType.Text,
        key = key,
        title = title
    )

    /**
     * Describes on/off item for preferences screen.
     *
     * A Switch is the preferred widget for making on/off
     * choices as opposed to the similar [CheckBoxPreference].
     * The summary can be used to briefly explain what
     * the setting does.
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     * @param defaultState the switch default state
     */
    class Toggle(
        key: String,
        title: String,
        val defaultState: Boolean
    ): PreferenceItem(
        type = PreferenceItemType.Toggle,
        key = key,
        title = title
    )

    /**
     * Describes on/off item for preferences screen, with ability to get a notification on check state changes.
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     * @param defaultState the switch default state
     * @param action executes on [Preference] click event.
     */
    class ToggleAction(
        key: String,
        title: String,
        val defaultState: Boolean,
        action: () -> Boolean
    ): PreferenceItem(
        type = PreferenceItemType.Toggle,
        key = key,
        title = title,
        action = action
    )

    /**
     * Describes single selection list item for preferences screen.
     *
     * A list dialog enables the user to choose one item from a
     * set of entries. The selected item will show the entry value
     * as a summary.
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     * @param entriesToDisplay list values to display
     * @param entryPrefKeys keys, associated with the [androidx.preference.Preference] instances
     * for each item in the list
     * @param defaultValue default selected value
     */
    class SingleChoiceList(
        key: String,
        title: String,
        val entriesToDisplay: Array<String>,
        val entryPrefKeys: Array<String>,
        val defaultValue: String
    ): PreferenceItem(
        type = PreferenceItemType.List,
        key = key,
        title = title
    )

    /**
     * Describes multiple selection list item for preferences screen.
     *
     * A list dialog enables the user to choose more than one item
     * from a set of entries. The selected items will be listed
     * in the summary, delimited by ",".
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     * @param entriesToDisplay list values to display
     * @param entryPrefKeys keys, associated with the [androidx.preference.Preference] instances
     * for each item in the list
     */
    class MultiChoiceList(
        key: String,
        title: String,
        val entriesToDisplay: Array<String>,
        val entryPrefKeys: Array<String>
    ): PreferenceItem(
        type = PreferenceItemType.List,
        key = key,
        title = title
    )

    /**
     * Describes selectable item for preferences screen with custom click handler.
     *
     * A item can contain icon (optional). For example,
     * use the reference preference to display a
     * list item in an overflow dialog that takes the user
     * to another activity or fragment.
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     * @param iconId resource identifier, mainly for using with [PreferenceItemType.Reference]
     * @param action executes on [Preference] click event.
     */
    class Reference(
        key: String,
        title: String,
        iconId: Int?,
        action: () -> Boolean
    ): PreferenceItem(
        type = PreferenceItemType.Reference,
        key = key,
        title = title,
        iconId = iconId,
        action = action
    )

    /**
     * Describes item with other possible types for preferences screen.
     *
     * The summary display is managed by providing an implementation
     * of the [Preference.SummaryProvider] interface.
     * No predefined UI widget, used to custom user interface.
     *
     * @param key value of key, associated with the [androidx.preference.Preference] instance
     * @param title caption of the [PreferenceItem], that will appear on preferences screen.
     * @param summaryProvider The summary display is managed by providing
     * an implementation of the [Preference.SummaryProvider] interface.
     * @param action executes on [Preference] click event.
     */
    class Custom(
        key: String,
        title: String,
        summaryProvider: ((Any) -> String),
        action: () -> Boolean
    ): PreferenceItem(
        type = PreferenceItemType.Custom,
        key = key,
        title = title,
        summaryProvider = summaryProvider,
        action = action
    )
}
