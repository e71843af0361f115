/*
 * A dialog that takes one shift distance value for routes, with a Save button and a Cancel button.
 * newInstance puts the direction and the starting value into the fragment arguments. onViewCreated
 * reads them back to pick the title, message and preview image, and fills the decimal editor. Save
 * hands the editor's current value to Callback.onSavedValue and then dismisses; Cancel only
 * dismisses. The callback is the one passed to newInstance, or else one found in onCreate.
 */
package com.lanvilin.gps_guidance.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjust
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter

class RoutesShiftDistanceValueDialog() : DialogFragment() {

    private var extras: Bundle? = null
    /**
     * Set only by newInstance or by the lookup in onCreate; while it stays null, Save still closes
     * the dialog but reports nothing.
     */
    private var callback: Callback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extras = arguments
        // A callback passed to newInstance wins; otherwise the parent fragment is tried before the
        // hosting activity, and neither one has to implement Callback.
        if (callback == null) callback = (parentFragment as? Callback) ?: (activity as? Callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.routes_shift_value_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.btn_rsv_save).setOnClickListener {
            notifyValue()
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.btn_rsv_cancel).setOnClickListener {
            dismiss()
        }

        // Without arguments, the title, message, image, converter and value all keep whatever the
        // inflated layout gives them.
        extras?.let { bundle ->
            val direction = Direction.values()[bundle.getInt(DIRECTION_EXT_ID)]
            when (direction) {
                Direction.VERTICAL -> {
                    requireView().findViewById<TextView>(R.id.tv_rsv_title).text =
                        getString(R.string.vertical_shift_title)
                    requireView().findViewById<TextView>(R.id.tv_rsv_message).text =
                        getString(R.string.vertical_shift_message)
                    requireView().findViewById<EditTextDecimalAdjust>(R.id.et_rsv_decimal_value_pass_shift)
                        .setImagePreview(R.drawable.ic_routes_shift_vertical)
                }
                Direction.HORIZONTAL -> {
                    requireView().findViewById<TextView>(R.id.tv_rsv_title).text =
                        getString(R.string.horizontal_shift_title)
                    requireView().findViewById<TextView>(R.id.tv_rsv_message).text =
                        getString(R.string.horizontal_shift_message)
                    requireView().findViewById<EditTextDecimalAdjust>(R.id.et_rsv_decimal_value_pass_shift)
                        .setImagePreview(R.drawable.ic_routes_shift_horizontal)
                }
            }
            requireView().findViewById<EditTextDecimalAdjust>(R.id.et_rsv_decimal_value_pass_shift)
                .converter = MetricConverter.getVeryShortLength(context)
            requireView().findViewById<EditTextDecimalAdjust>(R.id.et_rsv_decimal_value_pass_shift)
                .value = bundle.getDouble(VALUE_EXT_ID)
        }
    }

    /**
     * Must run before dismiss(), because it reads the value through requireView(); with no
     * callback, the value is read and then dropped.
     */
    private fun notifyValue() {
        callback?.onSavedValue(
            requireView().findViewById<EditTextDecimalAdjust>(R.id.et_rsv_decimal_value_pass_shift).value
        )
    }

    enum class Direction {
        VERTICAL, HORIZONTAL
    }

    interface Callback {
        fun onSavedValue(value: Double)
    }

    companion object {
        const val DIRECTION_EXT_ID = "DIRECTION_EXT_ID"
        const val VALUE_EXT_ID = "VALUE_EXT_ID"

        /**
         * Builds the dialog ready to show; value defaults to 0.0, and callback only overrides the
         * onCreate lookup when it is non-null.
         */
        fun newInstance(
            direction: Direction,
            value: Double = 0.0,
            callback: Callback? = null
        ): RoutesShiftDistanceValueDialog {
            val instance = RoutesShiftDistanceValueDialog()
            val bundle = Bundle()
            bundle.putInt(DIRECTION_EXT_ID, direction.ordinal)
            bundle.putDouble(VALUE_EXT_ID, value)
            instance.arguments = bundle
            callback?.let { instance.callback = it }
            return instance
        }
    }
}
