/*
 * Displays GPS status in a small widget: an icon chosen by child index, a tinted quality dot, an
 * optional caption and a detail line. The widget starts with icon index 1 and is hidden entirely
 * when built with isVisible false.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.graphics.drawable.DrawableCompat
import com.lanvilin.task_manager.core.extension.textColor
import com.alvorix.lanvilin.databinding.WidgetGpsStatusBinding

class GpsStatusWidget(
    val binding: WidgetGpsStatusBinding,
    isVisible: Boolean = true
) {
    init {
        binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        setStatusIcon(1)
    }

    // set image icon to view. This icon describes current GPS status
    fun setStatusIcon(statusIcon: Int) {
        binding.icon.displayedChild = statusIcon
    }

    //set GPS quality color indicator.
    fun setFixQualityColor(@ColorInt color: Int) {
        // Takes a resolved color value, unlike the text-color setters below, which take color
        // resource IDs.
        DrawableCompat.setTint(binding.ivStatusDot.drawable, color)
    }

    fun setCaption(text: CharSequence) {
        binding.textCaption.text = text
        // An empty caption hides the caption view so it takes no space.
        binding.textCaption.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setDetail(text: CharSequence) {
        binding.textDetail.text = text
    }

    fun setDetailTextColor(@ColorRes color: Int) {
        binding.textDetail.textColor(color)
    }

    fun setCaptionTextColor(@ColorRes color: Int) {
        binding.textCaption.textColor(color)
    }

    fun setClickListener(listener: View.OnClickListener) {
        binding.root.setOnClickListener(listener)
    }
}
