/*
 * Plugs the ruler controls layout into the shared controls base class, handing it the layout's
 * plus, minus and location buttons through the view binding.
 */
package com.lanvilin.gps_guidance.ui.map

import android.view.View
import android.widget.ImageButton
import com.alvorix.lanvilin.R
import com.alvorix.lanvilin.databinding.FragmentControlsRulerBinding

class ControlsRulerFragment :
    ControlsBaseFragment<FragmentControlsRulerBinding>(R.layout.fragment_controls_ruler) {
    /**
     * Each getter reads the binding on every access, so the buttons are null whenever the binding
     * is null.
     */
    override val plusButton: ImageButton? get() = binding?.btnPlus
    override val minusButton: ImageButton? get() = binding?.btnMinus
    override val locationButton: ImageButton? get() = binding?.btnLocation
    override fun bind(view: View) = FragmentControlsRulerBinding.bind(view)
    
}
