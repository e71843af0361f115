/*
 * Shows a popup window with an upload failure message and a close button, placed according to
 * screen orientation. The constructor inflates the layout and wires the close button to dismiss.
 * show sets wrap-content size, outside-touch dismissal and focus, then measures the content and
 * positions it.
 */
package com.lanvilin.task_manager.fields.field_info.view.field_layer

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.fragment.app.FragmentActivity
import com.lanvilin.ui.extensions.isLandscape
import com.lanvilin.ui.extensions.isPortrait
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.PopupUploadMapFailedBinding

class UploadFailedPopup(
    private val activity: FragmentActivity,
    private val message: String
) : PopupWindow(), PopupWindow.OnDismissListener {
    private val context: Context get() = activity
    private var _binding: PopupUploadMapFailedBinding? = null
    /**
     * Throws once _binding is cleared, so use it only while the popup is alive.
     */
    private val binding get() = _binding!!

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        _binding = PopupUploadMapFailedBinding.inflate(inflater)
        contentView = binding.root
        binding.btnClose.setOnClickListener {
            dismiss()
        }
        binding.tvMessage.text = message
    }

    override fun onDismiss() {
        _binding = null
    }

    companion object {
        fun show(activity: FragmentActivity, anchorView: View, message: String) {
            val context: Context = activity
            val resources = activity.resources
            val popupWindow = UploadFailedPopup(activity, message)
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.isOutsideTouchable = true
            popupWindow.isFocusable = true
            val width = resources.displayMetrics.widthPixels
            // Measuring without constraints gives the content's natural width, which the landscape
            // x offset needs before the window is shown.
            popupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // In landscape, x counts from the left edge, so screen width minus content width minus
            // the default margin leaves the popup one margin from the right edge. Otherwise x is
            // 0.
            val x = if (context.isPortrait || !context.isLandscape) 0
            else width - popupWindow.contentView.measuredWidth - resources.getDimension(R.dimen.asb_default_margin).toInt()
            // Portrait offsets upward from the bottom by height plus the large margin. Landscape
            // offsets down from the top by the default margin.
            val y = if (context.isPortrait) popupWindow.height + resources.getDimension(R.dimen.asb_large_margin).toInt()
            else if (context.isLandscape) resources.getDimension(R.dimen.asb_default_margin).toInt()
            else 0
            val gravity = if (context.isLandscape) Gravity.START or Gravity.TOP
            else Gravity.BOTTOM
            popupWindow.showAtLocation(anchorView, gravity, x, y)
        }
    }
}
