/*
 * Provides a compound status view that inflates its own layout and offers setters for a title, a
 * value text, a description line, an icon and an icon tint. XML attributes are applied once in
 * init, mostly through the same setters, and later calls from code overwrite them.
 * setIndicatorType maps each IndicatorTypes value to a color resource and tints the icon with it,
 * replacing any tint set from XML; the last call wins.
 */
package com.selrivel.core.ui.view.status_indicator

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.selrivel.core.ui.view.R
import com.selrivel.core.ui.view.databinding.ViewDeviceStatusIndicatorBinding

class DeviceStatusIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Inflated with attachToParent true, so the layout's views become children of this FrameLayout.
   * Property initializers run in declaration order, so binding is ready before init reads it.
   */
  private val binding = ViewDeviceStatusIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

  init {
    val array = context.obtainStyledAttributes(attrs, R.styleable.DeviceStatusIndicator, defStyleAttr, defStyleRes)

    // Only attributes actually set in XML are visited through indexCount and getIndex, so absent
    // ones leave the layout defaults in place.
    for (i in 0 until array.indexCount) {
      val attr = array.getIndex(i)

      when (attr) {
        R.styleable.DeviceStatusIndicator_indicator_title -> setTitle(array.getResourceId(attr, 0))
        R.styleable.DeviceStatusIndicator_indicator_icon -> setIcon(array.getResourceId(attr, 0))
        // The tint is read as a color resource reference. SRC_IN keeps the icon's shape and alpha
        // but replaces its colors.
        R.styleable.DeviceStatusIndicator_indicator_icon_tint -> binding.ivStatusIcon.setColorFilter(
            ContextCompat.getColor(context, array.getResourceId(attr, 0)),
            PorterDuff.Mode.SRC_IN
        )
      }
    }

    // Returns the TypedArray to the shared pool, so it must not be read after this.
    array.recycle()
  }

  fun setTitle(@StringRes title: Int) {
    binding.tvTitle.setText(title);
  }

  fun setStatusValue(text: String) {
    binding.tvStatusValue.text = text;
  }

  fun setSubscription(subscription: String) {
    // Each call makes the description visible. Nothing in this class hides it again.
    binding.tvStatusDescription.visibility = VISIBLE
    binding.tvStatusDescription.text = subscription
  }

  fun setIndicatorType(indicator: IndicatorTypes) {
    binding.ivStatusIcon.setColorFilter(
        when (indicator) {
          IndicatorTypes.ERROR -> ContextCompat.getColor(context, R.color.red)
          IndicatorTypes.NORMAL -> ContextCompat.getColor(context, R.color.yellow)
          IndicatorTypes.OK -> ContextCompat.getColor(context, R.color.green)
          IndicatorTypes.HIGH -> ContextCompat.getColor(context, R.color.blue)
          IndicatorTypes.UNKNOWN -> ContextCompat.getColor(context, R.color.gray_700)
        },
        PorterDuff.Mode.SRC_IN
    )
  }

  fun setIcon(@DrawableRes icon: Int) {
    binding.ivStatusIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
  }
}
