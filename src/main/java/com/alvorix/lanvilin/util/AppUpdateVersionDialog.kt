/*
 * Shows a dialog that offers an app update and lets the user either open an update page or close
 * the dialog. The new and current version names and an optional download link arrive as fragment
 * arguments built by newInstance. onCreateDialog builds the view and wires the buttons. It also
 * observes a view model whose download data makes downloadApk enqueue a download and open the
 * finished file. makeBoldVersionNameAndNewVersion formats the version line shown in the dialog.
 */
package com.alvorix.lanvilin.util

import android.app.Dialog
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import com.lanvilin.gps_guidance.app_update.data.entity.ApkDownloadData
import com.lanvilin.gps_guidance.ui.viewmodel.AppVersionCheckViewModel
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.utils.ActivityUtils

class AppUpdateVersionDialog : DialogFragment() {

    /**
     * Assigned in onCreateDialog before the dialog is returned, so the button listeners, which run
     * only after it is shown, can dismiss it.
     */
    private lateinit var alertDialog: AlertDialog

    /**
     * Scoped to this fragment, so the view model lives as long as the dialog fragment does.
     */
    private val appVersionCheckViewModel: AppVersionCheckViewModel by viewModels()

    companion object {
        const val UPDATE_VERSION = "UPDATE_VERSION"
        const val CURRENT_VERSION = "CURRENT_VERSION"
        const val APK_UPDATE_LINK_TEXT = "APK_UPDATE_LINK_TEXT"

        @JvmStatic
        fun newInstance(versionName: String?, currentVersion: String, apkLink: String?): AppUpdateVersionDialog {
            val appUpdateVersionDialog = AppUpdateVersionDialog()
            val bundle = Bundle().apply {
                putString(UPDATE_VERSION, versionName)
                putString(CURRENT_VERSION, currentVersion)
                putString(APK_UPDATE_LINK_TEXT, apkLink)
            }
            appUpdateVersionDialog.arguments = bundle
            return appUpdateVersionDialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater

        val container = inflater.inflate(R.layout.version_update_dialog, null)
        val updateButton = container.findViewById<Button>(R.id.btn_update)
        val remindButton = container.findViewById<Button>(R.id.btn_remind_me_later)

        // Null when no link was passed, which decides which behaviour the update button gets
        // below.
        val updateDialogLink = arguments?.getString(APK_UPDATE_LINK_TEXT)

        // Inside this block, getString with a resource id resolves to the fragment's resource
        // lookup. getString with a key resolves to the Bundle lookup, which may return null.
        arguments?.apply {
            container.findViewById<TextView>(R.id.tv_versions).text =
                makeBoldVersionNameAndNewVersion(
                    requireContext(),
                    getString(R.string.asb_selrivel_app),
                    getString(CURRENT_VERSION),
                    getString(UPDATE_VERSION))
        }

        // With no link, the button keeps its layout text and opens a fixed store page through an
        // ACTION_VIEW intent.
        if (updateDialogLink == null) {
            updateButton?.setOnClickListener {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.alvorix.lanvilin"))
                startActivity(browserIntent)
                alertDialog.dismiss()
            }
        } else {
            // With a link, the button is relabelled and opens that link in a custom tab tinted
            // with the app's colour.
            updateButton?.apply {
                setText(R.string.download)
                setOnClickListener {
                    ActivityUtils.openLinkInCustomTab(
                        activity,
                        updateDialogLink,
                        resources.getColor(R.color.colorSelriVelBlack)
                    )
                    alertDialog.dismiss()
                }
            }
        }

        remindButton?.apply {
            setOnClickListener {
                alertDialog.dismiss()
            }
        }

        alertDialogBuilder.setView(container)

        alertDialog = alertDialogBuilder.create()

        // Each value the live data emits while the fragment is active starts a new download.
        appVersionCheckViewModel.apkDownloadDataLiveData.observe(this) { apkData ->
            downloadApk(apkData!!)
        }


        return alertDialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    /**
     * Enqueues the request, then registers a receiver for download-complete broadcasts. When the
     * broadcast for this download arrives, the receiver asks the system to open the downloaded
     * file.
     */
    private fun downloadApk(downloadData: ApkDownloadData) {
        val manager = requireActivity().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        val downloadId = manager!!.enqueue(downloadData.downloadRequest)

        val onComplete: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                // Completion broadcasts for other downloads are ignored, and the receiver stays
                // registered until this download's id arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L) != downloadId) {
                    return
                }
                try {
                    val newIntent = Intent(Intent.ACTION_VIEW)
                    newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    newIntent.putExtra(Intent.EXTRA_NOT_UNKNOWN_SOURCE, true)
                    newIntent.data = downloadData.uriApk
                    requireActivity().startActivity(newIntent)
                } catch (e: java.lang.Exception) {
                    Log.d("APK_OPEN", e.toString())
                } finally {
                    // Runs whether or not opening the file succeeded, so the receiver is removed
                    // after its first matching broadcast.
                    ctx.unregisterReceiver(this)
                }
            }
        }
        requireActivity().registerReceiver(onComplete, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    }

    /**
     * Returns the text "name current arrow new", with the name and new version in bold. For
     * example, "App 1.0 → 2.0" has bold ranges [0,3) and [12,15).
     */
    private fun makeBoldVersionNameAndNewVersion(context: Context, applName: String, oldVers: String?, newVers: String?): CharSequence {
        val drawableArrow = ContextCompat.getDrawable(
            context,
            R.drawable.ic_asb_arrow_right)
        // An ImageSpan draws its drawable at its bounds, so the bounds are set to the drawable's
        // natural size.
        drawableArrow?.setBounds(0, 0, drawableArrow.intrinsicWidth, drawableArrow.intrinsicHeight);

        return SpannedString(SpannableStringBuilder().apply {
            // Each start captures the length before an append, so the span that follows covers
            // exactly the text just appended.
            var start = length
            append(applName)
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append(oldVers)
            append(" ")
            start = length
            // placeholder text that is drawn as the arrow image
            append(oldVers + "1")
            // The span covers every placeholder character, so the whole placeholder is drawn as
            // one arrow aligned to the text baseline.
            setSpan(
                ImageSpan(drawableArrow!!,
                ImageSpan.ALIGN_BASELINE
            ), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            start = length
            append(newVers)
            setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        })
    }

}
