package com.selrivel.data.model

/**
 * Rollout state of a firmware pack: open to every device, closed, or still a draft.
 */
enum class FirmwarePackStatus {
    OPEN,
    CLOSED,
    DRAFT;

    companion object {
        /**
         * Matches the name in any letter case; anything else counts as CLOSED.
         */
        fun valueOfString(value: String?): FirmwarePackStatus =
            entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: CLOSED
    }
}
