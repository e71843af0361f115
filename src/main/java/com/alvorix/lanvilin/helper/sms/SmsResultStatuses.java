/*
 * Five constants labelling SMS verification outcomes, with no data or behaviour.
 */
package com.alvorix.lanvilin.helper.sms;

public enum SmsResultStatuses {
    SMS_PHONE_VERIFY,
    SMS_IS_CODE_VERIFY_POSITIVE,
    SMS_IS_CODE_VERIFY_NEGATIVE,
    SMS_ERROR,
    UNKNOWN
}
