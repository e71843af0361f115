/*
 * Shows a device connection status as a styled label whose text, text colour, background and left
 * icon all come from one ConnectionState. Setting connectionState redraws through
 * notifyViewChanged, which asks the four lookup functions for resource ids. During construction
 * the state either comes from the connectionState XML attribute or stays at the default, and both
 * paths draw the label once before the view is used.
 */
package com.lanvilin.asb_connect.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.lanvilin.asb_connect.R
import com.lanvilin.asb_connect.presentation.dashboard.model.ConnectionState

class StatusTextView : AppCompatTextView {

    /**
     * The initializer sets the field directly without the setter, which is why onInitView must
     * draw the default state itself. Reassigning the same value still redraws.
     */
    var connectionState = ConnectionState.DISABLED
        set(value) {
            field = value
            notifyViewChanged()
        }

    constructor(context: Context) : super(context) {
        onInitView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        onInitView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        onInitView(attrs)
    }

    /**
     * These four lookups are exhaustive over the enum; NEED_ATTENTION and DISCONNECTED share the
     * same colour, background and icon and differ only in their text.
     */
    private fun getStatusTextColorId(): Int {
        return when (connectionState) {
            ConnectionState.DISABLED -> R.color.color_gray_border
            ConnectionState.CONNECTED -> R.color.color_green
            ConnectionState.CONNECTING -> R.color.color_yellow
            ConnectionState.NEED_ATTENTION -> R.color.color_red
            ConnectionState.DISCONNECTED -> R.color.color_red
        }
    }

    private fun getStatusBackgroundId(): Int {
        return when (connectionState) {
            ConnectionState.DISABLED -> R.drawable.asb_bgr_device_disable
            ConnectionState.CONNECTED -> R.drawable.asb_bgr_device_connected
            ConnectionState.CONNECTING -> R.drawable.asb_bgr_device_connecting
            ConnectionState.NEED_ATTENTION -> R.drawable.asb_bgr_device_need_attention
            ConnectionState.DISCONNECTED -> R.drawable.asb_bgr_device_need_attention
        }
    }

    private fun getTextId(): Int {
        return when (connectionState) {
            ConnectionState.DISABLED -> R.string.common_status_disabled
            ConnectionState.CONNECTED -> R.string.asb_my_equipment_status_connected
            ConnectionState.CONNECTING -> R.string.asb_my_equipment_status_connecting
            ConnectionState.NEED_ATTENTION -> R.string.asb_my_equipment_status_need_attention
            ConnectionState.DISCONNECTED -> R.string.asb_my_equipment_status_disconnected
        }
    }

    private fun getStatusIconId(): Int {
        return when (connectionState) {
            ConnectionState.DISABLED -> R.drawable.ic_asb_device_disable
            ConnectionState.CONNECTED -> R.drawable.ic_asb_device_connected
            ConnectionState.CONNECTING -> R.drawable.ic_asb_device_connecting
            ConnectionState.NEED_ATTENTION -> R.drawable.ic_asb_device_need_attention
            ConnectionState.DISCONNECTED -> R.drawable.ic_asb_device_need_attention
        }
    }

    private fun onInitView(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.StatusTextView)
            // An absent attribute reads as 0, so an XML-inflated view without connectionState
            // shows DISABLED.
            val ordinal = array.getInt(R.styleable.StatusTextView_connectionState, 0)
            // Assigning here goes through the setter, so this path draws the view; values outside
            // 0 to 4 fall back to DISCONNECTED, so 7, for example, shows the disconnected text.
            connectionState = when (ordinal) {
                ID_DISABLED -> ConnectionState.DISABLED
                ID_CONNECTED -> ConnectionState.CONNECTED
                ID_CONNECTING -> ConnectionState.CONNECTING
                ID_NEED_ATTENTION -> ConnectionState.NEED_ATTENTION
                ID_DISCONNECTED -> ConnectionState.DISCONNECTED
                else -> ConnectionState.DISCONNECTED
            }
            array.recycle()
        } else {
            // Views created in code have no attributes, so the default DISABLED state is drawn
            // here explicitly.
            notifyViewChanged()
        }
    }

    private fun notifyViewChanged() {
        setText(getTextId())
        setTextColor(ContextCompat.getColor(context, getStatusTextColorId()))
        setBackgroundResource(getStatusBackgroundId())
        // The icon goes in the left slot, sized to its own intrinsic bounds.
        setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(context, getStatusIconId()),
            null,
            null,
            null
        )
    }

    /**
     * Integer values of the connectionState attribute, which onInitView matches to enum constants.
     */
    companion object {
        const val ID_DISABLED = 0
        const val ID_CONNECTED = 1
        const val ID_CONNECTING = 2
        const val ID_NEED_ATTENTION = 3
        const val ID_DISCONNECTED = 4
    }
}
