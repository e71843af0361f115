/*
 * Checks whether the device contacts hold a phone row whose DATA4 column equals a given number.
 * The check can run synchronously or as an RxJava Single. Both paths share one query against the
 * contacts Data table, filtered to the phone MIME type.
 */
package com.alvorix.lanvilin.contacts

import android.content.ContentResolver
import android.database.Cursor
import android.provider.ContactsContract

import com.alvorix.lanvilin.db.helper.DBHelper

import io.reactivex.Single

class ContactsHelper(val cr: ContentResolver) {
    /**
     * The lookup is deferred until subscription and then runs on DBHelper.DB_SCHEDULER rather than
     * the caller's thread.
     */
    fun isHasPhoneSingle(phone: String): Single<Boolean> = Single.fromCallable { isHasPhone(phone) }.subscribeOn(DBHelper.DB_SCHEDULER)

    fun isHasPhone(phone: String): Boolean {
        val phones: Cursor? = getPhonesCursor(phone)
        // A null cursor yields false; otherwise the cursor is closed before returning whether at
        // least one row matched.
        phones?.apply {
            val hasPhone: Boolean = count > 0
            close()
            return hasPhone
        }
        return false
    }

    // Looks up phone data rows whose DATA4 column equals the given number
    private fun getPhonesCursor(phone: String): Cursor? {
        val fields = arrayOf(ContactsContract.CommonDataKinds.Phone.DATA4)
        // Matching is exact string equality, so the caller must pass the number in the same form
        // that DATA4 stores.
        val where = ContactsContract.CommonDataKinds.Phone.MIMETYPE + " = ? AND " +
            ContactsContract.CommonDataKinds.Phone.DATA4 + " = ?"
        val params = arrayOf(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, phone)
        return cr.query(ContactsContract.Data.CONTENT_URI, fields, where, params, null)
    }
}
