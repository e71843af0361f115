/*
 * Shows a non-cancelable warning dialog about invalid field geometry, drawn with Compose inside a
 * DialogFragment. The activity extension in the companion builds the fragment with both callbacks,
 * stores the DialogType in its arguments and shows it through showIfNotPresent under a fixed tag.
 * onCreateView reads the type back and wraps each callback so that the dialog dismisses itself
 * after running it.
 */
package com.lanvilin.gps_guidance.ui.dialog.field

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import com.lanvilin.ui.extensions.showIfNotPresent
import com.selrivel.core.ui.compose.theme.ApplicationTheme
import com.alvorix.lanvilin.R

/**
 * The dialog type lives in arguments and survives recreation. The callbacks do not, so after it
 * the buttons only dismiss.
 */
class InvalidFieldGeometryDialog(
    private val onPositive: () -> Unit = {},
    private val onNegative: () -> Unit = {},
) : DialogFragment(R.layout.dialog_invalid_field_geometry) {

    // This getter reads the arguments again on each access. requireArguments throws if no
    // arguments were set, so the dialog must be created through showInvalidFieldGeometryDialog.
    private val dialogType get() = requireArguments().getSerializable(DIALOG_TYPE) as DialogType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so the user leaves it through the
        // two buttons.
        setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background hides the default dialog frame, so only what the
        // composable draws is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the view lifecycle, so a recreated view builds a
            // fresh composition.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                ApplicationTheme {
                    InvalidTrackFieldGeometryDialog(
                        dialogType = dialogType,
                        onPositive = {
                            onPositive()
                            dismiss()
                        },
                        onNegative = {
                            onNegative()
                            dismiss()
                        }
                    )
                }
            }
        }
    }

    companion object {
        private const val TAG = "InvalidFieldGeometryDialog"
        private const val DIALOG_TYPE = "DIALOG_TYPE"

        fun AppCompatActivity.showInvalidFieldGeometryDialog(
            dialogType: DialogType,
            onPositive: () -> Unit,
            onNegative: () -> Unit,
        ) {
            val dialog = InvalidFieldGeometryDialog(onPositive, onNegative)
            dialog.arguments = Bundle().apply { putSerializable(DIALOG_TYPE, dialogType) }
            dialog.showIfNotPresent(
                supportFragmentManager,
                TAG
            )
        }
    }

    // As an enum it is Serializable, which lets it be stored in the arguments Bundle.
    enum class DialogType {
        CREATING_GPS_FIELD,
        CREATING_MANUAL_FIELD,
        EDITING_MANUAL_FIELD,
        TRACK_FIELD_PARAMETER,
    }
}
