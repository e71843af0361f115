/*
 * Declares the controller name that SmsClient passes to its OAuthClient base constructor.
 */
package mobi.lanvilin.sms

val CONTROLLER_NAME = "sms"
