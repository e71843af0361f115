/*
 * Wraps a WidgetTrackParamBinding row that has one icon, a divider and two text layouts: a single
 * line, or a caption over a detail. Each text setter switches layout by toggling visibility, so
 * the setter called last decides what shows. Subclasses call these setters from their init blocks
 * and update methods. The binding is public, so subclasses also style its views directly.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.res.ColorStateList
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import com.alvorix.lanvilin.databinding.WidgetTrackParamBinding

open class TrackParamWidget(
    val binding: WidgetTrackParamBinding,
    isVisible: Boolean
) {

    init {
        binding.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.textCaption.isSelected = true
    }

    fun setImage(@DrawableRes res: Int) {
        binding.image.setImageResource(res)
    }

    /**
     * Marks the image as selected so that the tint list's only entry, keyed on state_selected,
     * matches and colours its background.
     */
    fun setImageBackgroundSelectedColor(@ColorInt color: Int) {
        binding.image.isSelected = true
        ViewCompat.setBackgroundTintList(
            binding.image,
            ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected)), intArrayOf(color))
        )
    }

    fun setText(@StringRes res: Int) {
        setText(binding.root.context.getString(res))
    }

    /**
     * Single-line mode hides both caption and detail. A later setCaption reveals only the caption,
     * so the detail stays hidden until setDetail is called.
     */
    fun setText(text: CharSequence) {
        binding.textSingle.text = text
        binding.textSingle.visibility = View.VISIBLE
        binding.textCaption.visibility = View.GONE
        binding.textDetail.visibility = View.GONE
    }

    fun setCaption(@StringRes res: Int) {
        setCaption(binding.root.context.getString(res))
    }

    fun setCaption(@StringRes res: Int, vararg formatArgs: Any?) {
        setCaption(binding.root.context.getString(res, *formatArgs))
    }

    fun setCaption(text: CharSequence) {
        binding.textCaption.text = text
        binding.textSingle.visibility = View.GONE
        binding.textCaption.visibility = View.VISIBLE
    }

    fun setDetail(@StringRes res: Int) {
        setDetail(binding.root.context.getString(res))
    }

    fun setDetail(text: CharSequence) {
        binding.textDetail.text = text
        binding.textSingle.visibility = View.GONE
        binding.textDetail.visibility = View.VISIBLE
    }

    fun setClickListener(clickListener: View.OnClickListener) {
        binding.root.setOnClickListener(clickListener)
    }

    fun setDividerVisible(visible: Boolean) {
        binding.divider.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVisibility(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Fades only the image and the three texts; the divider and the row background keep their
     * alpha.
     */
    fun setAlpha(@FloatRange(from = 0.0, to = 1.0) alpha: Float): Unit = with(binding) {
        image.alpha = alpha
        textSingle.alpha = alpha
        textCaption.alpha = alpha
        textDetail.alpha = alpha
    }

    fun setAlphaEnabled(isEnabled: Boolean) {
        // Disabled rows are drawn at 60% opacity and enabled ones at full opacity.
        setAlpha(if (isEnabled) ALPHA_ENABLED else ALPHA_DISABLED)
    }

    companion object {
        const val ALPHA_DISABLED = 0.6f
        const val ALPHA_ENABLED = 1.0f
    }
}
