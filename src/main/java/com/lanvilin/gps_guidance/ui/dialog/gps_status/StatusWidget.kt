/*
 * Compound view showing an image, a header and a value, whose starting content can come from XML
 * attributes. init() stores resource ids for an idle state and applies it at once. reset()
 * reapplies that state later, so init() must come before any reset() call.
 */
package com.lanvilin.gps_guidance.ui.dialog.gps_status

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvilin.gps_guidance.utils.translate
import com.alvorix.lanvilin.R

class StatusWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var ivImage: ImageView
    private var header: TextView
    private var tvValue: TextView

    /**
     * Color, string and drawable resource ids used by reset(); they stay 0 until init() runs.
     */
    private var resetValueColor: Int = 0
    private var resetValue: Int = 0
    private var resetValueImage: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.gps_status_widget, this, true)
        ivImage = findViewById<ImageView>(R.id.iv_gps_source_image)
        header = findViewById<TextView>(R.id.gps_source_parameter_title)
        tvValue = findViewById<TextView>(R.id.gps_source_value)
        // Only attributes present in the XML are visited, and each is read as a resource
        // reference, so getResourceId falls back to 0 when no reference was given.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.GpsStatus)

        for (i in 0 until typedArray.indexCount) {
            val customAttr = typedArray.getIndex(i)
            when (customAttr) {
                // title attribute
                0 -> {
                    header.setText(typedArray.getResourceId(customAttr, 0))
                }

                // image attribute
                1 -> {
                    ivImage.setImageDrawable(ContextCompat.getDrawable(context, typedArray.getResourceId(customAttr, 0)))
                }
                // value text attribute
                2 -> {
                    tvValue.setText(typedArray.getResourceId(customAttr, 0))
                }
            }
        }

        typedArray.recycle()
    }

    fun setHeader(value: String) {
        header.text = value
    }

    fun setValue(value: String) {
        tvValue.text = value
    }

    fun setImage(image: Int) {
        ivImage.setImageResource(image)
    }

    fun init(resetValueColor: Int, resetValue: Int, resetValueImage: Int) {
        this.resetValueColor = resetValueColor
        this.resetValue = resetValue
        this.resetValueImage = resetValueImage

        reset()
    }

    fun reset() {
        ivImage.setImageDrawable(ContextCompat.getDrawable(context, resetValueImage))
        tvValue.text = translate(resources.getString(resetValue))
        // The tint takes a color resource id and resolves it through resources; it is not a color
        // int.
        ivImage.setColorFilter(resources.getColor(resetValueColor))
    }

    /**
     * The level changes the picture only when the current drawable reacts to levels, such as a
     * level-list.
     */
    fun setImageLevel(level: Int) {
        ivImage.setImageLevel(level)
    }

    fun setImageColor(color: Int) {
        // Expects a color resource id, the same kind init() stores for the reset tint.
        ivImage.setColorFilter(resources.getColor(color))
    }
}
