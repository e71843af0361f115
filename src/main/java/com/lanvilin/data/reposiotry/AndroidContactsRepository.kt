/*
 * Checks whether any device contact holds a given phone number by querying the contacts provider's
 * data table through the context's content resolver, and turns the count of matching rows into a
 * Result.
 */
package com.lanvilin.data.reposiotry

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract
import com.lanvilin.domain.repository.ContactsRepository

class AndroidContactsRepository(
    private val context: Context
) : ContactsRepository {

    private val contentResolver = context.contentResolver

    companion object {
        private val CONTENT_URI: Uri = ContactsContract.Data.CONTENT_URI
        private val PHONE_NUMBER_PROJECTION = arrayOf(
            ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER
        )

        private const val PHONE_NUMBER_SELECTION_OS_ARGUMENT =
            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE

        /**
         * Arguments bind in order: first the phone MIME type, then the caller's number, which must
         * equal the stored normalized form exactly to match.
         */
        private const val PHONE_NUMBER_SELECTION =
            ContactsContract.Data.MIMETYPE + " = ? AND " +
                    ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER + " = ?"
    }

    override suspend fun hasPhoneNumber(phoneNumber: String): Result<Boolean> {
        val cursor = contentResolver.query(
            CONTENT_URI,
            PHONE_NUMBER_PROJECTION,
            PHONE_NUMBER_SELECTION,
            arrayOf(PHONE_NUMBER_SELECTION_OS_ARGUMENT, phoneNumber),
            null
        ) ?: return Result.failure(RuntimeException("Failed to receive phone number from Contacts API"))
        // One or more matching rows, duplicates included, give true; zero rows give false.
        val result = Result.success(cursor.count > 0)
        cursor.close()
        return result
    }
}
