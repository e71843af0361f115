/*
 * A compound view for one steering mode option, showing a wheel image, a mode name and a check
 * mark. Building the view inflates the layout and fills the three view fields, which are then set
 * once from the XML attributes. After that, callers change only the check mark, through
 * setChecked.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alvorix.lanvilin.R

class WheelSteeringModeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    val ivTractorWheels: ImageView
    val tvSteeringModeName: TextView
    val ivChecked: ImageView

    /**
     * The views are looked up after inflation and before the attributes are read, because the
     * attribute loop writes into them.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_wheel_steering_mode, this, true)
        ivTractorWheels = findViewById<ImageView>(R.id.iv_tractor_wheels)
        tvSteeringModeName = findViewById<TextView>(R.id.tv_steering_mode_name)
        ivChecked = findViewById<ImageView>(R.id.iv_checked)
        // Only attributes present in the XML are visited, so an absent one leaves the layout's own
        // image or text. The typed array is recycled once the loop ends.
        context.obtainStyledAttributes(attrs, R.styleable.WheelSteeringModeWidget).apply {
            for (i in 0 until indexCount) {
                when (getIndex(i)) {
                    R.styleable.WheelSteeringModeWidget_tractorWheelType -> {
                        ivTractorWheels.setImageResource(
                            getResourceId(
                                R.styleable.WheelSteeringModeWidget_tractorWheelType, 0
                            )
                        )
                    }
                    R.styleable.WheelSteeringModeWidget_tractorSteeringModeName -> {
                        tvSteeringModeName.setText(
                            getResourceId(
                                R.styleable.WheelSteeringModeWidget_tractorSteeringModeName, 0
                            )
                        )
                    }
                }
            }
        }.recycle()
    }

    fun setChecked(isChecked: Boolean) {
        // GONE rather than INVISIBLE, so an unchecked mark takes up no space.
        ivChecked.visibility = if (isChecked) View.VISIBLE else View.GONE
    }
}
