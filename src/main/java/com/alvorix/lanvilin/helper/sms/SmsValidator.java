/*
 * Callback contract reporting, as one boolean, whether a phone number passed validation.
 */
package com.alvorix.lanvilin.helper.sms;

public interface SmsValidator {

    void onPhoneValidate(boolean isPhoneValidate);
}
