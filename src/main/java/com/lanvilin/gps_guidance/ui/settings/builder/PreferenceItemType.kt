package com.lanvilin.gps_guidance.ui.settings.builder

/**
 * Types of available [Preference] for UI representation
 */
enum class PreferenceItemType {
    Header,
    Text,
    /**
     * Shared by Toggle and ToggleAction items.
     */
    Toggle,
    /**
     * Shared by single- and multi-choice lists.
     */
    List,
    Reference,
    Custom
}
