/*
 * Shows a warning dialog whose content is the Compose GpsFieldWarningDialog, wrapped in the
 * application theme. Each button runs the caller's lambda and then dismisses the fragment. The
 * window background is made transparent, so only the composable's own drawing is visible. The
 * composition is disposed together with the view lifecycle. The showGpsFieldWarning extension
 * builds the fragment from the two lambdas and passes it, under a fixed tag, to showIfNotPresent
 * on the activity's support fragment manager.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

/**
 * The callbacks are not kept across recreation, so after it the buttons only dismiss.
 */
class GpsFieldWarning(
    private val onPositive: () -> Unit = {},
    private val onNegative: () -> Unit = {},
) : DialogFragment(R.layout.dialog_gps_field_warning) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do not close the dialog, so only the two buttons can
        // dismiss it.
        isCancelable = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Clears the window's default background so the dialog's visible shape comes only from the
        // Compose content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle rather than to the
            // view's window attachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ApplicationTheme {
                    // Each wrapper is remembered per fragment instance and runs the caller's
                    // action before dismissing.
                    GpsFieldWarningDialog(
                        onPositive = remember(this@GpsFieldWarning) {
                            {
                                onPositive()
                                dismiss()
                            }
                        } ,
                        onNegative = remember(this@GpsFieldWarning) {
                            {
                                onNegative()
                                dismiss()
                            }
                        },
                    )
                }
            }
        }
    }

    companion object {
        /**
         * A fixed tag that showIfNotPresent receives to look up this dialog in the fragment
         * manager.
         */
        private const val TAG = "GpsFieldWarning"

        fun AppCompatActivity.showGpsFieldWarning(
            onPositive: () -> Unit,
            onNegative: () -> Unit,
        ) {
            val dialog = GpsFieldWarning(
                onPositive = onPositive,
                onNegative = onNegative
            )

            dialog.showIfNotPresent(
                manager = supportFragmentManager,
                tag = TAG,
            )
        }
    }
}
