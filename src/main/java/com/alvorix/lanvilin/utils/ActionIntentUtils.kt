package com.alvorix.lanvilin.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alvorix.lanvilin.R

/**
 * Intents that reach support (mail, Facebook, WhatsApp) and a check that some app handles an
 * intent.
 */
object ActionIntentUtils {

    private const val WHATSAPP_SEND_MESSAGE_URI = "https://api.whatsapp.com/send?phone=%s"

    @JvmStatic
    fun canHandleIntent(context: Context, intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    /**
     * A mail to the support address.
     */
    @JvmStatic
    fun makeEmailHelpIntent(context: Context): Intent =
        Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.dialog_need_help_lanvilin_email)))

    /**
     * Opens the app's Facebook community page.
     */
    @JvmStatic
    fun makeFacebookHelpIntent(context: Context): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.facebook_community_link)))

    /**
     * A WhatsApp chat with the support number.
     */
    @JvmStatic
    fun makeWhatsAppHelpIntent(context: Context): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(String.format(WHATSAPP_SEND_MESSAGE_URI, context.getString(R.string.dialog_need_help_lanvilin_whatsapp_phone)))
        )
}
