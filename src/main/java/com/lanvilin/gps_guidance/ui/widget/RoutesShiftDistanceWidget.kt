/*
 * Custom card that inflates a layout showing a vertical and a horizontal shift value and forwards
 * taps on either group to a caller-supplied callback. Initial text can come from XML attributes,
 * which each XML constructor reads before inflating so the first display already shows them. Later
 * changes go through the two setters, which update both the stored string and its TextView.
 */
package com.lanvilin.gps_guidance.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import com.alvorix.lanvilin.R
import android.widget.TextView

class RoutesShiftDistanceWidget : CardView {

    companion object {
        const val MIN_SHIFT_VALUE = -9999
        const val MAX_SHIFT_VALUE = 9999
    }

    interface Callback {
        fun onVerticalShiftClick()
        fun onHorizontalShiftClick()
    }

    /**
     * Property initializers run before each secondary constructor body, so both shift strings are
     * already empty here and the layout starts with blank values.
     */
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

    /**
     * Kept as plain strings with no parsing, so the widget shows whatever text it is given.
     */
    private var verticalShift = ""
    private var horizontalShift = ""

    /**
     * Read at click time, so it may be assigned after construction, and taps do nothing while it
     * is null.
     */
    var callback: Callback? = null

    /**
     * Reads the styleable by raw index: index 1 fills the vertical shift and index 0 the
     * horizontal one, so changing the attribute order in the styleable swaps them. A missing
     * attribute becomes an empty string.
     */
    private fun readAttributes(attr: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attr, R.styleable.RoutesShiftDistanceWidget)
        verticalShift = typedArray.getString(1).orEmpty()
        horizontalShift = typedArray.getString(0).orEmpty()
        typedArray.recycle()
    }

    /**
     * Requires initView to have run, which every constructor does, so the TextView lookup finds
     * the inflated view.
     */
    fun setVerticalShift(shift: String) {
        verticalShift = shift
        findViewById<TextView>(R.id.tv_vertical_shift_val).text = verticalShift
    }

    fun setHorizontalShift(shift: String) {
        horizontalShift = shift
        findViewById<TextView>(R.id.tv_horizontal_shift_val).text = horizontalShift
    }

    /**
     * Inflates into this card as parent, then copies the stored strings into the TextViews and
     * sets the click handlers.
     */
    private fun initView() {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.routes_shift_distance_widget, this)
        findViewById<TextView>(R.id.tv_vertical_shift_val).text = verticalShift
        findViewById<TextView>(R.id.tv_horizontal_shift_val).text = horizontalShift
        findViewById<Group>(R.id.grp_vertical_shift).setOnClickListener {
            callback?.onVerticalShiftClick()
        }
        findViewById<Group>(R.id.grp_horizontal_shift).setOnClickListener {
            callback?.onHorizontalShiftClick()
        }
    }
}
