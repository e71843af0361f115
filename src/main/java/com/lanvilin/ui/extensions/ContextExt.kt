package com.lanvilin.ui.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.Settings
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import com.lanvilin.core.ui.R
import com.lanvilin.ui.common.Constants

fun Context.toast(@StringRes messageId: Int) {
    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
}

fun Context.toast(message: CharSequence) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

/**
 * Read from the current configuration, so the value changes with the device's orientation.
 */
fun Context.isPortrait(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

fun Context.isLandscape(): Boolean =
    resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

val Context.isPortrait: Boolean
    @JvmName("getIsPortrait") get() = isPortrait()

val Context.isLandscape: Boolean
    @JvmName("getIsLandscape") get() = isLandscape()

/**
 * The activity's display size in pixels, for the current orientation.
 */
fun Activity.getScreenSize(): Size =
    resources.displayMetrics.let { Size(it.widthPixels, it.heightPixels) }

fun Context.drawable(@DrawableRes id: Int): Drawable? = AppCompatResources.getDrawable(this, id)

/**
 * Formats the string with [formatArgs] and reads its HTML markup (e.g. <b>) as styling.
 */
fun Context.getText(@StringRes id: Int, vararg formatArgs: Any): CharSequence =
    HtmlCompat.fromHtml(getString(id, *formatArgs), HtmlCompat.FROM_HTML_MODE_LEGACY)

fun Context.getStyledText(@StringRes id: Int, vararg formatArgs: Any): CharSequence =
    getText(id, *formatArgs)

/**
 * A dropdown adapter over [items] in the common dropdown row; [toText] gives each row's text.
 * The adapter holds the list itself, so a mutable list can be refilled through the adapter.
 */
fun <T> Context.createArrayAdapter(
    items: List<T>,
    toText: (T) -> String = { it.toString() },
): ArrayAdapter<T> = object : ArrayAdapter<T>(this, R.layout.core_item_simple_dropdown, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).also { setRowText(it, position) }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getDropDownView(position, convertView, parent).also { setRowText(it, position) }

    private fun setRowText(view: View, position: Int) {
        getItem(position)?.let { item -> (view as? TextView)?.text = toText(item) }
    }
}

fun Context.hasPackage(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: PackageManager.NameNotFoundException) {
    false
}

fun Context.canHandleUri(uri: Uri): Boolean =
    Intent(Intent.ACTION_VIEW, uri).resolveActivity(packageManager) != null

/**
 * Opens the app, or its store page when it is not installed.
 */
fun Context.launchApp(packageName: String) {
    val intent = packageManager.getLaunchIntentForPackage(packageName)
        ?: Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
    try {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // No app on the device can open the store page.
    }
}

/**
 * The hotspot (tethering) page has no public action; the wireless settings are the fallback.
 */
fun Context.openHotspotSettings() {
    val tetherIntent = Intent(Intent.ACTION_MAIN)
        .setClassName("com.android.settings", "com.android.settings.TetherSettings")
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(tetherIntent)
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/**
 * Opens base station setup in the toolbox app through its deep link, or the toolbox's store page
 * when it is not installed.
 */
fun Context.startBaseStationSetupFromToolbox() {
    if (hasPackage(Constants.SELRIVEL_TOOLBOX_PACKAGE_NAME)) {
        startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(Constants.SELRIVEL_TOOLBOX_SETUP_BASE_STATION_DEEPLINK))
                .setPackage(Constants.SELRIVEL_TOOLBOX_PACKAGE_NAME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    } else {
        launchApp(Constants.SELRIVEL_TOOLBOX_PACKAGE_NAME)
    }
}

/**
 * Puts [text] on the system clipboard as plain text (the clip's label is the text itself).
 */
fun Context.copyToClipBoard(text: String) {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}
