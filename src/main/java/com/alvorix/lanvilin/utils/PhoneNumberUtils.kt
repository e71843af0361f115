/*
 * Checks whether a string is a valid international phone number using libphonenumber.
 */
package com.alvorix.lanvilin.utils

import com.google.i18n.phonenumbers.PhoneNumberUtil

object PhoneNumberUtils {

    private val androidUtil = PhoneNumberUtil.getInstance()

    fun isValidInternationalPhoneNumber(number: String): Boolean {
        // With no region given, parse needs a leading plus, so 12345 is checked as +12345; any
        // parse error counts as invalid.
        val mayBeWithPlus = if (number.startsWith("+")) number else "+$number"
        return try {
            androidUtil.isValidNumber(androidUtil.parse(mayBeWithPlus, null))
        } catch (e: Exception) {
            false
        }
    }
}
