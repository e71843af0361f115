/*
 * Shows section control messages in two ways: two Fragment extension functions build view-based
 * AlertDialogs from inflated layout bindings, and two composables show Compose dialogs that share
 * one private content layout. Each view dialog is created, given a transparent window background,
 * wired so its button dismisses it, shown, and then returned so the caller can dismiss it later.
 * In the composables, both a dismiss request from outside the dialog and the button click call the
 * same onDismiss callback.
 */
package com.lanvilin.gps_guidance.ui.map.section_control

import android.graphics.drawable.ColorDrawable
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.selrivel.core.ui.compose.components.BeeButton
import com.selrivel.core.ui.compose.theme.LocalSizes
import com.selrivel.section_control.model.SectionControlError
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.DialogSectionControlBitmapBinding
import com.alvorix.lanvilin.databinding.DialogSectionControlWarningBinding
import java.io.File

fun Fragment.showSectionControlWarningDialog(title: String, subtitle: String): AlertDialog {
    val binding = DialogSectionControlWarningBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()

    // The transparent window background lets the inflated layout's own shape and color show
    // instead of the default dialog frame.
    builder.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    binding.tvTitle.text = title
    binding.tvSubtitle.text = subtitle

    // The listener only dismisses; the caller gets no callback, so any follow-up must use the
    // returned dialog.
    binding.btnGotIt.setOnClickListener {
        builder.dismiss()
    }

    builder.show()

    // Width is set only after show(), once the window exists and is laid out, so the default
    // dialog sizing does not override it; height wraps the content.
    val dialogWidth = resources.getDimension(R.dimen.asb_common_dialog_width).toInt()
    builder.window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)

    return builder
}

/**
 * Unlike the warning dialog, this one keeps the default window width.
 */
fun Fragment.showSectionControlBitmapDialog(imagePath: String): AlertDialog {
    val binding = DialogSectionControlBitmapBinding.inflate(layoutInflater)

    val builder = AlertDialog.Builder(requireContext())
        .setView(binding.root)
        .create()

    builder.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))

    // Both the memory and disk caches are skipped so that a file rewritten at the same path is
    // read fresh each time; if loading fails, the platform alert icon is shown instead.
    Glide.with(requireContext())
        .load(File(imagePath))
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .error(android.R.drawable.ic_dialog_alert)
        .into(binding.imBitmapSetup)

    binding.btnGotIt.setOnClickListener {
        builder.dismiss()
    }

    builder.show()
    return builder
}

@Composable
fun SectionControlInitializingDialog(onDismiss: () -> Unit) {
    // The 0.7f fraction sizes the content to 70% of the width the dialog allows.
    BasicAlertDialog(onDismissRequest = onDismiss) {
        SectionBaseDialogContent(
            modifier = Modifier.fillMaxWidth(0.7f),
            title = stringResource(R.string.please_hold_still),
            subtitle = stringResource(R.string.section_control_preparation_message),
            onClick = onDismiss
        )
    }
}

@Composable
fun SectionControlErrorDialog(error: SectionControlError, onDismiss: () -> Unit) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        SectionBaseDialogContent(
            modifier = Modifier.fillMaxWidth(0.7f),
            title = stringResource(R.string.section_control_issue),
            subtitle = stringResource(error.getStringRes()) + " \n " + stringResource(R.string.section_control_error_submessage),
            onClick = onDismiss
        )
    }
}

@Composable
private fun SectionBaseDialogContent(
    modifier: Modifier,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    // Clip comes before background so the surface color is cut to the rounded shape; padding comes
    // after background so the spacing lies inside the colored area.
    Column(
        modifier = modifier
            .clip(MaterialTheme.shapes.extraLarge)
            .background(MaterialTheme.colorScheme.surface)
            .padding(LocalSizes.current.paddingExtraLarge),
        verticalArrangement = Arrangement.spacedBy(LocalSizes.current.paddingMedium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_warning_icon),
            contentDescription = null,
            modifier = Modifier.size(40.dp),
            tint = MaterialTheme.colorScheme.error
        )

        Text(
            text = title,
            style = MaterialTheme.typography.headlineSmall
        )

        Text(
            text = subtitle,
            style = MaterialTheme.typography.bodyMedium
        )

        // The top padding adds to the column's own spacing, which sets the button further apart
        // than the other items.
        BeeButton(
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = LocalSizes.current.paddingExtraLarge)
        ) {
            Text(
                text = stringResource(R.string.init_details_next_btn_text),
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}
