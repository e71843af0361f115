/*
 * Checks a device serial against a banned prefix list, a rollout prefix list and an OPEN status
 * marker.
 */
package com.selrivel.data.model

private const val AVAILABLE_MARKER = "OPEN"

class SupportConfig(
    val jsonConfig: String = "",
    val rolloutList: List<String> = emptyList(),
    val bannedList: List<String> = emptyList(),
    val status: String = "",
) {
    private val isOpen: Boolean
        get() = status == AVAILABLE_MARKER

    /**
     * Blank prefixes are dropped first because every serial starts with an empty string. Matching
     * ignores case: with banned [AB] and rollout [A], 'ab1' fails and 'AC1' passes, while an empty
     * rollout list lets no serial pass.
     */
    fun isAvailable(serialNumber: String): Boolean {
        val filteredBanned = bannedList.filter { !it.isNullOrBlank() }
        val filteredRollout = rolloutList.filter { !it.isNullOrBlank() }
        return filteredBanned
            .none { serialNumber.startsWith(it, true) } && // not contains banned list
                filteredRollout.any { serialNumber.startsWith(it, true) } && // contains rollout list
                isOpen // status marker is OPEN
    }
}
