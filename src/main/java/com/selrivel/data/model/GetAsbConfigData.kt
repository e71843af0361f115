/*
 * Holds a named configuration group and decides per serial number whether it applies, combining an
 * exact "OPEN" status with case-insensitive prefix matches against ban and rollout lists.
 */
package com.selrivel.data.model

data class GetAsbConfigData(
    val bannedList: List<String>,
    val groupName: String,
    val params: List<String>,
    val rolloutList: List<String>,
    val status: String,
) {
    private val isOpen = status == "OPEN"

    /**
     * Blanks are dropped because an empty prefix matches any serial; e.g. serial "ab12", rollout
     * ["AB"], banned ["ab1"] gives false, since a ban outweighs rollout.
     */
    fun isAvailable(serialNumber: String): Boolean {
        val bannedParts = bannedList.filter { it.isNotBlank() }
        val rolloutParts = rolloutList.filter { it.isNotBlank() }

        val isBanned = bannedParts.any { serialNumber.startsWith(it, ignoreCase = true) }
        val isRollout = rolloutParts.any { serialNumber.startsWith(it, ignoreCase = true) }

        return !isBanned && isRollout && isOpen
    }

    /**
     * Do not use the `AVAILABLE_MARKER`.
     * Use the `isAvailable(serialNumber)` function as a more convenient alternative.
     */
    private companion object {
        @Deprecated(message = "Use the `isAvailable(serialNumber)` function instead.")
        const val AVAILABLE_MARKER = "OPEN"
    }
}
