/*
 * Compound view that inflates the provider layout and exposes its icon, fix-quality image, titles,
 * autosteer switch and settings icon. Attributes set in XML choose the starting icon and whether
 * the switch shows. setOnClickListener then decides whether the settings icon appears.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.lanvilin.gps_guidance.view.custom.track.ToggleImageButton
import com.alvorix.lanvilin.R

class ProviderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val ivIcon: ToggleImageButton
    val ivFixQuality: ImageView
    val tvGpsSourceTitle: TextView
    val tvGpsSourceName: TextView
    val swAutosteer: Switch
    val ivProviderSettings: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.provider_widget, this, true)
        ivIcon = findViewById<ToggleImageButton>(R.id.iv_gps_source_image)
        ivFixQuality = findViewById<ImageView>(R.id.ic_fix_quality)
        tvGpsSourceTitle = findViewById<TextView>(R.id.gps_source_title)
        tvGpsSourceName = findViewById<TextView>(R.id.gps_source_name)
        swAutosteer = findViewById<Switch>(R.id.sw_autosteer)
        ivProviderSettings = findViewById<ImageView>(R.id.iv_provider_settings)


        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProviderWidget)
        // Only attributes actually set in the XML are visited, so absent ones leave the layout's
        // defaults untouched.
        for (i in 0 until typedArray.indexCount) {
            val customAttr = typedArray.getIndex(i)
            when (customAttr) {
                // source image attribute
                0 -> {
                    ivIcon.setImageResource(typedArray.getResourceId(customAttr, 0))
                }
                // auto steer attribute
                1 -> {
                    swAutosteer.visibility =
                        if (typedArray.getBoolean(customAttr, false)) VISIBLE else GONE
                }
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this.
        typedArray.recycle()
    }

    fun setIcon(resId: Int) {
        ivIcon.setImageResource(resId)
    }

    fun setFixQuality(resId: Int) {
        ivFixQuality.setImageResource(resId)
    }

    fun setAutosteerChecked(isChecked: Boolean) {
        swAutosteer.isChecked = isChecked
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        // The settings icon shows only with a listener and a hidden switch. A widget declared with
        // autosteer true keeps the icon GONE even after a listener is set. Visibility is decided
        // at this call, so later switch changes don't update it.
        ivProviderSettings.visibility = if (l != null && swAutosteer.visibility != VISIBLE) VISIBLE else GONE
    }
}
