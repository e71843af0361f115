package com.lanvilin.domain.repository

interface ContactsRepository {
    /**
     * Check if there is a matching number in the contacts
     * @param phoneNumber phone number
     * @return true if there was a match, otherwise false
     */
    suspend fun hasPhoneNumber(phoneNumber: String): Result<Boolean>
}
