/*
 * Passes the string straight to the contacts repository's hasPhoneNumber and returns that Boolean
 * Result unchanged, with no checks of its own.
 */
package com.lanvilin.domain.usecase.contacts

import com.lanvilin.domain.repository.ContactsRepository
import com.lanvilin.domain.usecase.base.UseCase

class CheckContactUseCase(
    private val contactsRepository: ContactsRepository
) : UseCase<Boolean, String>() {

    override suspend fun run(param: String): Result<Boolean> {
        return contactsRepository.hasPhoneNumber(param)
    }
}
