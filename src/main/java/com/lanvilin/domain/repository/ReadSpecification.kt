package com.lanvilin.domain.repository

/**
 * Sealed, so a when over ReadSpecification can cover every case without else.
 */
sealed class ReadSpecification {
    /**
     * Fetch the active device only
     */
    object ActiveDevice : ReadSpecification()
    object All : ReadSpecification()
}
