/*
 * Builds a tappable FAQ row by inflating its layout into itself and filling in a title, an
 * optional button and an arrow from XML attributes. All constructors funnel into onInitView, and
 * the public setters change those children afterwards. setOnClickListener picks its target from
 * the button's visibility at the moment it is called, so showButton must run before a listener is
 * attached.
 */
package com.lanvilin.asb_connect.presentation.common.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import com.lanvilin.asb_connect.R
import com.google.android.material.button.MaterialButton

class FAQItemView : FrameLayout {

    /**
     * Resolved on first access, which must come after the inflate in onInitView; an earlier access
     * would find no child and keep that result, since lazy caches its first value.
     */
    private val titleTextView by lazy { findViewById<TextView>(R.id.tv_faq_title) }
    private val button by lazy { findViewById<MaterialButton>(R.id.btn_faq) }
    private val arrowImageView by lazy { findViewById<ImageView>(R.id.im_arrow) }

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

    private fun onInitView(attrs: AttributeSet?) {
        inflate(context, R.layout.view_asb_fag_item, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.FAQItemView)

        // A missing title attribute yields id 0, which becomes an empty title instead of a failed
        // string lookup.
        val titleId = array.getResourceId(R.styleable.FAQItemView_title, 0)
        val title = if (titleId != 0) context.getString(titleId) else ""
        val buttonTitle = array.getString(R.styleable.FAQItemView_btnTitle)
        // The button defaults to hidden and the arrow to shown when their attributes are absent.
        val isButtonVisible = array.getBoolean(R.styleable.FAQItemView_btnVisible, false)
        // Resolves the theme's borderless ripple so that the whole row shows touch feedback as its
        // foreground.
        val selectableBackground = TypedValue()
        context.theme.resolveAttribute(
            android.R.attr.selectableItemBackgroundBorderless,
            selectableBackground,
            true
        )
        foreground = AppCompatResources.getDrawable(context, selectableBackground.resourceId)

        setTitle(title)
        arrowImageView.isVisible = array.getBoolean(R.styleable.FAQItemView_show_arrow, true)
        button.isVisible = isButtonVisible

        button.text = buttonTitle

        // Recycled last because every attribute read above needs the array.
        array.recycle()
    }

    fun showButton(isVisible: Boolean) {
        button.isVisible = isVisible
    }

    fun showArrow(isVisible: Boolean) {
        arrowImageView.isVisible = isVisible
    }

    fun setTitle(title: String) {
        titleTextView.text = title
    }

    fun setTitle(@StringRes titleRes: Int) {
        titleTextView.setText(titleRes)
    }

    fun setButtonTitle(title: String) {
        button.text = title
    }

    fun setButtonTitle(@StringRes titleRes: Int) {
        button.setText(titleRes)
    }

    // When the button is shown, clicks are handled by the button instead of the whole item
    override fun setOnClickListener(onClickListener: OnClickListener?) {
        if (button.isVisible) {
            button.setOnClickListener(onClickListener)
        } else {
            super.setOnClickListener(onClickListener)
        }
    }

}
