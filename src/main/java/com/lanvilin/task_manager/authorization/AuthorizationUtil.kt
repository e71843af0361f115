/*
 * Top-level helpers shared by the authorization screens. String extensions check email shape and
 * password length. TextView extensions turn resource text into tappable links that forward to
 * callbacks. createTextObservable turns a stream of typed text into debounced validity flags
 * delivered on the main thread. The remaining helpers log a failed attempt with its method,
 * message and email, and run a block only when a network check passes.
 */
package com.lanvilin.task_manager.authorization

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.AppboyHelper
import com.alvorix.lanvilin.lanviLinHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.oshkimaadziig.george.androidutils.SpanFormatter

val emailPattern: Pattern = Pattern.compile(
        "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+"
)

const val PASSWORD_MIN_LENGTH = 4
const val PASSWORD_SIGN_UP_MIN_LENGTH = 8
const val PASSWORD_MAX_LENGTH = 32

fun String.isEmail(): Boolean {
    return this.isNotBlank() && emailPattern.matcher(this.trim()).matches()
}

/**
 * Blank input fails even when it is long enough, so four spaces are rejected. "abcd" passes here
 * but not the sign-up check, which needs 8 to 32 characters.
 */
fun String.isPasswordLengthOk(): Boolean {
    return if (this.isBlank()) false else this.length in PASSWORD_MIN_LENGTH..PASSWORD_MAX_LENGTH
}

fun String.isPasswordSignUpLengthOk(): Boolean {
    return if (this.isBlank()) false else this.length in PASSWORD_SIGN_UP_MIN_LENGTH..PASSWORD_MAX_LENGTH
}

internal fun TextView.setPolicyTextAndCallbacks(callback: PolicyCallback) {

    val privacyPolicyClick = object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.onPrivacyClick()
        }
    }
    val termsOfUseClick = object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.onTermsClick()
        }
    }

    val agreePolicyString: SpannableString = SpannableString(context.getText(R.string.fragment_sign_in_agree))
    val privacyPolicyString: SpannableString = SpannableString(
        context.getText(R.string.fragment_sign_in_privacy_policy)
    )
    val andString: SpannableString = SpannableString(context.getText(R.string.fragment_sign_in_and))
    val termsOfUseString: SpannableString = SpannableString(
        context.getText(R.string.fragment_sign_in_terms_of_use)
    )
    // Each span covers its whole piece, so only the privacy and terms words are tappable, not the
    // joining text.
    privacyPolicyString.setSpan(privacyPolicyClick, 0, privacyPolicyString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    termsOfUseString.setSpan(termsOfUseClick, 0, termsOfUseString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(SpanFormatter.format(
        "%s %s %s %s",
        agreePolicyString,
        privacyPolicyString,
        andString,
        termsOfUseString
    ), TextView.BufferType.SPANNABLE)
    // Without LinkMovementMethod the ClickableSpans would never receive taps.
    movementMethod = LinkMovementMethod.getInstance()
}

internal fun TextView.setTroubleshootingCallback(callback: AuthTroubleshootingCallback, troubleshootingString: Int) {
    val troubleshootingClick = object : ClickableSpan() {
        override fun onClick(widget: View) {
            callback.onReportProblemClick()
        }
    }

    val troubleshooting: SpannableString = SpannableString(context.getText(troubleshootingString))
    val reportProblem: SpannableString = SpannableString(context.getText(R.string.report_problem))

    reportProblem.setSpan(troubleshootingClick, 0, reportProblem.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(SpanFormatter.format(
        "%s %s",
        troubleshooting,
        reportProblem
    ), TextView.BufferType.SPANNABLE)
    movementMethod = LinkMovementMethod.getInstance()
}

internal fun TextView.setSpannableStringClickEvent(spanMessage: Int, action: () -> Unit) {
    val navigateClickAction = object : ClickableSpan() {
        override fun onClick(widget: View) {
            action.invoke()
        }
    }

    // The view's current text becomes the prefix, so a second call appends the link again after
    // the first one.
    val spannedErrorString = SpannableString(context.getText(spanMessage))
    spannedErrorString.setSpan(navigateClickAction, 0, spannedErrorString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    setText(SpanFormatter.format(
        "%s %s",
        SpannableString(text),
        spannedErrorString
    ), TextView.BufferType.SPANNABLE)
    movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.getString(): String {
    return this.text.toString()
}

fun PublishSubject<String>.createTextObservable(map: (email: String) -> Boolean): Observable<Boolean> {
    // Only a value followed by 300 ms without new input is checked, so typing "abc" quickly yields
    // a single result. That result is then delivered on the main thread for UI updates.
    return this.debounce(300L, TimeUnit.MILLISECONDS)
        .map { map(it) }
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * A null context logs nothing; an exception without a message is sent with an empty error text.
 */
fun Context?.logMixpanelEvent(e: Exception, authType: String, authMethod: String, email: String) {
    this?.let {
        AppboyHelper.logParamEventsWithFirebase(it, authType,
            Pair<String, String>(it.getString(R.string.platform), it.getString(R.string.android)),
            Pair<String, String>("Method", authMethod),
            Pair<String, String>("Error message", e.message?.toString() ?: ""),
            Pair<String, String>("Email", email))
    }
}

/**
 * Because the function is inline, block may return from the calling function; it is skipped
 * entirely when the network check fails.
 */
inline fun Context.checkNetworkAndPerform(block: () -> Unit) {
    if (lanviLinHelper.checkNetworkState(this)) block.invoke()
}
