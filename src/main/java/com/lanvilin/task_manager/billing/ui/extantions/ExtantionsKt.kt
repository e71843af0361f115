/*
 * Builds and shows AlertDialogs from view-binding layouts as extension functions on Fragment or
 * Activity, tying each layout's buttons to caller callbacks and dismissal. Each function inflates
 * its binding with the receiver's layoutInflater, creates the dialog from the binding root, sets
 * texts and click listeners, then shows the dialog and returns it so the caller can hold or
 * dismiss it.
 */
package com.lanvilin.task_manager.billing.ui.extantions

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.lanvilin.asb_connect.databinding.DialogAsbLostConnectionWithPowersteerBinding
import com.alvorix.lanvilin.MessageToast
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogMeetNaviGridInfoBinding
import com.alvorix.lanvilin.databinding.DialogOpenglNotSupportAutosteerBinding
import com.alvorix.lanvilin.databinding.DialogRouteCreationTypesBinding
import com.alvorix.lanvilin.helper.NetworkHelper
import com.alvorix.lanvilin.utils.ActivityUtils

fun Fragment.showErrorLicenceKeyDialog(
    title: CharSequence,
    subTitle: CharSequence,
    @DrawableRes drawableRes: Int,
    onNoClick: () -> Unit = {}
): AlertDialog {
    val viewBinder = DialogAsbLostConnectionWithPowersteerBinding.inflate(layoutInflater)
    // Because the dialog is not cancelable, back presses and outside taps do not close it, so
    // btnClose is the only way out and onNoClick always runs before dismissal.
    val alertDialog = AlertDialog
        .Builder(requireContext())
        .setView(viewBinder.root)
        .setCancelable(false)
        .create()

    with(viewBinder) {
        tvTitle.text = title
        tvSubtitle.text = subTitle
        ivDialogIcon.setImageResource(drawableRes)
        // The layout is reused here, so its equipment button is hidden and only the close button
        // is offered.
        btnGoToMyEquipment.isVisible = false
        btnClose.setOnClickListener {
            onNoClick.invoke()
            alertDialog.dismiss()
        }
    }

    alertDialog.show()
    return alertDialog
}

fun Fragment.showCreationRouteDialog(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit = {}
): AlertDialog {
    val dialogBinding = DialogRouteCreationTypesBinding.inflate(layoutInflater)
    val alertDialog = AlertDialog.Builder(requireContext())
        .setView(dialogBinding.root)
        .create()
    with(dialogBinding) {
        llExportRoute.setOnClickListener {
            onYesClick.invoke()
            alertDialog.dismiss()
        }
        // The dialog is dismissed before onNoClick runs, which is the reverse of the export
        // branch, where onYesClick runs first.
        llManualCreationRoute.setOnClickListener {
            alertDialog.dismiss()
            onNoClick.invoke()
        }
    }
    alertDialog.show()
    return alertDialog
}

fun Activity.showNaviGridInfoDialog(): AlertDialog {
    val binding = DialogMeetNaviGridInfoBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this)
        .setView(binding.root)
        .create()
        .apply {
            // The window background is made transparent so the layout's own background shape
            // shows; window may be null, hence the safe call.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    binding.btnLearnMore.setOnClickListener {
        // Without a network the link is not opened; a warning toast is shown instead and the
        // dialog stays open, so the user can retry or press Got it.
        if (NetworkHelper.isNetworkConnected(this)) {
            ActivityUtils.openLinkInCustomTab(
                this,
                getString(R.string.navi_grid_kb_link),
                ContextCompat.getColor(this, R.color.colorSelriVelBlack)
            )
            dialog.dismiss()
        }else MessageToast.showToastWarning(this, this.getString(R.string.no_internet_connection), 1)
    }
    binding.btnGotIt.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

fun Activity.showOpenGlIsNotSupportingAutoSteerDialog(
    isJustInfo: Boolean = false,
    onMainBtnClick: () -> Unit = {}
): AlertDialog {
    val binding = DialogOpenglNotSupportAutosteerBinding.inflate(layoutInflater)
    val dialog = AlertDialog
        .Builder(this)
        .setView(binding.root)
        .create()
        .apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    with(binding) {
        // isJustInfo picks both the title and the button label: true gives
        // navigrid_is_not_available with got_it, while false gives map_changed_for_autosteer with
        // stay_on_google_maps.
        tvTitle.text = getString(
            if (isJustInfo) R.string.navigrid_is_not_available
            else R.string.map_changed_for_autosteer
        )
        btnMain.text = getString(
            if (isJustInfo) R.string.got_it
            else R.string.stay_on_google_maps
        )
        btnMain.setOnClickListener {
            onMainBtnClick.invoke()
            dialog.dismiss()
        }
    }
    dialog.show()
    return dialog
}
