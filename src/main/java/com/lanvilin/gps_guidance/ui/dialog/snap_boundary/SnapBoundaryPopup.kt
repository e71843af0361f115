/*
 * Shows a yes/no popup near an anchor view and reports the user's choice through two callbacks.
 * The static show method builds the popup, sizes it by screen orientation and places it, while the
 * init block inflates the layout and wires the buttons. Each button clears the outside-dismiss
 * flag before firing its callback and dismissing. As a result onDismiss, which runs on every
 * dismiss, fires the "No" callback only when the popup was closed some other way.
 */
package com.lanvilin.gps_guidance.ui.dialog.snap_boundary

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.lanvilin.ui.extensions.getScreenSize
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PopupSnapToBoundaryBinding

class SnapBoundaryPopup(
    private val activity: FragmentActivity,
    private val onNoClicked: () -> Unit,
    private val onYesClicked: () -> Unit
) : PopupWindow(), PopupWindow.OnDismissListener {

    // Dismissing without pressing a button counts as "No".
    private var isOutsideTouchDismissing: Boolean = true
    /**
     * onDismiss sets this to null, so reading binding after dismissal throws IllegalStateException
     * through checkNotNull.
     */
    private var _binding: PopupSnapToBoundaryBinding? = null
    private val binding: PopupSnapToBoundaryBinding
        get() = checkNotNull(_binding)

    private val context: Context
        get() = activity

    init {
        _binding = PopupSnapToBoundaryBinding
            .inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .also { setContentView(it.root) }
        binding.btnNo.setOnClickListener {
            // Clearing the flag before dismiss() stops onDismiss from calling onNoClicked a second
            // time.
            isOutsideTouchDismissing = false
            onNoClicked()
            dismiss()
        }
        binding.btnYes.setOnClickListener {
            isOutsideTouchDismissing = false
            onYesClicked()
            dismiss()
        }
        setOnDismissListener(this)
    }

    override fun onDismiss() {
        _binding = null
        // Reached for any dismiss not started by a button, so the caller still gets one answer.
        if (isOutsideTouchDismissing) onNoClicked()
    }

    companion object {
        fun show(
            activity: FragmentActivity,
            anchorView: View,
            onNoClicked: () -> Unit,
            onYesClicked: () -> Unit
        ) {
            val resources = activity.resources
            val screenWidth = (activity as Activity).getScreenSize().width
            // In portrait the width is the screen width minus one large margin; in landscape the
            // content decides its own width.
            val popupWidth =
                if (activity.isLandscape) WindowManager.LayoutParams.WRAP_CONTENT
                else screenWidth - resources.getDimension(R.dimen.asb_large_margin).toInt()
            val popup = SnapBoundaryPopup(activity, onNoClicked, onYesClicked).apply {
                width = popupWidth
                height = WindowManager.LayoutParams.WRAP_CONTENT
                isFocusable = true
            }
            // For example, in portrait with a 1080 px screen and a 48 px large margin, the width
            // is 1032, so hOffset is 1080 - 1032 - 48 = 0.
            val hOffset = when {
                activity.isPortrait ->
                    screenWidth - popup.width - resources.getDimension(R.dimen.asb_large_margin)
                        .toInt()

                activity.isLandscape ->
                    screenWidth - popup.width - resources.getDimension(R.dimen.asb_default_margin)
                        .toInt()

                else -> 0
            }
            // popup.height here is the WRAP_CONTENT constant set above, not a measured height.
            val vOffset = when {
                activity.isPortrait ->
                    resources.getDimension(R.dimen.asb_large_margin).toInt() + popup.height

                activity.isLandscape -> resources.getDimension(R.dimen.asb_default_margin).toInt()

                else -> 0
            }
            // Landscape places the popup from the top-start corner, shifted by both offsets;
            // portrait uses BOTTOM, where vOffset lifts it up from the bottom edge.
            popup.showAtLocation(
                anchorView,
                if (activity.isLandscape) Gravity.TOP + Gravity.START else Gravity.BOTTOM,
                hOffset,
                vOffset
            )
        }
    }
}
