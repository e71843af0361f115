/*
 * Edits a pass shift: a side (left or right), a distance, and a reset that returns both to right
 * and zero. Every constructor reads any XML attributes first and then inflates and sets up the
 * editor, so those attributes become the starting side and distance. Side and reset buttons change
 * state and notify the callback at once. Distance edits wait for a one-second debounce on the main
 * thread before the callback hears of them.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.cardview.widget.CardView
import com.lanvilin.gps_guidance.nav.route_map_manager.pass_shifter.Side
import com.lanvilin.gps_guidance.view.custom.EditTextDecimalAdjustSimple
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.core.converter.MetricConverter
import java.math.RoundingMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PassesShiftParametersWidget : CardView {
    companion object {
        const val VALUE_STEP = 0.5f
        /**
         * Delay in milliseconds that a distance change must go unchanged before it is stored and
         * reported; each new change restarts the wait.
         */
        const val SHIFT_DEBOUNCE = 1000L
    }

    var callback: Callback? = null

    private var side = Side.RIGHT

    private var distance = 0.0

    val etdasPsdwDistance by lazy { findViewById<EditTextDecimalAdjustSimple>(R.id.etdas_psdw_distance) }
    val btnPsdwSideLeft by lazy { findViewById<Button>(R.id.btn_psdw_side_left) }
    val btnPsdwSideRight by lazy { findViewById<Button>(R.id.btn_psdw_side_right) }
    val btnPsdwReset by lazy { findViewById<Button>(R.id.btn_psdw_reset) }

    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    /**
     * The pending debounced update. Each editor change cancels it before launching another, so
     * only the last value within a second is reported.
     */
    var debounceJob: Job? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.let { readAttributes(it) }
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.let { readAttributes(it) }
        initView()
    }

    fun setSide(side: Side) {
        // A call with the current side returns before refreshing the buttons; the click listeners
        // still notify the callback afterwards.
        if (this.side == side) return
        this.side = side

        updateSide()
        updateResetButton()
    }

    fun setDistance(distance: Double) {
        // Values equal to three decimal places are treated as unchanged
        if (this.distance.toBigDecimal().setScale(3, RoundingMode.HALF_UP) == distance.toBigDecimal().setScale(3, RoundingMode.HALF_UP)) { return }
        // For example, a stored 1.0 against 1.002 (1.000 vs 1.002) passes the check, so the value
        // is kept and shown in the editor; 1.0004 would have returned early.
        this.distance = distance
        etdasPsdwDistance.value = distance

        updateResetButton()
    }

    private fun readAttributes(attr: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.PassesShiftParametersWidget)
        // The integer attribute indexes Side.values(), so it must lie within that enum's range; a
        // missing attribute gives index 0 and distance 0.
        side = Side.values()[typedArray.getInt(R.styleable.PassesShiftParametersWidget_side, 0)]
        distance = typedArray.getFloat(R.styleable.PassesShiftParametersWidget_distance, 0f).toDouble()
        typedArray.recycle()
    }

    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.passes_shift_parameters_widget, this)

        setListeners()
        etdasPsdwDistance.valueStep = VALUE_STEP
        etdasPsdwDistance.ignoreConverter = true
        etdasPsdwDistance.converter = MetricConverter.getVeryShortLength(context)

        etdasPsdwDistance.value = distance

        updateSide()
        updateResetButton()
    }

    private fun setListeners() {
        btnPsdwSideLeft.setOnClickListener {
            setSide(Side.LEFT)
            etdasPsdwDistance.clearFocus()
            callback?.onSideChanged(Side.LEFT)
        }

        btnPsdwSideRight.setOnClickListener {
            setSide(Side.RIGHT)
            etdasPsdwDistance.clearFocus()
            callback?.onSideChanged(Side.RIGHT)
        }

        // Side, editor value and field are all set before onReset, so the callback sees the widget
        // already at right and zero.
        btnPsdwReset.setOnClickListener {
            setSide(Side.RIGHT)
            etdasPsdwDistance.value = 0.0
            etdasPsdwDistance.clearFocus()
            setDistance(0.0)
            updateResetButton()
            callback?.onReset()
        }

        etdasPsdwDistance.listener = object : EditTextDecimalAdjustSimple.ValueChangedListener {
            override fun onValueChanged(value: Double) {
                debounceJob?.cancel()
                // A zero value only cancels the pending update, so typing 0 never reaches
                // onDistanceChanged; the reset button is the path to zero.
                if (value != 0.0) {
                    // For example, with two changes 300 ms apart, the first job is cancelled and
                    // the second value is reported 1000 ms after the second change.
                    debounceJob = coroutineScope.launch {
                        delay(SHIFT_DEBOUNCE)
                        setDistance(value)
                        updateResetButton()
                        callback?.onDistanceChanged(value)
                    }
                }
            }

            override fun onFocusChanged(value: Boolean) {
                callback?.onFocusChanged(value)
            }

            override fun onValueEdited(value: Double) {
                debounceJob?.cancel()
                if (value != 0.0) {
                    debounceJob = coroutineScope.launch {
                        delay(SHIFT_DEBOUNCE)
                        // Unlike onValueChanged, this assigns the field directly instead of
                        // calling setDistance, so nothing is written back to the editor.
                        distance = value
                        updateResetButton()
                        callback?.onDistanceChanged(value)
                    }
                }

            }
        }
    }

    private fun updateSide() {
        btnPsdwSideLeft.isSelected = side == Side.LEFT
        btnPsdwSideRight.isSelected = side == Side.RIGHT
    }

    private fun updateResetButton() {
        // Reset is enabled only away from the default: right with 0.0 disables it, while left with
        // 0.0 or right with any non-zero distance enables it.
        val isResetAvailable = distance != 0.0 || side != Side.RIGHT
        if (isResetAvailable == btnPsdwReset.isEnabled) { return }
        btnPsdwReset.isEnabled = isResetAvailable
    }

    interface Callback {
        /**
         * Click on one the side button
         *
         * @param side "left" or "right" (default - right)
         */
        fun onSideChanged(side: Side)

        /**
         * Click on reset button
         */
        fun onReset()

        /**
         * End editing distance in edit text
         */
        fun onDistanceChanged(distance: Double)

        /**
         * Focus changed for edit distance text
         */
        fun onFocusChanged(value: Boolean)
    }
}
