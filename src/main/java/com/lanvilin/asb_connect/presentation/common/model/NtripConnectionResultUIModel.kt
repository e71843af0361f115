/*
 * Builds an NTRIP connection result from a list of ASB statuses, each treated as an error. An
 * empty list means the connection succeeded. The title and the numbered error text both come from
 * that list, while the text color is always white. The extension at the end maps each status to
 * its message resource.
 */
package com.lanvilin.asb_connect.presentation.common.model

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus

class NtripConnectionResultUIModel(
    val errors: List<AsbStatus>,
) {

    val isConnected get() = errors.isEmpty()

    val title @StringRes get() = when(errors.isEmpty()) {
        true ->  com.lanvilin.asb_connect.R.string.common_connect
        false -> com.lanvilin.asb_connect.R.string.common_error
    }

    /**
     * Numbers errors from 1, one per line. For example, two statuses give "1) <first message>\n2)
     * <second message>".
     */
    fun getErrorString(context: Context) : String {
        val errorLines = errors.mapIndexed { index, error ->
            "${index + 1}) ${context.getString(error.getNtripErrorRes())}"
        }
        val errorText = errorLines.joinToString(separator = "\n")
        // An empty error list joins to an empty string, so the provider's default error message is
        // returned instead.
        return if (errorText.isNullOrBlank())
            context.getString(com.lanvilin.asb_connect.R.string.asb_ntrip_provider_error_dialog_default_message)
        else
            errorText
    }

    val textColor @ColorRes get() = com.lanvilin.asb_connect.R.color.color_white

}

// Maps an NTRIP status to the message describing the failed step.
@StringRes
fun AsbStatus.getNtripErrorRes(): Int = when(this) {
    // Any status other than these six yields common_unknown.
    AsbStatus.ASB_NTRIP_TCP_CONN -> com.lanvilin.asb_connect.R.string.ntrip_tcp_conn
    AsbStatus.ASB_NTRIP_AUTH_SUCCSESS -> com.lanvilin.asb_connect.R.string.ntrip_auth_error
    AsbStatus.ASB_NTRIP_MP_FOUND -> com.lanvilin.asb_connect.R.string.ntrip_mount_point_not_found
    AsbStatus.ASB_NTRIP_CLIENT_STREAMING -> com.lanvilin.asb_connect.R.string.ntrip_client_not_streaming
    AsbStatus.ASB_NTRIP_GGA_SEND_SUCCSESS -> com.lanvilin.asb_connect.R.string.ntrip_gga_send_error
    AsbStatus.ASB_NTRIP_GOT_SOURCETABLE -> com.lanvilin.asb_connect.R.string.ntrip_got_sourcetable
    else -> com.lanvilin.asb_connect.R.string.common_unknown
}
