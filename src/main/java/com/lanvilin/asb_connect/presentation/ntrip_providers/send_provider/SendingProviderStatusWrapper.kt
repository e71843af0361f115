/*
 * Maps one status of sending an NTRIP provider to the receiver onto the icon, title, message and
 * text colours shown for it. Every display property branches on the status subtype and on `error`.
 * `error` is derived only from a Done result, so the in-progress steps always count as error-free.
 */
package com.lanvilin.asb_connect.presentation.ntrip_providers.send_provider

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.lanvilin.asb_connect.R
import com.lanvilin.domain.usecase.ntrip_provider.SendNtripProviderToReceiverUseCase

internal class SendingProviderStatusWrapper(
    val status: SendNtripProviderToReceiverUseCase.Status,
) {

    /**
     * Only a Done status gets an icon. The intermediate steps, for example RebootingDevice, give
     * null.
     */
    @DrawableRes
    val icon: Int? = when {
        status !is SendNtripProviderToReceiverUseCase.Status.Done -> null
        error != null -> R.drawable.ic_asb_checkmark_error
        else -> R.drawable.ic_asb_checkmark_done
    }

    @StringRes
    val title: Int = when (status) {
        is SendNtripProviderToReceiverUseCase.Status.SendingProvider ->
            R.string.asb_sending_provider_title
        is SendNtripProviderToReceiverUseCase.Status.RebootingDevice ->
            R.string.asb_rebooting_device_title
        is SendNtripProviderToReceiverUseCase.Status.FetchingNewProviderInfo ->
            R.string.asb_internet_connectivity_check_title
        is SendNtripProviderToReceiverUseCase.Status.Done ->
            if (error == null) R.string.asb_success_title else R.string.common_problem_occurred
    }

    @StringRes
    val message: Int = when (status) {
        is SendNtripProviderToReceiverUseCase.Status.SendingProvider ->
            R.string.asb_sending_provider_message
        is SendNtripProviderToReceiverUseCase.Status.RebootingDevice ->
            R.string.asb_rebooting_device_message
        is SendNtripProviderToReceiverUseCase.Status.FetchingNewProviderInfo ->
            R.string.asb_checking_connection_message
        is SendNtripProviderToReceiverUseCase.Status.Done -> {
            // Two exception types get their own text. Any other Throwable carried by the Done
            // result falls through to the general message.
            when (error) {
                null -> R.string.asb_success_message
                is SendNtripProviderToReceiverUseCase.FailedToFetchNewProviderException ->
                    R.string.asb_error_message_retry_manually
                is SendNtripProviderToReceiverUseCase.FailedToParseUrlException ->
                    R.string.asb_error_message_failed_to_parse_url
                else -> R.string.asb_error_message_genera
            }
        }
    }

    /**
     * Re-evaluated from status on each read. It is true for the three intermediate steps and false
     * only for Done.
     */
    val isInProgress: Boolean
        get() = status !is SendNtripProviderToReceiverUseCase.Status.Done

    /**
     * While in progress `error` is null, so the title stays in the dark colour and turns red only
     * after a failed Done.
     */
    @ColorRes
    val titleTextColor: Int = if (error == null) R.color.color_text_dark else R.color.color_red

    @ColorRes
    val messageTextColor: Int = if (error == null) {
        R.color.color_gray_border
    } else {
        R.color.color_text_dark
    }

    // A successful result of `false` means the new provider info could not be fetched
    val error: Throwable?
        get() = (status as? SendNtripProviderToReceiverUseCase.Status.Done)
            ?.result
            ?.let {
                // An exception in the result takes priority. Otherwise getOrThrow cannot throw:
                // true means no error, and false builds a new FailedToFetchNewProviderException,
                // so each read of `error` creates a fresh instance.
                it.exceptionOrNull()
                    ?: if (!it.getOrThrow()) SendNtripProviderToReceiverUseCase.FailedToFetchNewProviderException() else null
            }
}
