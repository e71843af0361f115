/*
 * Wraps a Material slider in an inflated container and, in landscape, sizes both from this view's
 * height each time its size changes.
 */
package com.lanvilin.asb_connect.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.updateLayoutParams
import com.lanvilin.asb_connect.R
import com.lanvilin.ui.extensions.isLandscape
import com.google.android.material.slider.Slider

class LabelSlider : FrameLayout {

    /**
     * Exposed for callers to configure, and assigned once in initView, so it is usable straight
     * after construction.
     */
    lateinit var slider: Slider
        private set

    private lateinit var container: ViewGroup

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_label_slider, this, true)
        slider = findViewById(R.id.slider)
        container = findViewById(R.id.fm_container)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // In landscape the slider's width follows this view's height
        if (container.context.isLandscape()) {
            // The container takes the full height: a view 600 px tall gives a 600 px tall
            // container and a 600 px wide slider, while portrait leaves both as inflated.
            container.updateLayoutParams<ViewGroup.LayoutParams> {
                height = h
            }
            // Posted so that the slider's width change runs after the current size pass instead of
            // inside it.
            post {
                slider.updateLayoutParams<ViewGroup.LayoutParams> {
                    width = h
                }
            }
        }
    }
}
